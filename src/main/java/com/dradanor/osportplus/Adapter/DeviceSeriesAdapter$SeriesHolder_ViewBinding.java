/*
 * Binds the name text and icon image of a SeriesHolder from its row view and later clears them. A
 * missing id or a wrong view type fails the constructor. unbind nulls target before clearing the
 * fields, so it can run only once.
 */
package com.dradanor.osportplus.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class DeviceSeriesAdapter$SeriesHolder_ViewBinding implements Unbinder {
  private DeviceSeriesAdapter.SeriesHolder target;

  public DeviceSeriesAdapter$SeriesHolder_ViewBinding(DeviceSeriesAdapter.SeriesHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_device_series_item_name, "field 'tvName'", TextView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.img_device_series_item_icon, "field 'tvIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceSeriesAdapter.SeriesHolder target = this.target;
    // Repeated unbind calls throw here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvIcon = null;
  }
}
