/*
 * Second step of the device connect flow: it shows a layout whose next button swaps in
 * ConnectDevice3Fragment, the scanning screen.
 */
package com.dradanor.osportplus.function.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradanor.osportplus.R;

public class ConnectDevice2Fragment extends Fragment {

    private View connectDevice2View;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        connectDevice2View = inflater.inflate(R.layout.fragment_connect_device2, container, false);
        Button btNext = (Button) connectDevice2View.findViewById(R.id.bt_connect2_next);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectDevice3Fragment connectDevice3Fragment = new ConnectDevice3Fragment();
                // The replace targets the shared fragment_connect_device container and is added to
                // the back stack, so pressing back on the scan screen returns here.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_connect_device, connectDevice3Fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return connectDevice2View;
    }
}
