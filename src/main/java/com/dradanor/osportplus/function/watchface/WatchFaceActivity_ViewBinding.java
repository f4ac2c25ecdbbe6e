/*
 * Binds the activity's rvWatchFace field to the RecyclerView found in the view tree on
 * construction and sets it back to null on unbind. The one-argument constructor searches the
 * window's decor view, and unbind throws if called a second time.
 */
package com.dradanor.osportplus.function.watchface;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class WatchFaceActivity_ViewBinding implements Unbinder {
  private WatchFaceActivity target;

  public WatchFaceActivity_ViewBinding(WatchFaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WatchFaceActivity_ViewBinding(WatchFaceActivity target, View source) {
    this.target = target;

    target.rvWatchFace = Utils.findRequiredViewAsType(source, R.id.rv_watch_face, "field 'rvWatchFace'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WatchFaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWatchFace = null;
  }
}
