/*
 * Connects DialActivity's rvWatchFace and aviLoading fields to the views with ids rv_watch_face
 * and avi_loading, and clears them again on unbind; the one-argument constructor looks them up in
 * the activity's decor view.
 */
package com.dradanor.osportplus.function.watchface;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DialActivity_ViewBinding implements Unbinder {
  private DialActivity target;

  @UiThread
  public DialActivity_ViewBinding(DialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialActivity_ViewBinding(DialActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message if the id is missing
    // or the view has another type.
    target.rvWatchFace = Utils.findRequiredViewAsType(source, R.id.rv_watch_face, "field 'rvWatchFace'", RecyclerView.class);
    target.aviLoading = Utils.findRequiredViewAsType(source, R.id.avi_loading, "field 'aviLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWatchFace = null;
    target.aviLoading = null;
  }
}
