/*
 * Shows a two-column grid of watch-face previews, lets the user pick one, and sends the chosen
 * position to the device through DataProcessingService when the toolbar's save text is tapped.
 * Selection is kept both in each WatchFace item's select flag and in the clock and oldValue
 * fields, which the item click listener updates together before refreshing the adapter. Sending
 * shows a non-cancellable progress dialog that stays up until a broadcast with
 * ACTION_WATCH_FACE_FINISH reaches the receiver registered in onCreate and unregistered in
 * onDestroy.
 */
package com.dradanor.osportplus.function.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.Adapter.WatchFaceAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.WatchFace;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;

public class WatchFaceActivity extends BaseActivity {

    private static final String TAG = "WatchFaceActivity";
    /**
     * The receiver registered in onCreate listens only for this action, and its arrival is what
     * dismisses the progress dialog.
     */
    public static final String ACTION_WATCH_FACE_FINISH = Constants.PACKAGE_NAME + ".WATCH_FACE";

    @BindView(R.id.rv_watch_face)
    RecyclerView rvWatchFace;

    private WatchFaceAdapter watchFaceAdapter;
    private Context context;

    /**
     * Stays -1 until the user taps a face, so sendWatchFace sends nothing before then; afterwards
     * it is the list position passed to sendClock.
     */
    private int clock = -1;   //表盘下标
    /**
     * Position whose select flag is cleared on the next tap; it starts at 0, which is harmless
     * because no item starts selected.
     */
    private int oldValue = 0;//保存旧的表盘下标

    private WatchFaceBroadcast watchFaceBroadcast;

    //进度条显示
    private SpotsDialog landingLoadDialog = null;

    private ArrayList<WatchFace> arrayList = null;

    /**
     * Moves the single selection mark, e.g. after tapping 3 and then 5, item 3 is cleared, item 5
     * is set, and clock and oldValue both become 5.
     */
    private OnItemClickListener myOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            arrayList.get(oldValue).setSelect(false);
            arrayList.get(position).setSelect(true);
            // Hands the whole list back to the adapter so both changed items redraw.
            watchFaceAdapter.setNewData(arrayList);
            clock = position;
            oldValue = position;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_face);
        ButterKnife.bind(this);
        context = this;
        initToolbar();
        initView();

        // Registered here and unregistered in onDestroy, so the dialog can only be dismissed while
        // this activity exists.
        watchFaceBroadcast = new WatchFaceBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_WATCH_FACE_FINISH);
        registerReceiver(watchFaceBroadcast, intentFilter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tv_title = (TextView) findViewById(R.id.toolbar_main_title);
        tv_title.setText(UIUtils.getString(R.string.setting_dial));
        TextView tv_save = (TextView) findViewById(R.id.toolbar_main_right_menu);
        toolbar.setNavigationIcon(R.mipmap.back);
        tv_save.setText(UIUtils.getString(R.string.save));
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWatchFace();
            }
        });

    }


    /**
     * Each tap of save resends the current position and reuses one dialog instance, created on
     * first use.
     */
    private void sendWatchFace() {
        if (clock >= 0) {
            Toast.makeText(context, R.string.watchface_tip, Toast.LENGTH_SHORT).show();
            //表盘选择
            DataProcessingService.getInstance().sendClock(clock);
            if (landingLoadDialog == null) {
                landingLoadDialog = new SpotsDialog(context);
            }
            //加载动画对话框
            landingLoadDialog.show();
            // Not cancellable, so the user cannot leave the wait before the finish broadcast
            // dismisses it.
            landingLoadDialog.setCancelable(false);
        }
    }

    @Override
    public void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        rvWatchFace.setLayoutManager(new GridLayoutManager(context, 2));
        arrayList = new ArrayList<>();
        // The list is filled before it is handed to the adapter.
        addWatchFace();
        watchFaceAdapter = new WatchFaceAdapter(context, arrayList);
        rvWatchFace.setAdapter(watchFaceAdapter);

        watchFaceAdapter.addOnItemClickListener(myOnItemClickListener);


    }

    /**
     * Picks the preview set by app package name: one package gets 17 previews (clockrendering0 to
     * 16), any other gets 18 (clock_dial_0 to 17), all unselected; a face's list position is the
     * value sent to the device, so the order here matters.
     */
    private void addWatchFace() {
        String packageName = UIUtils.getContext().getPackageName();
        switch (packageName) {
            case "com.seculus.smart":
                arrayList.add(new WatchFace(R.mipmap.clockrendering0, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering1, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering2, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering3, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering4, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering5, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering6, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering7, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering8, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering9, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering10, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering11, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering12, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering13, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering14, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering15, false));
                arrayList.add(new WatchFace(R.mipmap.clockrendering16, false));
                break;
            default:
                arrayList.add(new WatchFace(R.mipmap.clock_dial_0, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_1, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_2, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_3, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_4, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_5, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_6, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_7, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_8, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_9, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_10, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_11, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_12, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_13, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_14, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_15, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_16, false));
                arrayList.add(new WatchFace(R.mipmap.clock_dial_17, false));
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow set in initToolbar arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the progress dialog if it was ever created; the intent's contents are ignored.
     */
    class WatchFaceBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (landingLoadDialog != null) {
                landingLoadDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(watchFaceBroadcast);
    }
}
