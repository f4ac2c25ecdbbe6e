/*
 * Binds a list of watch-face previews. Every position uses a single view type and the same
 * FaceHolder layout. convert sets the preview image from the item's resource ID and shows a
 * selected or unselected mark from its isSelect flag.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.WatchFace;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.List;

public class WatchFaceAdapter extends BaseTurboAdapter<WatchFace, BaseViewHolder> {

    private static final String TAG = "WatchFaceAdapter";

    public WatchFaceAdapter(Context context, List<WatchFace> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new FaceHolder(inflateItemView(R.layout.item_watch_face, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, WatchFace item) {
        // The holder is always a FaceHolder here, since it is the only holder this adapter
        // creates.
        if (holder instanceof FaceHolder) {
            FaceHolder holder1 = (FaceHolder) holder;
            holder1.imgPreview.setImageResource(item.getPreviewId());
            if (item.isSelect()) {
                holder1.imgSelect.setImageResource(R.mipmap.portrait_selected);
            } else {
                holder1.imgSelect.setImageResource(R.mipmap.portrait_unselected);
            }
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A constant type means every row shares the same layout and holder.
        return 1;
    }

    class FaceHolder extends BaseViewHolder {
        ImageView imgPreview;
        ImageView imgSelect;

        FaceHolder(View itemView) {
            super(itemView);
            imgPreview = findViewById(R.id.img_watch_face_item_preview);
            imgSelect = findViewById(R.id.img_watch_face_item_select);
        }

    }
}
