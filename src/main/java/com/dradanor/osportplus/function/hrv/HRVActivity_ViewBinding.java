/*
 * Connects HRVActivity's annotated fields and its help-button click to a view tree and its
 * resources. The constructor looks up each view by id and casts it to the field's type, attaches a
 * click listener to iv_help that calls onViewClicked, and loads the fifteen advice strings from
 * the source view's resources. unbind undoes the view and listener assignments once, and a second
 * call throws.
 */
package com.dradanor.osportplus.function.hrv;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ProgressView.ProMainView;

public class HRVActivity_ViewBinding implements Unbinder {
  private HRVActivity target;

  /**
   * Holds the iv_help view so unbind can remove its listener.
   */
  private View view7f090283;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, as it does
   * in HRVActivity.onCreate.
   */
  public HRVActivity_ViewBinding(HRVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HRVActivity_ViewBinding(final HRVActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so the layout must contain every id listed here.
    target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
    target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
    target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
    target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
    target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
    target.pvHRV = Utils.findRequiredViewAsType(source, R.id.pv_HRV, "field 'pvHRV'", ProMainView.class);
    target.tvHrv1 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_1, "field 'tvHrv1'", TextView.class);
    target.tvHrv2 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_2, "field 'tvHrv2'", TextView.class);
    target.tvHrv3 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_3, "field 'tvHrv3'", TextView.class);
    target.tvHrv4 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_4, "field 'tvHrv4'", TextView.class);
    target.tvHrvText = Utils.findRequiredViewAsType(source, R.id.tv_hrv_text, "field 'tvHrvText'", TextView.class);
    view7f090283 = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap opens the help screen only once.
    view7f090283.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Strings come from the source view's context, so they follow that context's configuration,
    // such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.hrv_text_1_1 = res.getString(R.string.hrv_help_health_proposal_text1);
    target.hrv_text_1_2 = res.getString(R.string.hrv_help_fatigue_proposal_text1);
    target.hrv_text_1_3 = res.getString(R.string.hrv_help_load_proposal_text1);
    target.hrv_text_1_4 = res.getString(R.string.hrv_help_quality_proposal_text1);
    target.hrv_text_1_5 = res.getString(R.string.hrv_help_heart_proposal_text1);
    target.hrv_text_2_1 = res.getString(R.string.hrv_help_health_proposal_text2);
    target.hrv_text_2_2 = res.getString(R.string.hrv_help_fatigue_proposal_text2);
    target.hrv_text_2_3 = res.getString(R.string.hrv_help_load_proposal_text2);
    target.hrv_text_2_4 = res.getString(R.string.hrv_help_quality_proposal_text2);
    target.hrv_text_2_5 = res.getString(R.string.hrv_help_heart_proposal_text2);
    target.hrv_text_3_1 = res.getString(R.string.hrv_help_health_proposal_text3);
    target.hrv_text_3_2 = res.getString(R.string.hrv_help_fatigue_proposal_text3);
    target.hrv_text_3_3 = res.getString(R.string.hrv_help_load_proposal_text3);
    target.hrv_text_3_4 = res.getString(R.string.hrv_help_quality_proposal_text3);
    target.hrv_text_3_5 = res.getString(R.string.hrv_help_heart_proposal_text3);
  }

  @Override
  public void unbind() {
    HRVActivity target = this.target;
    // This guard makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the string fields and the arrays built from them keep their
    // values.
    target.tvToolbarConnectTitle = null;
    target.tvToolbarConnectReload = null;
    target.imgToolbarConnectHelp = null;
    target.imgToolbarConnectScan = null;
    target.toolbarConnect = null;
    target.pvHRV = null;
    target.tvHrv1 = null;
    target.tvHrv2 = null;
    target.tvHrv3 = null;
    target.tvHrv4 = null;
    target.tvHrvText = null;

    // Removing the listener drops its reference to target.
    view7f090283.setOnClickListener(null);
    view7f090283 = null;
  }
}
