/*
 * Shows the connection-succeeded screen and its Next button, which ends the search flow. Next goes
 * to the profile screen while the "first_start" preference is unset or true. Otherwise it goes to
 * MainActivity as the root of a new, cleared task. In both cases it finishes the host activity, so
 * back does not return to the search screens.
 */
package com.dradanor.osportplus.function.blesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

/**
 * 蓝牙连接成功界面
 */

public class BleConnectSuccessFragment extends Fragment {
    private View bleConnectSuccessView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bleConnectSuccessView = inflater.inflate(R.layout.fragment_ble_connect_success, container, false);
        ImageView img_blesearch_connect_success = bleConnectSuccessView.findViewById(R.id.img_blesearch_success_icon);
        // Same icon lookup as the search and failure screens.
        img_blesearch_connect_success.setImageResource(Utils.getResourceId());
        Button btNext = bleConnectSuccessView.findViewById(R.id.bt_ble_connect_success_next);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第一次注册进个人信息界面，后面直接进主界面
                if (PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true)) {
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));
                }else{
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity already in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                // Finishing after startActivity keeps the profile branch from leaving the search
                // activity beneath it.
                getActivity().finish();
            }
        });
        return bleConnectSuccessView;
    }
}
