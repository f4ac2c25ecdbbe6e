/*
 * Shows a pace list that mixes two row kinds, chosen by each Pace item's type. Type 0 rows show a
 * kilometre number, a formatted pace and a progress bar, and any other type shows a single text
 * line. getDefItemViewType passes the type through, onCreateDefViewHolder inflates the matching
 * layout, and convert picks how to fill the row by holder class.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.Pace;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;

/**
 * 运动配速
 */

public class PaceAdapter extends BaseTurboAdapter<Pace, BaseViewHolder> {
    private static final String TAG = "CalendarDayActivityAdapter";

    public PaceAdapter(Context context, ArrayList<Pace> data) {
        super(context, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The item's own type is the view type, so it must fit the split between 0 and every other
        // value in onCreateDefViewHolder.
        return getItem(position).getType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PaceHolder(inflateItemView(R.layout.item_sport_pace, parent));
        } else {
            return new PaceTimesHolder(inflateItemView(R.layout.item_sport_pace_times, parent));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Pace item) {
        if (holder instanceof PaceHolder) {
            int kilometre = item.getKilometre();
            int pace = item.getPace();
            int progress = item.getProgress();
            // The bar's maximum is totalProgress and its value is progress, so 45 of 60 fills
            // three quarters of the bar.
            int totalProgress = item.getTotalProgress();
            // Pace is split into minutes and seconds: 372 gives 6'12", and 305 gives 5'05" with
            // the seconds padded.
            int m = pace / 60;
            int s = pace % 60;
            String times = m + "'" + (s < 10 ? "0" : "") + s + "\"";
            ((PaceHolder) holder).tvKilometre.setText(kilometre + "");
            ((PaceHolder) holder).tvPace.setText(times + "");
            ((PaceHolder) holder).pbPace.setMax(totalProgress);
            ((PaceHolder) holder).pbPace.setProgress(progress);
            // The best row gets the best-pace drawable; other rows get the holder's layout drawable
            // back.
            if (item.isBest()) {
                ((PaceHolder) holder).pbPace.setProgressDrawable(UIUtils.getDrawable(R.drawable.sport_pace_best_progress));
            } else {
                ((PaceHolder) holder).pbPace.setProgressDrawable(((PaceHolder) holder).defaultProgressDrawable);
            }
        } else if (holder instanceof PaceTimesHolder) {
            // Rows of any type other than 0 show only the item's text.
            String s = item.getStr();
            ((PaceTimesHolder) holder).tvTimes.setText(s);
        }
    }

    class PaceHolder extends BaseViewHolder {
        TextView tvKilometre;
        TextView tvPace;
        ProgressBar pbPace;
        Drawable defaultProgressDrawable;


        public PaceHolder(View itemView) {
            super(itemView);
            tvKilometre = (TextView) findViewById(R.id.tv_sport_pace_item_min);
            tvPace = (TextView) findViewById(R.id.tv_sport_pace_item_pace);
            pbPace = (ProgressBar) findViewById(R.id.pb_sport_pace);
            // Captured before convert can replace the drawable, so a reused holder bound to a
            // non-best row gets the layout's original drawable back.
            defaultProgressDrawable = pbPace.getProgressDrawable();
        }
    }

    class PaceTimesHolder extends BaseViewHolder {
        TextView tvTimes;

        public PaceTimesHolder(View itemView) {
            super(itemView);
            tvTimes = (TextView) findViewById(R.id.tv_sport_pace_item_times);
        }
    }
}
