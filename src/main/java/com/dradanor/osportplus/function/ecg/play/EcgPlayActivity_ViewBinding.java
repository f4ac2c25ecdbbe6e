/*
 * Connects EcgPlayActivity's annotated fields and its onClick method to the views in a layout. The
 * constructor looks up each required view under the given root, casts it to the field's type and
 * assigns it; for the three buttons it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. References to those three button views are kept so unbind can detach their
 * listeners; unbind clears everything and may run only once.
 */
package com.dradanor.osportplus.function.ecg.play;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

public class EcgPlayActivity_ViewBinding implements Unbinder {
    private EcgPlayActivity target;

    private View btnPlayView;
    private View btnDetailreportView;
    private View btnHealthreportView;

    /**
     * With only an activity given, the window's decor view is the search root, so every id in the
     * activity's content can be found.
     */
    public EcgPlayActivity_ViewBinding(EcgPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EcgPlayActivity_ViewBinding(final EcgPlayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onClick'");
        target.btn_play = Utils.castView(view, R.id.btn_play, "field 'btn_play'", Button.class);
        btnPlayView = view;
        // Debounced so a rapid double tap reaches onClick once rather than toggling playback
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ppg_view = Utils.findRequiredViewAsType(source, R.id.ppg_view, "field 'ppg_view'", PpgView.class);
        target.ecg_view = Utils.findRequiredViewAsType(source, R.id.ecg_view, "field 'ecg_view'", EcgView.class);
        view = Utils.findRequiredView(source, R.id.btn_detailreport, "field 'btn_detailreport' and method 'onClick'");
        target.btn_detailreport = Utils.castView(view, R.id.btn_detailreport, "field 'btn_detailreport'", Button.class);
        btnDetailreportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_healthreport, "field 'btn_healthreport' and method 'onClick'");
        target.btn_healthreport = Utils.castView(view, R.id.btn_healthreport, "field 'btn_healthreport'", Button.class);
        btnHealthreportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_ppg = Utils.findRequiredViewAsType(source, R.id.rl_ppg, "field 'rl_ppg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EcgPlayActivity target = this.target;
        // Clearing target first makes a second unbind fail loudly instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_play = null;
        target.ppg_view = null;
        target.ecg_view = null;
        target.btn_detailreport = null;
        target.btn_healthreport = null;
        target.rl_ppg = null;

        // Listeners are removed so the views no longer reach the activity through the forwarding
        // callbacks.
        btnPlayView.setOnClickListener(null);
        btnPlayView = null;
        btnDetailreportView.setOnClickListener(null);
        btnDetailreportView = null;
        btnHealthreportView.setOnClickListener(null);
        btnHealthreportView = null;
    }
}
