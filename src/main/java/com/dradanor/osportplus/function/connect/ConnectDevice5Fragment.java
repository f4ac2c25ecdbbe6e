/*
 * Success screen of the connect flow. Its button opens the profile setup on the first start, or
 * the main screen otherwise, and then finishes the current activity.
 */
package com.dradanor.osportplus.function.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;

public class ConnectDevice5Fragment extends Fragment {

    private View connectDevice5View;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        connectDevice5View = inflater.inflate(R.layout.fragment_connect_device5, container, false);
        Button btOK = (Button) connectDevice5View.findViewById(R.id.bt_connect5_next);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否第一次启动本应用
                boolean first_start = PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true);
                Intent intent;
                if (first_start) {
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));
                }else {
                   intent = new Intent(getActivity(), MainActivity.class);
                   // NEW_TASK with CLEAR_TASK clears the task before MainActivity starts, so back
                   // does not lead into the connect flow; the profile path sets no flags.
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   startActivity(intent);
                }
                // Both paths finish the hosting activity after starting the next screen.
                getActivity().finish();//相当于按下back键
            }

        });
        return connectDevice5View;
    }
}
