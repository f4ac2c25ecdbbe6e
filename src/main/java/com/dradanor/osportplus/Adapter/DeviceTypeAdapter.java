/*
 * Shows device types as icon rows, with a name that some app builds hide. convert sets the name's
 * visibility from the running app's package name, then writes the type name and icon. Holders get
 * their views from ButterKnife, and every row uses the same view type.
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
import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.List;

public class DeviceTypeAdapter extends BaseTurboAdapter<DeviceType, BaseViewHolder> {

    private static final String TAG = "DeviceTypeAdapter";

    public DeviceTypeAdapter(Context context, List<DeviceType> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DeviceTypeHolder(inflateItemView(R.layout.item_device_type, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceType data) {

        if (holder instanceof DeviceTypeHolder) {
            // 这些应用包不显示类型名称
            switch (UIUtils.getContext().getPackageName()){
                case "com.dradanor.blaupunktcoach":
                case "com.fozento.zswatch":
                case "com.dradanor.osportplus":
                case "com.thinkrace.oplay_watch":
                    ((DeviceTypeHolder) holder).tvName.setVisibility(View.GONE);
                    break;
                default:
                    ((DeviceTypeHolder) holder).tvName.setVisibility(View.VISIBLE);
                    break;
            }
            DeviceTypeHolder typeHolder = (DeviceTypeHolder) holder;
            // The name text is set even when it is hidden, which keeps the holder's content
            // current whichever visibility applies.
            typeHolder.tvName.setText(data.getDeviceTypeName());
            typeHolder.tvIcon.setImageResource(data.getIconId());
        }

    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    class DeviceTypeHolder extends BaseViewHolder {
        @BindView(R.id.tv_device_type_item_name)
        TextView tvName;
        @BindView(R.id.img_device_type_item_icon)
        ImageView tvIcon;
        DeviceTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
