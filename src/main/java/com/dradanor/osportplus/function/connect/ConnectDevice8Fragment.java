/*
 * Failure screen shown when a connection attempt fails; its cancel button pops the fragment back
 * stack.
 */
package com.dradanor.osportplus.function.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;

public class ConnectDevice8Fragment extends Fragment {

    private View connectDevice8View;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        connectDevice8View = inflater.inflate(R.layout.fragment_connect_device8, container, false);
        Button btCancel = (Button) connectDevice8View.findViewById(R.id.bt_connect8_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConnectDevice4Fragment adds this screen to the back stack, so popping it shows
                // the device list again, where another device can be chosen.
                getFragmentManager().popBackStack();
            }
        });
        return connectDevice8View;
    }
}
