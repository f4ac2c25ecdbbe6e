/*
 * onCreate sets up a toolbar with a back arrow and the settings title, then initView loads the
 * model list once and shows it. The same list object backs both the adapter and the click handler,
 * so a tapped position maps straight to its model. The toolbar back arrow finishes the screen, and
 * on a first run it opens the profile screen first.
 */
package com.dradanor.osportplus.function.bleconnect.customized;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.Adapter.DeviceTypeAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.function.bleconnect.ConnectActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;

import java.util.List;

/**
 * Device picker of the brand builds: the models DeviceTools.getDevice() lists for this package,
 * in a two-column grid. A tap opens ConnectActivity with the model's protocol.
 */
public class CustomizedDeviceActivity extends BaseActivity {

    /**
     * Read by position in the click handler, so it must stay the same list the adapter shows, or a
     * tap would send the wrong model's protocol.
     */
    private List<DeviceType> deviceTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // The Toolbar's own title is blanked so the text appears only in the toolbar_main_title
        // view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvToolbarTitle = findViewById(R.id.toolbar_main_title);
        tvToolbarTitle.setText(UIUtils.getString(R.string.settings));
        initView();
    }

    @Override
    public void initView() {
        deviceTypes = DeviceTools.getDevice();
        RecyclerView rvDevice = findViewById(R.id.rv_select_device_list);
        // Two columns, so five models fill rows of 2, 2 and 1.
        rvDevice.setLayoutManager(new GridLayoutManager(this, 2));
        DeviceTypeAdapter adapter = new DeviceTypeAdapter(this, deviceTypes);
        rvDevice.setAdapter(adapter);
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(CustomizedDeviceActivity.this, ConnectActivity.class);
                // The protocol travels under the "device_protocol" key, and the receiving screen
                // must read that same key.
                intent.putExtra("device_protocol", deviceTypes.get(position).getProtocol());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // As in SelectSeriesActivity: leaving the picker on a first run goes on to the profile.
            if (PreferencesHelper.getInstance().isFirst()) {
                startActivity(new Intent(this, MyProfileActivity.class));
            }
            finish();
        }
        // Every item still goes to the superclass, including the home item already handled above.
        return super.onOptionsItemSelected(item);
    }
}
