/*
 * Inflates the first page of the wizard. On Next, it swaps ConnectDevice2Fragment into the
 * fragment_connect_device container of the hosting layout.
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

/**
 * First step of the connect wizard; it only moves on to the second step.
 */
public class ConnectDevice1Fragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static ConnectDevice1Fragment newInstance(String param1, String param2) {
        ConnectDevice1Fragment fragment = new ConnectDevice1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View connectDevice1View = inflater.inflate(R.layout.fragment_connect_device1, container, false);
        Button btNext = connectDevice1View.findViewById(R.id.bt_connect1_next);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace leaves only one step on screen. addToBackStack(null) lets the system
                // Back undo the swap and bring this page back, and the host layout must contain
                // fragment_connect_device.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_connect_device, new ConnectDevice2Fragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return connectDevice1View;
    }
}
