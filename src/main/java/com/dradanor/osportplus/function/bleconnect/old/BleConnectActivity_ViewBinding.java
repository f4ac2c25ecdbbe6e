/*
 * Connects the four view fields of a BleConnectActivity to views looked up by id under a source
 * view, and sets them back to null on unbind. The one-argument constructor uses the activity
 * window's decor view as the source, so the activity's content must already be set. Each lookup
 * through Utils.findRequiredViewAsType fails if its id is absent or the view has another type.
 */
package com.dradanor.osportplus.function.bleconnect.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class BleConnectActivity_ViewBinding implements Unbinder {
  private BleConnectActivity target;

  public BleConnectActivity_ViewBinding(BleConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BleConnectActivity_ViewBinding(BleConnectActivity target, View source) {
    this.target = target;

    target.tvToolbarReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarReload'", TextView.class);
    target.imgToolbarScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarScan'", ImageView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_ble_connect_list, "field 'rvDevice'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BleConnectActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarReload = null;
    target.imgToolbarScan = null;
    target.rvDevice = null;
    target.swipeRefreshLayout = null;
  }
}
