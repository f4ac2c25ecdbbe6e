/*
 * Binds the name text and icon image of a DeviceTypeHolder from its row view and clears them on
 * unbind. The constructor fails if an id is missing or has the wrong view type. Because target is
 * nulled first, a second unbind throws.
 */
package com.dradanor.osportplus.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class DeviceTypeAdapter$DeviceTypeHolder_ViewBinding implements Unbinder {
  private DeviceTypeAdapter.DeviceTypeHolder target;

  public DeviceTypeAdapter$DeviceTypeHolder_ViewBinding(DeviceTypeAdapter.DeviceTypeHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_device_type_item_name, "field 'tvName'", TextView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.img_device_type_item_icon, "field 'tvIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceTypeAdapter.DeviceTypeHolder target = this.target;
    // Guards against clearing fields through a binding that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvIcon = null;
  }
}
