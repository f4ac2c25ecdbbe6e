/*
 * Wires rvSelectSeries to R.id.rv_select_series_list, searched in the activity's decor view unless
 * a root view is given; a missing or wrongly typed view throws. unbind nulls the field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;

public class SelectSeriesActivity_ViewBinding implements Unbinder {
  private SelectSeriesActivity target;

  public SelectSeriesActivity_ViewBinding(SelectSeriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectSeriesActivity_ViewBinding(SelectSeriesActivity target, View source) {
    this.target = target;

    target.rvSelectSeries = Utils.findRequiredViewAsType(source, R.id.rv_select_series_list, "field 'rvSelectSeries'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectSeriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelectSeries = null;
  }
}
