/*
 * Grid adapter for BleDialBean items that logs each bound item and sets the launcher icon as the
 * preview image's background, so every cell looks the same whatever the item's id, paths or
 * description hold.
 */
package com.dradanor.osportplus.function.watchface.ble;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.List;

public class BleDialAdapter extends BaseQuickAdapter<BleDialBean, BaseViewHolder> {


    public BleDialAdapter(int layoutResId, List<BleDialBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleDialBean item) {
        Slog.d("convert  "+item.toString());

        ImageView imagePreview = helper.getView(R.id.img_watch_face_item_preview);
        Glide.with(imagePreview).load(UIUtils.getDrawable(R.mipmap.ic_launcher));
        helper.setBackgroundRes(R.id.img_watch_face_item_preview, R.mipmap.ic_launcher);



    }
}
