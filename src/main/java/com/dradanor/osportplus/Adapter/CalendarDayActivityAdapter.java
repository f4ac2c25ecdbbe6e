/*
 * Shows a list of bitmaps, one per row, and reports a tap on any row to a single listener. The
 * listener is told only that a row was tapped, not which row or which bitmap. It must be
 * registered with setOnRecyclerViewListener before any tap, because the click handler calls it
 * without a null check.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;

public class CalendarDayActivityAdapter extends BaseTurboAdapter<Bitmap, BaseViewHolder> {
    private static final String TAG = "CalendarDayActivityAdapter";


    private OnRecyclerViewListener listener;

    public CalendarDayActivityAdapter(Context context, ArrayList<Bitmap> mDayBitmapList) {
        super(context, mDayBitmapList);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportHolder(inflateItemView(R.layout.item_calendar_day_sport, parent));
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A single view type, so every row uses SportHolder.
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Bitmap item) {
        if (holder instanceof SportHolder) {
            SportHolder viewHolder = (SportHolder) holder;
            viewHolder.imgDaySport.setImageBitmap(item);
            //点击事件
            viewHolder.llCalendarDaySport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnRecyclerViewClick();
                }
            });
        }
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener mItemListener) {
        this.listener = mItemListener;
    }

    class SportHolder extends BaseViewHolder {
        ImageView imgDaySport;
        LinearLayout llCalendarDaySport;

        public SportHolder(View v) {
            super(v);
            imgDaySport = (ImageView) findViewById(R.id.img_calendar_daysport);
            llCalendarDaySport = (LinearLayout) findViewById(R.id.llCalendarDaySport);
        }
    }

    /**
     * The callback takes no arguments, so implementers cannot tell from it which image was tapped.
     */
    public interface OnRecyclerViewListener {
        void OnRecyclerViewClick();
    }

}
