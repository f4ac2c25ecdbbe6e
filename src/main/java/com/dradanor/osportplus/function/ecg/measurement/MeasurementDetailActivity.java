/*
 * Everything is set once in initView from the launching Intent. The EcgBean getters fill four text
 * blocks with localized labels, and the stored trace is then replayed into EcgReportView. Nothing
 * is kept in fields, and the toolbar arrow only finishes the screen.
 */
package com.dradanor.osportplus.function.ecg.measurement;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.EcgBean;
import com.dradanor.osportplus.utils.UIUtils;
import com.melrenia.zhbraceletsdk.ui.EcgReportView;

/**
 * Result of a live ECG measurement: the last heart rate, blood pressure and health indices
 * ("EcgBean" extra) and the recorded trace ("EcgData" extra, samples as "v1,v2,...,").
 */
public class MeasurementDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_detail);
        initView();
    }

    @Override
    public void initView() {
        // The Toolbar's own title is blanked so the text appears only in toolbar_main_title.
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.measure_title);

        // The launching screen must put a Serializable EcgBean under this key, because every text
        // line below reads from it.
        EcgBean bean = (EcgBean) getIntent().getSerializableExtra("EcgBean");
        ((TextView) findViewById(R.id.tv_measurement_detail_hr)).setText(bean.getEcgBeanHR() + " "
                + UIUtils.getString(R.string.heart_rate_unit) + "\n" + UIUtils.getString(R.string.heart));
        ((TextView) findViewById(R.id.tv_measurement_detail_bp)).setText(bean.getEcgBeanSBP() + "/" + bean.getEcgBeanDBP()
                + " " + UIUtils.getString(R.string.str_main_mmhg) + "\n" + UIUtils.getString(R.string.blood_pressure));
        ((TextView) findViewById(R.id.tv_measurement_detail_hrv)).setText(bean.getHealthHrvIndex() + "\n"
                + UIUtils.getString(R.string.health_index));
        ((TextView) findViewById(R.id.tv_measurement_detail_indices)).setText(
                UIUtils.getString(R.string.hrv_help_fatigue_title) + ": " + bean.getHealthFatigueIndex() + "\n"
                        + UIUtils.getString(R.string.hrv_help_load_title) + ": " + bean.getHealthLoadIndex() + "\n"
                        + UIUtils.getString(R.string.hrv_help_quality_title) + ": " + bean.getHealthBodyIndex() + "\n"
                        + UIUtils.getString(R.string.hrv_help_heart_title) + ": " + bean.getHealtHeartIndex());

        EcgReportView ecgView = findViewById(R.id.ecg_measurement_detail_view);
        // The trace arrives as one string under the "EcgData" key, in the comma-joined form
        // described above.
        String ecgData = getIntent().getStringExtra("EcgData");
        // Each string that getData returns is parsed as a float and added as the next point, so
        // the trace is drawn in the order it was recorded.
        for (String sample : ecgView.getData(ecgData)) {
            ecgView.setLinePoint(Float.parseFloat(sample));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
