/*
 * Connects MeasureMentActivity to its layout: it finds eleven required views under a source view,
 * stores them in the activity's fields, and routes clicks on the help image, the left menu image
 * and the measuring button to the activity's OnClick. Each of those three clickable views is also
 * kept in its own field so unbind can detach its listener; unbind then clears the activity's
 * fields and throws if called twice.
 */
package com.dradanor.osportplus.function.ecg.measurement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

public class MeasureMentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private MeasureMentActivity target;

  private View view7f090261;

  private View view7f090507;

  private View view7f0900e9;

  public MeasureMentActivity_ViewBinding(MeasureMentActivity target) {
    // With only an activity given, the window's decor view is the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  public MeasureMentActivity_ViewBinding(final MeasureMentActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use a plain required lookup and a checked cast, so a missing id or wrong
    // view type fails with this field name in the message.
    view = Utils.findRequiredView(source, R.id.img_toolbar_ecg_help, "field 'img_toolbar_ecg_help' and method 'OnClick'");
    target.img_toolbar_ecg_help = Utils.castView(view, R.id.img_toolbar_ecg_help, "field 'img_toolbar_ecg_help'", ImageView.class);
    view7f090261 = view;
    // The debouncing listener drops rapid repeat clicks before calling OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ecg_img_left_menu, "field 'toolbar_ecg_img_left_menu' and method 'OnClick'");
    target.toolbar_ecg_img_left_menu = Utils.castView(view, R.id.toolbar_ecg_img_left_menu, "field 'toolbar_ecg_img_left_menu'", ImageView.class);
    view7f090507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.tv_hr = Utils.findRequiredViewAsType(source, R.id.tv_hr, "field 'tv_hr'", TextView.class);
    target.tv_bp = Utils.findRequiredViewAsType(source, R.id.tv_bp, "field 'tv_bp'", TextView.class);
    target.tv_tuoluo = Utils.findRequiredViewAsType(source, R.id.tv_tuoluo, "field 'tv_tuoluo'", TextView.class);
    target.tv_guide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tv_guide'", TextView.class);
    target.ecg_view = Utils.findRequiredViewAsType(source, R.id.ecg_view, "field 'ecg_view'", EcgView.class);
    target.ppg_view = Utils.findRequiredViewAsType(source, R.id.ppg_view, "field 'ppg_view'", PpgView.class);
    view = Utils.findRequiredView(source, R.id.btn_measuring, "field 'btn_measuring' and method 'OnClick'");
    target.btn_measuring = Utils.castView(view, R.id.btn_measuring, "field 'btn_measuring'", Button.class);
    view7f0900e9 = view;
    // All three clickable views call the same OnClick, which tells them apart by view id.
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
  public void unbind() {
    MeasureMentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call fails the check above.
    this.target = null;

    target.img_toolbar_ecg_help = null;
    target.toolbar_ecg_img_left_menu = null;
    target.tv_hr = null;
    target.tv_bp = null;
    target.tv_tuoluo = null;
    target.tv_guide = null;
    target.ecg_view = null;
    target.ppg_view = null;
    target.btn_measuring = null;
    target.tv_cutdowm = null;
    target.tv_count_down = null;

    // Each stored clickable view has its listener removed, so it no longer holds a reference back
    // to the activity.
    view7f090261.setOnClickListener(null);
    view7f090261 = null;
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
  }
}
