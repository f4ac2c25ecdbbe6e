/*
 * Connects FeedbackActivity's annotated fields to the views under a root view, by default the
 * window's decor view. Each lookup fails with a message naming the field when the id is missing or
 * the view has the wrong type. The submit and add-picture views also get click listeners that
 * forward to onViewClicked. unbind nulls every bound field, removes both listeners, and throws if
 * bindings were already cleared.
 */
package com.dradanor.osportplus.function.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ThemeEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means unbind has already run.
   */
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View cdSubmitView;

  private View ivAddpicView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found or the view is not of the given
    // class; the quoted text names the field in that error.
    target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
    target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
    target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
    target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
    target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
    target.rvIamges = Utils.findRequiredViewAsType(source, R.id.rv_iamges, "field 'rvIamges'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    // Found as a plain View first because the same view is both assigned to the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.cd_submit, "field 'cdSubmit' and method 'onViewClicked'");
    target.cdSubmit = Utils.castView(view, R.id.cd_submit, "field 'cdSubmit'", CardView.class);
    cdSubmitView = view;
    // The debouncing listener filters out rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_addpic, "field 'ivAddpic' and method 'onViewClicked'");
    target.ivAddpic = Utils.castView(view, R.id.iv_addpic, "field 'ivAddpic'", ImageView.class);
    ivAddpicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.etBrand = Utils.findRequiredViewAsType(source, R.id.et_brand, "field 'etBrand'", ThemeEditText.class);
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
    target.etModel = Utils.findRequiredViewAsType(source, R.id.et_model, "field 'etModel'", ThemeEditText.class);
    target.llModel = Utils.findRequiredViewAsType(source, R.id.ll_model, "field 'llModel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarConnectTitle = null;
    target.tvToolbarConnectReload = null;
    target.imgToolbarConnectHelp = null;
    target.imgToolbarConnectScan = null;
    target.toolbarConnect = null;
    target.rvIamges = null;
    target.etMessage = null;
    target.cdSubmit = null;
    target.ivAddpic = null;
    target.tvBrand = null;
    target.etBrand = null;
    target.llBrand = null;
    target.etModel = null;
    target.llModel = null;

    // Clearing the listeners drops the views' references to the activity through the anonymous
    // classes.
    cdSubmitView.setOnClickListener(null);
    cdSubmitView = null;
    ivAddpicView.setOnClickListener(null);
    ivAddpicView = null;
  }
}
