/*
 * Binds DialBean2.DataBean items to grid cells: each cell loads the item's image URL into its
 * preview with Glide after forcing the scheme to HTTPS, and exposes the send button so taps on it
 * reach the adapter's child click listener.
 */
package com.dradanor.osportplus.function.watchface.fitcloud;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.List;

public class DialAdapter extends BaseQuickAdapter<DialBean2.DataBean, BaseViewHolder> {


    public DialAdapter(int layoutResId, List<DialBean2.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialBean2.DataBean item) {
        Slog.d("convert  "+item.toString());

        String imgUrl = item.getImgUrl();

        if (!imgUrl.contains("https")){
            imgUrl = "https"+imgUrl.subSequence(4,imgUrl.length());
        }
        //加载资源
        ImageView imagePreview = helper.getView(R.id.img_watch_face_item_preview);

        Glide.with(UIUtils.getContext()).load(imgUrl).into(imagePreview);
        // Routes taps on the send button to whatever item child click listener the host sets on
        // this adapter.
        helper.addOnClickListener(R.id.adb_send);

    }
}
