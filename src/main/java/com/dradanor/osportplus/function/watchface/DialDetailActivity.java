/*
 * Shows one watch face's preview and pushes its bin file to the band through DfuManager when the
 * send button is tapped. onCreate reads the image and bin URIs from intent extras keyed by
 * DialActivity's constants, gives the manager this class's callback and loads the preview with
 * Glide. A tap sets the persisted DFU flag and starts the push two seconds later. The callback
 * then shows progress on the circular button, closes the screen one second after success, or shows
 * error text and clears the flag on failure.
 */
package com.dradanor.osportplus.function.watchface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dd.CircularProgressButton;
import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.watchface.service.DailService;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class DialDetailActivity extends BaseActivity {

    @BindView(R.id.img_dial_preview)
    ImageView imgDialPreview;
    @BindView(R.id.btn_send)
    CircularProgressButton btnSend;
    /**
     * Path of the file written by downloadBin; it is only logged.
     */
    private String BinFilePath;
    private String imageUri;
    private String binUri;
    private DfuManager dfuManager;
    /**
     * Created with the activity, so it exists before onCreate hands it to the manager.
     */
    private DfuCallback dfuCallback = new DfuCallback() {

        @Override
        public void onStateChanged(int state, boolean isDial) {
            switch (state) {
                case DfuManager.STATE_CHECK_DFU_FILE:
                    Slog.d("onStateChanged   DfuManager.STATE_CHECK_DFU_FILE");
                    break;
                case DfuManager.STATE_CHECK_DFU_MODE:
                    Slog.d("onStateChanged   DfuManager.STATE_CHECK_DFU_MODE");
                    break;
                case DfuManager.STATE_FIND_DFU_DEVICE:
                    Slog.d("onStateChanged   DfuManager.STATE_FIND_DFU_DEVICE");
                    break;
                case DfuManager.STATE_DFU_ING:
                    Slog.d("onStateChanged   DfuManager.STATE_DFU_ING");
                    break;
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            // Skips updates while btnSend is not bound.
            if (btnSend != null) {
                btnSend.setProgress(progress);
                Slog.d("升级进度更新  " + progress);
            }

        }

        @Override
        public void onSuccess() {
            // Cleared before reconnecting and finishing, so other screens accept new pushes.
            PreferencesHelper.getInstance().setDFUState(false);
            Slog.d("升级完成");
            FitCloudBluetoothService.getInstance().reConnection(true);
            btnSend.setCompleteText(UIUtils.getString(R.string.dial_send_success));
            // Finishing one second later leaves the success text on screen for that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);

        }

        @Override
        public void onError(int errorType, int errorCode) {
            Slog.d("表盘推送失败  errorType " + errorType + "  errorCode  " + errorCode);
            btnSend.setErrorText(UIUtils.getString(R.string.dial_send_failed));
            // -1 switches the button to the error state with the text set above.
            btnSend.setProgress(-1);
            PreferencesHelper.getInstance().setDFUState(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // getStringExtra gives null for an absent extra; binUri is passed to dfuManager.start
        // unchanged.
        imageUri = intent.getStringExtra(DialActivity.IMAGE_URI);
        binUri = intent.getStringExtra(DialActivity.BIN_URI);
        // The manager is set up and initialised before the button can be tapped.
        dfuManager = new DfuManager(this);
        dfuManager.setDfuCallback(dfuCallback);
        dfuManager.init();
        btnSend.setText(UIUtils.getString(R.string.firmware_update_start));
        initView();

    }

    @Override
    public void initView() {
        Glide.with(UIUtils.getContext())
                .load(imageUri)
                .into(imgDialPreview);
        initToolbar();
    }

    /**
     * toolbar
     */
    private void initToolbar() {
        Toolbar toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar_main.setTitle("");
        setSupportActionBar(toolbar_main);
        TextView toolbar_main_title = findViewById(R.id.toolbar_main_title);
        toolbar_main_title.setText(UIUtils.getString(R.string.setting_dial));
        toolbar_main.setNavigationIcon(R.mipmap.back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike DialActivity, back is allowed here even while a push runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        Slog.d("开始发送");
        // From the error state a new push goes back to idle first, or its progress is not shown.
        btnSend.setProgress(0);
        // 1 puts the button straight into its progress state for the two-second wait before the
        // push starts.
        btnSend.setProgress(1);
        // Same persisted flag that DialActivity checks to block taps, scrolling and back.
        PreferencesHelper.getInstance().setDFUState(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Slog.d("开始推送");
                dfuManager.start(binUri, false);
            }
        }, 2000);


    }

    /**
     * 下载表盘文件
     */
    private void downloadBin(String binUri, final String fileName) {
        Retrofit retrofit = Utils.getRetorfit(true, Constants.FitcloudDailUri);
        boolean isExist = FileUtils.isFileExist(Constants.SDPATH_FIRMWARE + "/" + fileName + ".bin");
        if (isExist) {
            Slog.d("文件已存在");
            return;
        }
        Observable<ResponseBody> observable = retrofit.create(DailService.class)
                .download(binUri);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            byte[] bytes = Utils.toByteArray(rb.byteStream());
                            String binFileName = fileName + ".bin";
                            String filePath = Constants.SDPATH_FIRMWARE;
                            BinFilePath = FileUtils.bytesToFile(bytes, filePath, binFileName);

                        } catch (IOException e) {
                            // Sends the write failure to this observer's own onError, which only
                            // logs it.
                            onError(e);
                            e.printStackTrace();
                            Slog.d("onNext   文件下载错误  " + e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.d("下载固件异常  " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Slog.d("下载固件完成  " + BinFilePath);
                        Slog.d("下载固件完成  isExist " + FileUtils.isFileExist(BinFilePath));
                    }
                });

    }
}
