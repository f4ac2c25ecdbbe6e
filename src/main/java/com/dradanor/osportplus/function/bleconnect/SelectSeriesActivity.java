/*
 * Lists the five device series and opens SelectDeviceActivity for the tapped one, passing the
 * series' string resource id as "select_series". addSeries fills arrayList, which backs
 * DeviceSeriesAdapter. The click listener maps row position to the id with its own switch, so row
 * order in addSeries and the switch cases must stay in step. Leaving by the toolbar home button or
 * the back key first opens MyProfileActivity when PreferencesHelper reports isFirst, then
 * finishes.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.Adapter.BluetoothDeviceDecoration;
import com.dradanor.osportplus.Adapter.DeviceSeriesAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.DeviceSeries;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;

public class SelectSeriesActivity extends BaseActivity {

  @BindView(R.id.rv_select_series_list)
  RecyclerView rvSelectSeries;

  private ArrayList<DeviceSeries> arrayList = null ;
  private DeviceSeriesAdapter deviceSeriesAdapter = null;

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_series);
    // Must follow setContentView and precede initView, which uses rvSelectSeries.
    ButterKnife.bind(this);
    initToolbar();
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void initView() {
    // Runs before the adapter is created because the adapter receives the list reference.
    addSeries();
    rvSelectSeries.setLayoutManager(new LinearLayoutManager(this));
    deviceSeriesAdapter = new DeviceSeriesAdapter(this, arrayList);
    rvSelectSeries.setAdapter(deviceSeriesAdapter);
    rvSelectSeries.addItemDecoration(new BluetoothDeviceDecoration(1, 2,
        Color.parseColor("#666666"), 1));

    deviceSeriesAdapter.addOnItemClickListener(new MyDeviceItemListener());
  }

  /**
   * Row positions 0 to 4 follow this add order and must match the cases in MyDeviceItemListener.
   */
  private void addSeries() {
    arrayList = new ArrayList<DeviceSeries>();
    arrayList.add(new DeviceSeries(R.string.GPS_Watch,
        R.mipmap.series_gps_watch));
    arrayList.add(new DeviceSeries(R.string.smart_watch_round,
        R.mipmap.series_smart_watch_round));
    arrayList.add(new DeviceSeries(R.string.smart_watch_square,
        R.mipmap.series_smart_watch_square));
    arrayList.add(new DeviceSeries(R.string.Smart_Bracelet,
        R.mipmap.series_smart_brecelet));
    arrayList.add(new DeviceSeries(R.string.Smart_Ecg,
        R.mipmap.series_ecg_watch));
  }

  private void initToolbar(){
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.mipmap.back);
    TextView tvToolbarTitle = findViewById(R.id.toolbar_main_title);
    tvToolbarTitle.setText(UIUtils.getString(R.string.settings));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home){
      // When isFirst is true, MyProfileActivity is started before this screen finishes; otherwise
      // the screen just closes.
      if (PreferencesHelper.getInstance().isFirst()){
        Intent intent = new Intent(this, MyProfileActivity.class);
        startActivity(intent);
      }
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Handled on key release with the same isFirst check as the toolbar home button, and the
      // event is still passed to the superclass.
      case KeyEvent.KEYCODE_BACK:
        if (PreferencesHelper.getInstance().isFirst()){
          Intent intent = new Intent(this, MyProfileActivity.class);
          startActivity(intent);
        }
        finish();
        break;
    }
    return super.onKeyUp(keyCode, event);
  }

  private class MyDeviceItemListener extends OnItemClickListener{
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
      Intent intent = new Intent(SelectSeriesActivity.this, SelectDeviceActivity.class);
      // Position picks the series key. For example, position 3 sends R.string.Smart_Bracelet,
      // which makes SelectDeviceActivity show the twelve bracelet entries. Any position past 4
      // falls back to the GPS watch series.
      switch (position){
        case 0:
          intent.putExtra("select_series", R.string.GPS_Watch);
          break;
        case 1:
          intent.putExtra("select_series", R.string.smart_watch_round);
          break;
        case 2:
          intent.putExtra("select_series", R.string.smart_watch_square);
          break;
        case 3:
          intent.putExtra("select_series", R.string.Smart_Bracelet);
          break;
        case 4:
          intent.putExtra("select_series", R.string.Smart_Ecg);
          break;
        default:
          intent.putExtra("select_series", R.string.GPS_Watch);
          break;
      }
      startActivity(intent);
    }
  }
}
