/*
 * ButterKnife binding for CalibrationActivity. The constructor looks up each annotated view by id,
 * assigns it to the activity's fields and wires the measuring button to OnClick through a
 * debouncing listener. unbind clears those fields and the click listener, and may run only once.
 */
package com.dradanor.osportplus.function.ecg.calibration;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

public class CalibrationActivity_ViewBinding implements Unbinder {
  private CalibrationActivity target;

  /**
   * Kept so that unbind can detach the click listener from the measuring button.
   */
  private View view7f0900e9;

  @UiThread
  public CalibrationActivity_ViewBinding(CalibrationActivity target) {
    // With no explicit root, views are searched from the window's decor view, so binding has to
    // follow setContentView, as it does in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalibrationActivity_ViewBinding(final CalibrationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the error names the
    // field.
    target.tv_hr = Utils.findRequiredViewAsType(source, R.id.tv_hr, "field 'tv_hr'", TextView.class);
    target.tv_bp = Utils.findRequiredViewAsType(source, R.id.tv_bp, "field 'tv_bp'", TextView.class);
    target.tv_tuoluo = Utils.findRequiredViewAsType(source, R.id.tv_tuoluo, "field 'tv_tuoluo'", TextView.class);
    target.tv_guide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tv_guide'", TextView.class);
    target.ecg_view = Utils.findRequiredViewAsType(source, R.id.ecg_view, "field 'ecg_view'", EcgView.class);
    target.ppg_view = Utils.findRequiredViewAsType(source, R.id.ppg_view, "field 'ppg_view'", PpgView.class);
    view = Utils.findRequiredView(source, R.id.btn_measuring, "field 'btn_measuring' and method 'OnClick'");
    target.btn_measuring = Utils.castView(view, R.id.btn_measuring, "field 'btn_measuring'", Button.class);
    view7f0900e9 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap cannot toggle measurement twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_cutdowm = Utils.findRequiredViewAsType(source, R.id.tv_cutdowm, "field 'tv_cutdowm'", TextView.class);
    target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_hr = null;
    target.tv_bp = null;
    target.tv_tuoluo = null;
    target.tv_guide = null;
    target.ecg_view = null;
    target.ppg_view = null;
    target.btn_measuring = null;
    target.tv_cutdowm = null;
    target.tv_count_down = null;

    // The listener is removed so the button no longer calls into the activity after unbinding.
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
  }
}
