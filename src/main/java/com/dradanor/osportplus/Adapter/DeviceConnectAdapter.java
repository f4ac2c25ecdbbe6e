/*
 * Shows scanned devices as rows with a name and an address. convert picks the name form from the
 * UI version and the stored device type. It then marks the address as paired based on the first
 * byte of the scan record. Holder fields are injected by ButterKnife through the matching
 * generated binding class.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * <p>description：  绑定设备列表数据 </p>
 *
 */
public class DeviceConnectAdapter  extends BaseTurboAdapter<BluetoothDeviceInfo, BaseViewHolder> {

    private static final String TAG = "DeviceConnectAdapter";

    public DeviceConnectAdapter(Context context, List<BluetoothDeviceInfo> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DevicesHolder(inflateItemView(R.layout.list_device_connet_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BluetoothDeviceInfo data) {

        if (holder instanceof DevicesHolder) {
            DevicesHolder devicesHolder = (DevicesHolder) holder;

            // UI版本为1011或设备类型为8时,去掉名称开头的H
            if (Utils.getApplicationUIVersion() == 1011 || PreferencesHelper.getInstance().getDeviceType()==Constants.DEVICE_TYPE_FITCLOUD){
                String deviceName = data.getDevice().getName();
                // The null and empty checks run before substring(0,1), which would throw on an
                // empty name. For example, "H801" shows as "801" and "Band" stays as it is. A null
                // name reaches the else branch and is passed to setText unchanged.
                if(deviceName!=null&&!deviceName.equals("")&&deviceName.substring(0,1).equals("H")){
                    devicesHolder.tvDeviceName.setText(deviceName.substring(1));
                }else{
                    devicesHolder.tvDeviceName.setText(deviceName);
                }
            }else{
                //其他项目不做截取
                devicesHolder.tvDeviceName.setText(data.getDevice().getName());
            }
            // 判断是否进行配对
            if (data.getScanRecord() == null || data.getScanRecord().length == 0 || data.getScanRecord()[0]!=99){
                // Reached when the scan record is null or empty, or its first byte is not 99. The
                // null and length checks come first so that reading index 0 cannot throw.
                devicesHolder.tvDeviceAddress.setText(data.getDevice().getAddress());
            }else {
                // With a first byte of 99, the row shows the address followed by a space and the
                // localized paired label.
                devicesHolder.tvDeviceAddress.setText(data.getDevice().getAddress()+" "+UIUtils.getString(R.string.search_paired));
            }

        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    class DevicesHolder extends BaseViewHolder {
        @BindView(R.id.tv_list_connect_address)
        TextView tvDeviceAddress;
        @BindView(R.id.tv_list_connect_name)
        TextView tvDeviceName;
        public DevicesHolder(View itemView) {
            super(itemView);
            // Runs the generated DevicesHolder binding, which throws if either annotated view id
            // is absent from the inflated row.
            ButterKnife.bind(this, itemView);
        }
    }
}
