/*
 * Builds its list in onCreate from the app list given at construction, one row per app's label.
 * List positions match indices in that list, so a tap at a position hands back apps.get(position).
 */
package com.dradanor.osportplus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradanor.osportplus.bean.MusicApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing music player apps by their label; a tap passes the chosen app to the listener
 * and closes the dialog.
 */
public class ListViewDialog extends Dialog {

    /**
     * Called once per tap with the app at the tapped position, before the dialog closes.
     */
    public interface OnItemClickListenerInterface {
        void onItemClick(MusicApp item);
    }

    private final ArrayList<MusicApp> apps;
    /**
     * May stay null, in which case a tap only closes the dialog.
     */
    private OnItemClickListenerInterface onItemClickListener;

    public ListViewDialog(Context context, ArrayList<MusicApp> apps) {
        super(context);
        this.apps = apps;
    }

    public void setOnItemClickListener(OnItemClickListenerInterface listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<String> labels = new ArrayList<>();
        for (MusicApp app : apps) {
            labels.add(app.getAppName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(apps.get(position));
                }
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
            }
        });
        setContentView(listView);
    }
}
