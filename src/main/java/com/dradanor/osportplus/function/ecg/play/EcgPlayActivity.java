/*
 * Screen that replays a stored ECG recording, with an optional PPG trace, and links to two report
 * screens for that same recording. On creation it takes the record from the launching intent or,
 * failing that, the newest record saved today for the stored user id and device address, then
 * builds the presenter, which registers itself back through setPresenter. A simulated click on the
 * play button starts playback at once; the presenter then pushes one point at a time from a timer
 * thread into showEcgLinePoint and showPpgLinePoint, which hop onto the UI thread to draw. The
 * isPlaying flag and the button label stay in step with the presenter through onClick and
 * resetPlayBtn.
 */
package com.dradanor.osportplus.function.ecg.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.osportplus.function.ecg.report.HealthReportActivity;
import com.dradanor.osportplus.function.hrv.HRVActivity;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

import data.greendao.bean.ZHECGOffLineEcg;
import data.greendao.dao.ZHECGOffLineEcgDao;

import java.util.List;

public class EcgPlayActivity extends BaseActivity implements EcgPlayContract.View {

    //views
    @BindView(R.id.btn_play)
    Button btn_play;
    @BindView(R.id.ecg_view)
    EcgView ecg_view;
    @BindView(R.id.ppg_view)
    PpgView ppg_view;
    @BindView(R.id.btn_detailreport)
    Button btn_detailreport;
    @BindView(R.id.btn_healthreport)
    Button btn_healthreport;
    @BindView(R.id.rl_ppg)
    RelativeLayout rl_ppg;

    //toolbar
    TextView tvTitleName;

    EcgPlayContract.Presenter mPresenter;

    /**
     * True while playback runs; flipped on each play-button click and cleared by resetPlayBtn when
     * the data runs out.
     */
    boolean isPlaying = false;
    private PreferencesHelper preferencesHelper;
    private String mid = "";
    private String bleAddress = "";
    private String currentDate = "";
    /**
     * Recording being shown; stays null when neither the intent nor today's database query
     * supplies one, and then every button action returns early.
     */
    ZHECGOffLineEcg zhecgOffLineEcg;

    @OnClick({R.id.btn_healthreport, R.id.btn_detailreport, R.id.btn_play})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_healthreport:
                // Both report buttons need a loaded record to pass along as a Serializable extra.
                if (zhecgOffLineEcg == null)
                    return;
                Intent ecgIntent = new Intent(EcgPlayActivity.this, HealthReportActivity.class);
                ecgIntent.putExtra("reportData",zhecgOffLineEcg);
                startActivity(ecgIntent);
                break;
            case R.id.btn_detailreport:
                if (zhecgOffLineEcg == null)
                    return;
                Intent hrvIntent = new Intent(EcgPlayActivity.this, HRVActivity.class);
                // The HRV screen reads the record under the blood-pressure screen's key, not under
                // "reportData".
                hrvIntent.putExtra(BloodPressureActivity.ECG_DATA, zhecgOffLineEcg);
                startActivity(hrvIntent);
                break;
            case R.id.btn_play:
                // mPresenter is only created once a record is found, so with no record this button
                // does nothing and its label stays unchanged.
                if (mPresenter == null)
                    return;
                // Toggling before the call means the first click, the one performed in onCreate,
                // moves the flag from false to true and starts playback.
                isPlaying = !isPlaying;
                if (isPlaying) {//开始播放，按钮显示暂停
                    btn_play.setText(UIUtils.getString(R.string.pause));
                    mPresenter.startPlay(zhecgOffLineEcg);
                } else {//暂停播放，按钮显示播放
                    btn_play.setText(UIUtils.getString(R.string.play));
                    mPresenter.pausePlay();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_ecgplay);
        // Views must be bound before initData, which may hide rl_ppg, and before the performed
        // click touches btn_play.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // Starts playback automatically by running the same path as a user tap; with no record
        // loaded it returns early.
        btn_play.performClick();
    }

    private void initData() {
        preferencesHelper = PreferencesHelper.getInstance();
        mid = preferencesHelper.getMidStr();
        bleAddress = preferencesHelper.getDeviceAddress();
        currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
        zhecgOffLineEcg = (ZHECGOffLineEcg) getIntent().getSerializableExtra("ZHECGOffLineEcg");
        // Fallback: the newest record by DateTime whose Mid, BleMac and Date match the saved user
        // id, device address and today's date in yyyy-MM-dd form; limit(1) gives an empty list
        // when none match.
        if (zhecgOffLineEcg == null){
            List<ZHECGOffLineEcg> mlist = DBHelper.getInstance(UIUtils.getContext()).getZHEcgOffLineDao()
                    .queryBuilder()
                    .where(ZHECGOffLineEcgDao.Properties.Mid.eq(mid))
                    .where(ZHECGOffLineEcgDao.Properties.BleMac.eq(bleAddress))
                    .where(ZHECGOffLineEcgDao.Properties.Date.eq(currentDate))
                    .orderDesc(ZHECGOffLineEcgDao.Properties.DateTime)
                    .limit(1).build()
                    .list();
            if (mlist.size() > 0) {
                zhecgOffLineEcg = mlist.get(0);
            }
        }
        if (zhecgOffLineEcg == null)
            return;
        // No PPG samples means no second trace, so its panel is removed from the layout.
        if (zhecgOffLineEcg.getPpgDataArr() == null || zhecgOffLineEcg.getPpgDataArr().equals("")) {
            rl_ppg.setVisibility(View.GONE);
        }
        if (mPresenter == null) {
            // The constructor calls setPresenter(this), which is what fills mPresenter for the
            // next line.
            new EcgPlayPresenter(this);
        }
        // Clears the presenter's shared playing flag and makes its handler before playback is
        // requested.
        mPresenter.createStart();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleName.setText(UIUtils.getString(R.string.str_main_ecg));
    }

    @Override
    public void initView() {
        initToolbar();
    }

    @Override
    public void showEcgLinePoint(final float point) {
        // Called from the presenter's timer thread, so drawing is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ecg_view.setLinePoint(point);
            }
        });
    }

    @Override
    public void showPpgLinePoint(final float point) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ppg_view.setLinePoint(point);
            }
        });
    }

    @Override
    public void showToast(final String txt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EcgPlayActivity.this, txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resetPlayBtn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_play.setText(UIUtils.getString(R.string.play));
                // Keeping isPlaying in step means the next tap starts playback again rather than
                // pausing.
                isPlaying = false;
            }
        });
    }

    @Override
    public void setPresenter(EcgPlayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter keeps its playback state in static fields, so it must reset them and stop
        // its timer here, or a later instance of this screen would start from stale indices.
        if (mPresenter != null)
            mPresenter.onDestory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //select the home button
        if (item.getItemId() == R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
