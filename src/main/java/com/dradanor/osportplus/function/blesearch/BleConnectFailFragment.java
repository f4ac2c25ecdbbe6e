/*
 * Shows the connection-failed screen, with the same device icon as the other screens and a Cancel
 * button. BleConnectFragment puts this screen on the back stack when a connection fails. Cancel's
 * popBackStack therefore undoes that transaction and brings the device list back.
 */
package com.dradanor.osportplus.function.blesearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.Utils;

/**
 * 蓝牙连接失败
 */

public class BleConnectFailFragment extends Fragment {
    private View bleConnectFailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bleConnectFailView = inflater.inflate(R.layout.fragment_ble_connect_fail, container, false);
        ImageView img_blesearch_connect_fail = bleConnectFailView.findViewById(R.id.img_blesearch_fail_icon);
        // Utils.getResourceId picks the image; the search and success screens use the same call.
        img_blesearch_connect_fail.setImageResource(Utils.getResourceId());
        Button btCancel = bleConnectFailView.findViewById(R.id.bt_ble_connect_fail_cancel);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return bleConnectFailView;
    }

}
