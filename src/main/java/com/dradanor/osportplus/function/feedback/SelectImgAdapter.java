/*
 * Shows each selected LocalMedia as a picture loaded from its path with Glide, and registers the
 * cell's delete icon as a child click. FeedbackActivity's child-click listener handles that click
 * and removes the item.
 */
package com.dradanor.osportplus.function.feedback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.dradanor.osportplus.R;

import java.util.List;

public class SelectImgAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public SelectImgAdapter(int layoutResId, List<LocalMedia> data) {
        super(layoutResId, data);
    }

    public SelectImgAdapter(List<LocalMedia> data) {
        // The item_selectimg layout must contain the imageView and imageDel ids that convert uses.
        super(R.layout.item_selectimg,data);
    }

    public SelectImgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView imageView = (ImageView)helper.getView(R.id.imageView);
        Glide.with(mContext).load(item.getPath()).into(imageView);
        // Registered so that the adapter's OnItemChildClickListener receives taps on the delete
        // icon.
        helper.addOnClickListener(R.id.imageDel);
    }
}
