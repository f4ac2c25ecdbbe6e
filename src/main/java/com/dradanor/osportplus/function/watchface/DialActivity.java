/*
 * Lists the watch faces the server offers for the connected band and pushes a tapped one to it
 * through DfuManager. onCreate gives the manager a callback, then initView reads stored hardware
 * details, requests the face list in the background and builds a two-column grid that gets the
 * list when the request completes. A tap animates that item's arrow button and, one second later,
 * hands the face's bin URL to the manager, whose callbacks drive that button. A persisted DFU flag
 * in PreferencesHelper stays set during the push and blocks taps, scrolling and back until
 * success, error or onDestroy clears it.
 */
package com.dradanor.osportplus.function.watchface;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.watchface.fitcloud.DialAdapter;
import com.dradanor.osportplus.function.watchface.fitcloud.DialBean2;
import com.dradanor.osportplus.function.watchface.service.DailService;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.ArrowDownloadButton;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DialActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.rv_watch_face)
    RecyclerView rvWatchFace;
    @BindView(R.id.avi_loading)
    AVLoadingIndicatorView aviLoading;
    /**
     * Starts empty in initData and is replaced by the server data in queryDialList; the click
     * handler indexes this field, not the adapter's copy, so it has to stay in step with what
     * setNewData was given.
     */
    private List<DialBean2.DataBean> list;
    /**
     * Together with lcd and toolVersion this comes from preferences and is sent as a query value;
     * an empty value in any of the three stops the request.
     */
    private String rawVersion = "";
    private String lcd;
    private String toolVersion;
    private String uiNum = "0";
    private String uiSerial = "0";
    private String BinFilePath = "";
    /**
     * Intent extra keys that DialDetailActivity reads for the preview image and the bin file.
     */
    public static String IMAGE_URI = "IMAGE_URI";
    public static String BIN_URI = "BIN_URI";
    private DialAdapter dialAdapter;
    /**
     * Overlay hidden together with the item's button once a push succeeds.
     */
    private View alpha_view = null;
    /**
     * Index of the last tapped item; -1 until the first tap.
     */
    private int currposition = -1;
    /**
     * Button of the item being pushed; it stays null until the first tap, which is why the
     * progress helpers check for null.
     */
    private ArrowDownloadButton arrowDownloadButton;
    private DfuManager dfuManager;
    private DfuCallback dfuCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);
        ButterKnife.bind(this);
        // The manager calls these during a push; they update the button of the last tapped item
        // and clear the DFU flag on both success and error so taps are accepted again.
        dfuCallback = new DfuCallback() {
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
                updateBtn(progress);
            }

            @Override
            public void onSuccess() {
                // Cleared before any view work so scrolling and tapping are allowed again even
                // when the overlay or button is missing.
                PreferencesHelper.getInstance().setDFUState(false);
                Slog.d("升级完成");
                Toast.makeText(mContext,UIUtils.getString(R.string.dial_send_success),Toast.LENGTH_SHORT).show();
                if (alpha_view != null && arrowDownloadButton!=null) {
                    alpha_view.setVisibility(View.GONE);
                    arrowDownloadButton.setVisibility(View.GONE);
                }
                FitCloudBluetoothService.getInstance().reConnection(true);
            }

            @Override
            public void onError(int errorType, int errorCode) {
                Slog.d("固件推送失败  errorType $errorType  errorCode  $errorCode  isDial $isDial");
                PreferencesHelper.getInstance().setDFUState(false);
                // Returns the arrow button to its start state so the face can be tapped again.
                resetBtn();
            }
        };
        // The callback is set and init runs here, before any tap can reach upgradeDial; onDestroy
        // releases the manager.
        dfuManager = new DfuManager(this);
        dfuManager.setDfuCallback(dfuCallback);
        dfuManager.init();
        initView();
    }

    @Override
    public void initView() {
        // initData starts the request before initRecyclerView creates dialAdapter; this works
        // because results are delivered through the main-thread scheduler, which runs them only
        // after onCreate has returned and the adapter exists.
        initToolbar();
        initData();
        initRecyclerView();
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

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        Slog.d("initRecyclerView  " + list.size());
        // The adapter starts with the still-empty list; queryDialList later swaps in the server
        // data with setNewData.
        dialAdapter = new DialAdapter(R.layout.item_watch_dial, list);
        alpha_view = findViewById(R.id.alpha_view);
        dialAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The persisted flag acts as a lock: while a push runs, further taps only show a
                // toast.
                if (PreferencesHelper.getInstance().isDFUState()) {
                    Toast.makeText(mContext, UIUtils.getString(R.string.dial_send_ing), Toast.LENGTH_SHORT).show();
                    return;
                }
                currposition = position;
                arrowDownloadButton = view.findViewById(R.id.adb_send);
                arrowDownloadButton.startAnimating();
                // Set before the delayed start so a second tap during the one-second wait is
                // already refused.
                PreferencesHelper.getInstance().setDFUState(true);
                final DialBean2.DataBean dialBean = list.get(position);
                Slog.d("发送表盘" + dialBean.toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Slog.d("开始推送+$dialBean.getBinUrl()" + dialBean.getBinUrl());
                        String binUrl = dialBean.getBinUrl();
                        if (!dialBean.getBinUrl().contains("https")) {
                            binUrl = "https" + binUrl.subSequence(4, binUrl.length());
                        }
                        dfuManager.upgradeDial(binUrl, (byte) 0);
                    }
                }, 1000);
            }
        });

        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            /**
             * 正在升级时禁止滚动
             */
            @Override
            public boolean canScrollVertically() {
                return !PreferencesHelper.getInstance().isDFUState();
            }


        };
        rvWatchFace.setLayoutManager(gridLayoutManager);
        rvWatchFace.setAdapter(dialAdapter);
    }

    /**
     * Id of the Aria task made by downloadFile; each Aria callback ignores tasks with any other
     * id. It is -1 until a task is created.
     */
    Long downloadTaskId = -1L;
    /**
     * Ten-second timer started with the download and disposed once progress or completion is
     * reported for the tracked task.
     */
    Disposable disposable;


    /**
     * Registers this activity for Aria's annotated callbacks, stops and removes every existing
     * task so only one download is tracked, then creates a task saving uri under Constants.SDPATH
     * and passes the target path to FitCloudManager.
     */
    private void downloadFile(String uri) {
        Slog.d("downloadFile  $filePath"+uri);
        Aria.download(this).register();
        Aria.download(this).stopAllTask();
        Aria.download(this).removeAllTask(true);
        File file = new File(com.dradanor.osportplus.utils.Constants.SDPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is the current time in milliseconds plus the last four characters of uri,
        // so uri ending in face.bin at time 1234 gives SDPATH/1234.bin.
        String path = file + "/" + System.currentTimeMillis() + uri.substring(uri.length() - 4);
        downloadTaskId = Aria.download(this)
                .load(uri)
                .setFilePath(path)
                .create();
        // Subscribed with no observer; running or taskComplete dispose it once the task reports.
        disposable=Observable.timer(10, TimeUnit.SECONDS).subscribe();
        Slog.d("downloadFile  $filePath"+path);
        // Called with the target path as soon as the task is created; taskComplete calls it again
        // with the finished file's path.
        FitCloudManager.Companion.getInstance().snedDial(path);

    }

    /**
     * 下载进度回调
     *
     * @param task
     */
    @Download.onTaskRunning
    public void running(DownloadTask task) {
        if (task.getDownloadEntity().getId() == downloadTaskId) {
            if (disposable!=null){
                disposable.dispose();
                disposable=null;
                Slog.d("取消升级监听 ");
            }
            Slog.d("表盘文件下载进度 $p  " + task.getPercent());
        }
    }

    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        if (task.getDownloadEntity().getId() == downloadTaskId) {
            Slog.d("onTaskStart  $isSend ${task.filePath}  ${task.key}");
        }
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        if (task.getDownloadEntity().getId() == downloadTaskId) {
            Slog.d("表盘下载完成  $isSend ${task.filePath}  ${task.key}");
            // Disposes the timer if no progress event already did, before sending the finished
            // file.
            if (disposable!=null){
                disposable.dispose();
                disposable=null;
                Slog.d(" com 取消升级监听 ");
            }

            FitCloudManager.Companion.getInstance().snedDial(task.getFilePath());
        }
    }

    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        // A failure is only logged; downloadTaskId and the timer are left as they are.
        if (task.getDownloadEntity().getId() == downloadTaskId) {
            Slog.d("--- 表盘下载失败  DIAL_SEND_END  false");
        }
    }


    /**
     * 获取硬件信息
     */
    private void initData() {
        // The empty list gives the adapter something to show until the request completes, and it
        // stays shown when the request is skipped or fails.
        list = new ArrayList<>();
        rawVersion = PreferencesHelper.getInstance().getRawVersion();
        Slog.d("获取硬件信息" + rawVersion);
        lcd = PreferencesHelper.getInstance().getFitcloudLCD();
        toolVersion = PreferencesHelper.getInstance().getToolversion();
        uiNum = PreferencesHelper.getInstance().getUINum();
        uiSerial = PreferencesHelper.getInstance().getUISerial();
        // Must run after the preference reads above, since queryDialList checks them.
        queryDialList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dfuManager != null) {
            dfuManager.release();
        }
        // The flag is stored in preferences, so clearing it here keeps a push that was cut short
        // by leaving the screen from blocking taps, scrolling and back later.
        PreferencesHelper.getInstance().setDFUState(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Toolbar back is refused during a push; super is called either way.
            if (PreferencesHelper.getInstance().isDFUState()) {
                Toast.makeText(mContext, UIUtils.getString(R.string.dial_send_ing), Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 请求最新表盘列表
     */
    private void queryDialList() {
        Slog.d("queryDialList  ");
        // Gson parses the response into DialBean2, and the RxJava2 adapter lets DailService return
        // an Observable.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.FitcloudDailUri)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Slog.d("rawVersion    " + rawVersion + " lcd " + lcd + "  toolVersion " + toolVersion);
        // No request is sent unless all three hardware values are non-empty; the grid then stays
        // empty.
        if (rawVersion.equals("") || toolVersion.equals("") || lcd.equals("")) {
            return;
        }
        DailService dailService = retrofit.create(DailService.class);
        Slog.d("lcd   " + lcd);
        // Only rawVersion is trimmed before it is sent.
        Slog.d("rawVersion   " + rawVersion.trim());
        Observable<DialBean2> observable =
                dailService.getDailList(rawVersion.trim(), lcd, toolVersion);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DialBean2>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DialBean2 dialBean2) {
                        // errorCode 0 means success; any other code keeps the previous list and
                        // shows a toast.
                        if (dialBean2.getErrorCode() == 0) {
                            // Replaces the field only; onComplete passes it to the adapter.
                            list = dialBean2.getData();
                            Slog.d("返回正常");
                        } else {
                            Slog.d("返回错误  " + dialBean2);
                            Toast.makeText(mContext, UIUtils.getString(R.string.request_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, UIUtils.getString(R.string.request_error), Toast.LENGTH_LONG).show();
                        // The loading indicator is hidden on both error and completion.
                        aviLoading.hide();
                        Slog.e("表盘列表请求失败  ", e);
                    }

                    @Override
                    public void onComplete() {
                        aviLoading.hide();
                        // Also runs after a non-zero errorCode, in which case the previous list is
                        // set again.
                        dialAdapter.setNewData(list);
                        Slog.d("onComplete");
                    }
                });

        // Runs right after subscribing, before any result reaches the main thread, so it logs the
        // list as it was before the request.
        for (int i = 0; i < list.size(); i++) {
            Slog.d("获取表盘数据" + String.valueOf(list.get(i)));
        }
    }

    /**
     * Reset brings the arrow button back to its idle look after a failed push.
     */
    private void resetBtn() {
        if (arrowDownloadButton != null) {
            arrowDownloadButton.invalidate();
            arrowDownloadButton.reset();
        }
    }

    private void updateBtn(int pregrass) {
        if (arrowDownloadButton != null) {
            arrowDownloadButton.setProgress(pregrass);
        }
    }


    /**
     * HTTP client whose interceptor logs each request's headers and URL and the response body line
     * by line.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new interceptor())
            .build();

    /**
     * Proceeds with the request first, then logs each header as its key with the list of values,
     * the URL, and the body read as UTF-8 text one line at a time.
     */
    public class interceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);

            Iterator headerNames = request.headers().toMultimap().keySet().iterator();

            while (headerNames.hasNext()) {
                String key = (String) headerNames.next();
                Slog.d("header: {" + key + " : " + request.headers().toMultimap().get(key) + "}");
            }
            Slog.d("url: " + request.url().uri().toString());
            ResponseBody responseBody = response.body();
            // hasBody is false for responses that carry no content, such as HEAD requests or 204
            // and 304 statuses; those are returned without reading.
            if (!HttpHeaders.hasBody(response) || null == responseBody) {
                return response.newBuilder().build();
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseBody.byteStream(), "utf-8"));

            while (true) {
                String line;
                if ((line = bufferedReader.readLine()) != null) {
                    Slog.d("response: " + line);
                } else {
                    responseBody.string();
                    break;
                }
            }
            return response.newBuilder().build();
        }
    }

}
