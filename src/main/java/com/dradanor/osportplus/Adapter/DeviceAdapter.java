/*
 * Lists Bluetooth devices, one text row each, showing the device name and hardware address
 * separated by a space. Each holder finds its text view once when created. convert only writes
 * that text, and a fixed view type means every row uses the same layout.
 */
package com.dradanor.osportplus.Adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * <p>description： 设备列表适配器 </p>
 *
 */
public class DeviceAdapter extends BaseTurboAdapter<BluetoothDevice, BaseViewHolder> {

    private static final String TAG = "ActivityAdapter";

    public DeviceAdapter(Context context, List<BluetoothDevice> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(inflateItemView(R.layout.list_device_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BluetoothDevice data) {
        Log.d(TAG, "ActivityAdapter: item.getDate() =" + data);
        if (holder instanceof DeviceHolder) {
            DeviceHolder deviceHolder = (DeviceHolder) holder;
            // BluetoothDevice.getName() can return null for a device with no known name. String
            // concatenation then renders it as "null" ahead of the address.
            deviceHolder.tvDeviceName.setText(data.getName() + " " + data.getAddress());
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    class DeviceHolder extends BaseViewHolder {

        TextView tvDeviceName;

        public DeviceHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, not on every bind.
            this.tvDeviceName = (TextView) findViewById(R.id.tv_list_device_name);
        }

    }
}
