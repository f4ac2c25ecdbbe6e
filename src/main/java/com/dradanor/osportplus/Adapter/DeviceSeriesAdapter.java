/*
 * Shows device series as rows with a name and an icon. onCreateDefViewHolder inflates the series
 * layout into a SeriesHolder, whose views ButterKnife injects through the generated binding.
 * convert copies each series' name and icon into those views. Every position reports the same view
 * type, so all rows share the one holder kind.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.DeviceSeries;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.List;

public class DeviceSeriesAdapter extends BaseTurboAdapter<DeviceSeries, BaseViewHolder> {

    private static final String TAG = "DeviceSeriesAdapter";

    public DeviceSeriesAdapter(Context context, List<DeviceSeries> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SeriesHolder(inflateItemView(R.layout.item_device_series, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceSeries data) {

        if (holder instanceof SeriesHolder) {
            SeriesHolder seriesHolder = (SeriesHolder) holder;
            seriesHolder.tvName.setText(data.getSeriesName());
            // getIconId is passed straight to setImageResource, so it must hold a drawable
            // resource id.
            seriesHolder.tvIcon.setImageResource(data.getIconId());
        }

    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    class SeriesHolder extends BaseViewHolder {
        @BindView(R.id.tv_device_series_item_name)
        TextView tvName;
        @BindView(R.id.img_device_series_item_icon)
        ImageView tvIcon;
        SeriesHolder(View itemView) {
            super(itemView);
            // Injects tvName and tvIcon through the generated binding, which throws if the row
            // layout lacks either id.
            ButterKnife.bind(this, itemView);
        }
    }

}
