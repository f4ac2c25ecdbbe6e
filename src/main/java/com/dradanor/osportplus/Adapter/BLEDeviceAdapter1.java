/*
 * Lists Bluetooth devices by name and address and marks one selected row with an icon.
 * updataDeviceAdapter stores the selected position and rebinds every row. convert then shows the
 * icon only on the row whose position matches that stored position.
 */
package com.dradanor.osportplus.Adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.List;

public class BLEDeviceAdapter1 extends BaseTurboAdapter<BluetoothDevice, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";
    /**
     * -1 matches no adapter position, so no row shows the selected icon until updataDeviceAdapter
     * is called.
     */
    private int listViewPosition = -1;


    public BLEDeviceAdapter1(Context context, List<BluetoothDevice> data) {
        super(context, data);
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the icon from the previously selected
     * row and shows it on the new one.
     */
    public void updataDeviceAdapter(int position) {
        this.listViewPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DevicesHolder(inflateItemView(R.layout.list_device_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BluetoothDevice item) {
        if (holder instanceof DevicesHolder) {
            // The holder's current position is compared with the stored selection. Every other row
            // gets GONE, so recycled rows lose the icon.
            if (holder.getPosition() == listViewPosition) {
                ((DevicesHolder) holder).imgDeviceSelected.setVisibility(View.VISIBLE);
            } else {
                ((DevicesHolder) holder).imgDeviceSelected.setVisibility(View.GONE);
            }
            ((DevicesHolder) holder).tvDeviceName.setText(item.getName()+" "+item.getAddress());
        }
    }


    class DevicesHolder extends BaseViewHolder {
        TextView tvDeviceName;
        ImageView imgDeviceSelected;

        public DevicesHolder(View view) {
            super(view);
            tvDeviceName = (TextView) findViewById(R.id.tv_list_device_name);
            imgDeviceSelected = (ImageView) findViewById(R.id.img_list_device);

        }

    }
}
