/*
 * Binds the two text views of a DevicesHolder from its row view and clears them again. The
 * constructor fails if either id is missing or its view is not a TextView. unbind nulls target
 * first, so it can succeed only once per binding.
 */
package com.dradanor.osportplus.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class DeviceConnectAdapter$DevicesHolder_ViewBinding implements Unbinder {
  private DeviceConnectAdapter.DevicesHolder target;

  public DeviceConnectAdapter$DevicesHolder_ViewBinding(DeviceConnectAdapter.DevicesHolder target, View source) {
    this.target = target;

    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_list_connect_address, "field 'tvDeviceAddress'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_list_connect_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceConnectAdapter.DevicesHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceAddress = null;
    target.tvDeviceName = null;
  }
}
