/*
 * Wires rvSelectDevice to R.id.rv_select_device_list, searched in the activity's decor view unless
 * a root view is given; a missing or wrongly typed view throws. unbind nulls the field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class SelectDeviceActivity_ViewBinding implements Unbinder {
  private SelectDeviceActivity target;

  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target, View source) {
    this.target = target;

    target.rvSelectDevice = Utils.findRequiredViewAsType(source, R.id.rv_select_device_list, "field 'rvSelectDevice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelectDevice = null;
  }
}
