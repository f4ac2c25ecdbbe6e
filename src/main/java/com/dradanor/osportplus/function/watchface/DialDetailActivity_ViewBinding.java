/*
 * Finds the dial detail screen's preview image and send button in a view tree and assigns them to
 * the activity's fields. Clicks on the button go to onViewClicked through a debouncing listener.
 * unbind reverses all of this.
 */
package com.dradanor.osportplus.function.watchface;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.CircularProgressButton;
import com.dradanor.osportplus.R;

public class DialDetailActivity_ViewBinding implements Unbinder {
  private DialDetailActivity target;

  private View btnSendView;

  public DialDetailActivity_ViewBinding(DialDetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DialDetailActivity_ViewBinding(final DialDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imgDialPreview = Utils.findRequiredViewAsType(source, R.id.img_dial_preview, "field 'imgDialPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", CircularProgressButton.class);
    // Kept apart from the field so unbind can still detach the click listener after target.btnSend
    // is cleared.
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DialDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDialPreview = null;
    target.btnSend = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
