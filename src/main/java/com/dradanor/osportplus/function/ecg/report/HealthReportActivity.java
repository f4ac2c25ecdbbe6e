/*
 * Shows one offline ECG record as a drawn report. onCreate reads the record from the intent, wires
 * the toolbar and calls initView. initView turns the record's samples into strings, fills the
 * profile and date text, and after 100 ms calls update. update opens a progress dialog and runs
 * UpdateTextTask, which parses each sample off the UI thread and sends it as a message to
 * mHandler. mHandler then passes the sample to the EcgReportView on the main thread. reportData
 * must be loaded before initView, and handler_init must run before the task starts, because
 * sendEcgDate uses mHandler.
 */
package com.dradanor.osportplus.function.ecg.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.melrenia.zhbraceletsdk.ui.EcgReportView;

import data.greendao.bean.ZHECGOffLineEcg;

public class HealthReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code that marks a single ECG sample; handleMessage ignores any other code.
     */
    private static final int MSG_DATA_ECG = 1;
    private PreferencesHelper helper;
    private EcgReportView ecg_peport_view;
    /**
     * Created in handler_init on the UI thread, so samples sent from the background task are drawn
     * on the main thread.
     */
    private Handler mHandler;

    private TextView tv_top;
    private TextView tv_bottom;
    private ZHECGOffLineEcg reportData;
    /**
     * One string per sample; its length sets both the dialog maximum and the task's loop count.
     */
    private String[] ecg_data = null;
    private Button btn_shareinpdf;
    ProgressDialog progressDialog;
    @Override
    public void initView() {
        ecg_peport_view = findViewById(R.id.ecg_peport_view);
        btn_shareinpdf = findViewById(R.id.btn_shareinpdf);
        btn_shareinpdf.setOnClickListener(this);

        // reportData is already set by onCreate; getData splits the record's ECG array into the
        // per-sample strings drawn later.
        ecg_data = ecg_peport_view.getData(reportData.getEcgDataArr());
        // Must run before the delayed update starts the task, since sendEcgDate dereferences
        // mHandler.
        handler_init();

        // myHandler is created with the activity on the main thread, so update and its dialog run
        // on the UI thread about 100 ms after layout.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, 100);

        tv_top = findViewById(R.id.tv_top);
        tv_bottom = findViewById(R.id.tv_bottom);

        helper = PreferencesHelper.getInstance();
        String name = helper.getName();
        // The stored gender value is used as an index into my_gender_arr, so a value outside the
        // array throws.
        String gender = UIUtils.getStringArray(R.array.my_gender_arr)[helper.getGender()];
        int age = helper.getAge();
        String height = helper.getHeightStr();
        String weight = helper.getWeightStr();
        // The heart rate comes from the ECG record, not from preferences, and is shown with a "
        // bpm" suffix.
        int rate = reportData.getEcgHR();
        tv_top.setText(UIUtils.getString(R.string.nickname)+": "+name
                +" "+UIUtils.getString(R.string.my_gender)+": "+ gender
                +" "+UIUtils.getString(R.string.Age)+": "+ age
                +" "+UIUtils.getString(R.string.my_heigth)+": "+ height
                +" "+UIUtils.getString(R.string.my_weigth)+": "+ weight
                +" "+UIUtils.getString(R.string.today_heart_rate)+": "+ rate+" bpm");
        tv_bottom.setText(reportData.getDate());
    }

    private Handler myHandler = new Handler();




    void handler_init(){
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_DATA_ECG){
                    // obj holds the Float boxed by sendEcgDate.
                    float data = (Float)msg.obj;
                    ecg_peport_view.setLinePoint(data);
                }
                super.handleMessage(msg);
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthreport);
        // The record is read before initView, which dereferences it immediately.
        reportData = (ZHECGOffLineEcg) getIntent().getSerializableExtra("reportData");
        initToolBar();
        initView();
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_ecg);
        // The left menu icon and the help icon both go through onClick below.
        toolbar.findViewById(R.id.toolbar_ecg_img_left_menu).setOnClickListener(this);
        TextView tv_toolbar_ecg_title = toolbar.findViewById(R.id.toolbar_ecg_title);
        tv_toolbar_ecg_title.setText(UIUtils.getString(R.string.my_health_report));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) toolbar.findViewById(R.id.img_toolbar_ecg_help)).setOnClickListener(this);
    }

    private void update()
    {
        String title = getString(R.string.generating_report);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum equals the sample count, so onProgressUpdate's last value reaches it: with
        // 500 samples the final index 499 sets progress to 500.
        progressDialog.setMax(ecg_data.length);
        // The dialog cannot be dismissed while samples are still being sent; onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        new UpdateTextTask(this).execute();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_shareinpdf:
                showShare();
                break;
            // The help icon shares the report just as the PDF button does.
            case R.id.img_toolbar_ecg_help:
                showShare();
                break;
            case R.id.toolbar_ecg_img_left_menu:
                finish();
                break;
        }
    }

    /**
     * doInBackground runs on a worker thread, while onPreExecute, onProgressUpdate and
     * onPostExecute run on the UI thread.
     */
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Used only for the completion toast.
         */
        private Context context;

        UpdateTextTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            for (int i = 0; i < ecg_data.length; i++)
            {
                // A sample that is not a valid float is skipped, and progress still advances.
                try {
                    float data = Float.valueOf(ecg_data[i]);
                    // Each valid sample becomes one message, so the view is drawn point by point.
                    sendEcgDate(data);
                } catch (NumberFormatException e) {
                    // Not a number; nothing to draw for this sample.
                }
                // Sends the 0-based index; onProgressUpdate turns it into a count of samples
                // handled.
                publishProgress(i);

            }
            // The result is ignored by onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Integer i) {
            Toast.makeText(context, getString(R.string.report_generation_completed), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Adds 1 so that after the first sample (index 0) the bar shows 1.
            progressDialog.setProgress(progress[0] + 1);
        }
    }
    void sendEcgDate(float data){
        // A new Message per sample; assigning the float to obj autoboxes it to the Float that
        // handleMessage unboxes.
        Message msg = new Message();
        msg.what = MSG_DATA_ECG;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }
}
