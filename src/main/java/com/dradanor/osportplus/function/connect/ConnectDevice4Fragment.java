/*
 * Lists the devices found by the scan and connects to the one the user picks. initView copies the
 * device list from ConnectDeviceActivity into a BaseAdapter-backed ListView and registers a
 * WearableListener. Tapping a row records its position and shows its check mark. Next either opens
 * the success screen at once, when WearableManager reports available, or connects to the chosen
 * device behind a loading dialog. onConnectChange then opens the success screen
 * (ConnectDevice5Fragment) or the failure screen (ConnectDevice8Fragment) and closes the dialog,
 * while try again returns to the scan screen.
 */
package com.dradanor.osportplus.function.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;

public class ConnectDevice4Fragment extends Fragment implements View.OnClickListener {

    private final String TAG = "ConnectDevice4Fragment";
    private View connectDevice4View;
    private ArrayList<BluetoothDevice> mDevices;
    private DeviceListAdapter mDeviceListAdapter;
    /**
     * -1 means no row has been chosen, and in that state the connect branch of Next does nothing.
     */
    private int listViewPosition = -1;
    /**
     * Created on the first connect attempt and reused after that; onConnectChange dismisses it on
     * success or failure.
     */
    private SpotsDialog landingLoadDialog = null;
    private Button btTryAgain, btNext;
    private ListView listDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectDevice4View = inflater.inflate(R.layout.fragment_connect_device4, container, false);
        initView(connectDevice4View);
        return connectDevice4View;
    }

    private void initView(View connectDevice4View) {
        btTryAgain = (Button) connectDevice4View.findViewById(R.id.bt_connect4_try_again);
        btNext = (Button) connectDevice4View.findViewById(R.id.bt_connect4_next);
        listDevice = (ListView) connectDevice4View.findViewById(R.id.list_connect4_device);

        //绑定监听
        btTryAgain.setOnClickListener(this);
        btNext.setOnClickListener(this);


        // Registered before any connect call, so the state changes that connect causes reach
        // onConnectChange; it is removed in onDestroy.
        WearableManager.getInstance().registerWearableListener(wearableListener);
        ArrayList<BluetoothDevice> arrayListDevices = ((ConnectDeviceActivity) getActivity()).getArrayListDevices();
        Log.e(TAG, "initView: mDevices" + arrayListDevices.size());
        // With an empty list, mDevices and the adapter stay null and no item listener is set, so
        // the ListView shows no rows.
        if (arrayListDevices != null && arrayListDevices.size() > 0) {
            mDevices = new ArrayList<>();
            // Copying into a new list means later changes to the activity's list do not alter the
            // rows on screen.
            mDevices.addAll(arrayListDevices);
            mDeviceListAdapter = new DeviceListAdapter();
            listDevice.setAdapter(mDeviceListAdapter);
            listDevice.setOnItemClickListener(mOnItemClickListener);
            mDeviceListAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listViewPosition = position;
            // The refresh makes getView hide the check mark on every row except the chosen one;
            // the tapped row's mark is then shown directly on its view.
            mDeviceListAdapter.notifyDataSetChanged();//数据改变，重新加载
            View viewChid = view;
            ImageView photoImage = (ImageView) viewChid.findViewById(R.id.img_list_device);
            photoImage.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_connect4_try_again:
                ConnectDevice3Fragment connectDevice3Fragment = new ConnectDevice3Fragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_connect_device, connectDevice3Fragment);
                // The scan screen replaces this one with no back stack entry, and it starts a new
                // ten-second scan when it resumes.
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
                break;
            case R.id.bt_connect4_next:
                // When isAvailable returns true, the connect step is skipped and the success
                // screen opens at once, added to the back stack.
                if (WearableManager.getInstance().isAvailable()) {
                    ConnectDevice5Fragment connectDevice5Fragment = new ConnectDevice5Fragment();
                    FragmentTransaction fragmentTransaction5 = getFragmentManager().beginTransaction();
                    fragmentTransaction5.replace(R.id.fragment_connect_device, connectDevice5Fragment);
                    fragmentTransaction5.addToBackStack(null);
                    fragmentTransaction5.commit();
                    break;
                }

                if (listViewPosition >= 0) {
                    if (landingLoadDialog == null) {
                        landingLoadDialog = new SpotsDialog(getActivity());
                    }
                    // The dialog stays up until onConnectChange reports state 3 or 4.
                    landingLoadDialog.show();
                    BluetoothDevice device;
                    device = mDeviceListAdapter.getDevice(listViewPosition);
                    if (device == null) {
                        return;
                    }
                    try {
                        // The remote device is set first because connect acts on it; an exception
                        // from either call shows the connect_error toast.
                        WearableManager.getInstance().setRemoteDevice(device);
                        WearableManager.getInstance().connect();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private class DeviceListAdapter extends BaseAdapter {

        /**
         * Positions map straight to mDevices indexes, so the chosen row's position picks the
         * device to connect.
         */
        public BluetoothDevice getDevice(int position) {
            return mDevices.get(position);
        }

        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        public DeviceListAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            BluetoothDevice device = null;
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.list_device_item);
                viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) convertView.findViewById(R.id.tv_list_device_name);
                viewHolder.deviceSelected = (ImageView) convertView.findViewById(R.id.img_list_device);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (listViewPosition != position) {
                viewHolder.deviceSelected.setVisibility(View.GONE);
            }
            // A position past the end of the list leaves device null, so the row shows
            // unknown_device instead of throwing.
            if (position < mDevices.size()) {
                device = mDevices.get(position);
            }
            if (device != null) {
                Log.e(TAG, "device.getName():" + device.getName());
                final String deviceName = device.getName();
                if (deviceName != null && deviceName.length() > 0) {
                    viewHolder.deviceName.setText(deviceName);
                } else {
                    viewHolder.deviceName.setText(R.string.unknown_device);
                }
            } else {
                viewHolder.deviceName.setText(R.string.unknown_device);
            }

            return convertView;
        }
    }

    /**
     * Caches a row's name text and check mark so the findViewById lookups happen once per inflated
     * row.
     */
    private class ViewHolder {
        TextView deviceName;
        ImageView deviceSelected;
    }


    private WearableListener wearableListener = new WearableListener() {

        @Override
        public void onModeSwitch(int newMode) {
            Log.d(TAG, "onModeSwitch newMode = " + newMode);
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {

        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

        @Override
        public void onConnectChange(int oldState, final int newState) {
            Log.e(TAG, "onModeSwitch newState = " + newState);
            // state 3: connected, state 4: connection failed
            if (oldState != 3 && newState == 3) {
                Log.e(TAG, "连接成功");
                ConnectDevice5Fragment connectDevice5Fragment = new ConnectDevice5Fragment();
                FragmentTransaction fragmentTransaction4 = getFragmentManager().beginTransaction();
                fragmentTransaction4.replace(R.id.fragment_connect_device, connectDevice5Fragment);
                fragmentTransaction4.addToBackStack(null);
                fragmentTransaction4.commitAllowingStateLoss();
                if (landingLoadDialog != null) {
                    landingLoadDialog.dismiss();
                }
            } else if (newState == 4) {
                Log.e(TAG, "连接失败");
                ConnectDevice8Fragment connectDevice8Fragment = new ConnectDevice8Fragment();
                FragmentTransaction fragmentTransaction8 = getFragmentManager().beginTransaction();
                fragmentTransaction8.replace(R.id.fragment_connect_device, connectDevice8Fragment);
                fragmentTransaction8.addToBackStack(null);
                fragmentTransaction8.commitAllowingStateLoss();
                if (landingLoadDialog != null) {
                    landingLoadDialog.dismiss();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops connection changes from reaching this fragment after it is
        // destroyed.
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
    }

}
