/*
 * Provides the base Android service: it registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so onAppResponse receives MessageEvents on the main thread only while
 * the service lives. A CHECK_APP_UPDATE event asks Google Play about an update and reposts
 * APP_UPDATE when an immediate one is available. A FIRMWARE_CHECK_VERSION_AUTO event records the
 * connected device as Firebase user properties and then queries the device server. Its protected
 * and public helpers cover foreground notifications, remote camera shots and Google Fit writes,
 * and the notification helpers depend on the manager and context that onCreate sets.
 */
package com.dradanor.osportplus.base;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.CommonServerParameter;
import com.dradanor.osportplus.bean.FirmAuthorization;
import com.dradanor.osportplus.bean.FitCloudEvent;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.event.MessageEvent;
import com.dradanor.osportplus.function.firmware.ota.service.OTAService2;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.function.shield.ShieldActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.main.StartActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.FBRCUtils;
import com.dradanor.osportplus.utils.KUtils;
import com.dradanor.osportplus.utils.RetrofitUtil;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseService extends Service {
    private static final String TAG = "Service";

    /**
     * Holds the string resource id used as a notification id; openForegroundService and
     * pushNotification pass the same R.string.app_name value, so they all address one
     * notification.
     */
    protected static final int NOTIFICATION_ID = R.string.app_name;
    protected NotificationManager notificationManager;
    /**
     * Set in onCreate from UIUtils; both notification builders are created with it, so
     * getNotification must not run before onCreate.
     */
    private Context sContext = null;
    private Long lastTime = 0L;
    /**
     * Server-aligned time in epoch seconds; it starts as local time when the service object is
     * built and is replaced by getServiceTime from the server answer or the stored deviation.
     */
    Long AccessTimeLimit = System.currentTimeMillis() / 1000;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = UIUtils.getContext();
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Registering here pairs with the unregister in onDestroy, so events reach the service
        // only between the two.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering lets EventBus drop its reference to the destroyed service, so no event
        // reaches it afterwards.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppResponse(MessageEvent event) {
        Log.d(TAG, "onAppResponse: onAppResponse");
        // Objects.equals keeps a null message type from throwing; any other type falls through
        // both checks and is ignored.
        if (Objects.equals(event.getMessageType(), "CHECK_APP_UPDATE")) {
            showInAppUpdateDialog();
            Log.d(TAG, "onAppResponse: onAppResponse1");

        }
        if (Objects.equals(event.getMessageType(), "FIRMWARE_CHECK_VERSION_AUTO")) {
            Slog.d("广播：FIRMWARE_CHECK_VERSION_AUTO");
            String deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();
            // Appending "" turns the stored values into strings; for example a BLE version of 3
            // gives the adapter id "V3".
            String iProtoId = PreferencesHelper.getInstance().getDeviceType() + "";
            String iAdapterId = "V" + PreferencesHelper.getInstance().getBleVersion();
            String curVersion = PreferencesHelper.getInstance().getAppversion();
            FirebaseAnalytics analytics = OsportApplication.getAnalytics();
            analytics.setUserProperty("btdevice", deviceAddress);
            analytics.setUserProperty("protoID", iProtoId);
            analytics.setUserProperty("adapterID", iAdapterId);
            analytics.setUserProperty("curVersion", curVersion);
            Slog.d("输出btdevicebtdevice=" + deviceAddress + "protoID:" + iProtoId + "adapterId:" + iAdapterId + "curVersion:" + curVersion);
            // The user properties are set before the request, so they are recorded even when the
            // server call fails.
            contactDevices();


        }

    }

    /**
     * Asks the device server (remote config xdevice_url) about the watch just connected, with the
     * parameters of the OTA requests. An answer naming the company the watch belongs to opens the
     * Shield notice with it; no answer, an error or an empty answer change nothing.
     */
    private void contactDevices() {
        // Without an http URL in the remote config no request is made at all.
        if (!KUtils.Companion.isHttpUrl(Constants.XdeviceUrl)) {
            return;
        }
        Uri.Builder url = Uri.parse(Constants.XdeviceUrl).buildUpon();
        // Each server parameter becomes one query parameter, so an entry lang=en adds "lang=en" to
        // the URL.
        for (Map.Entry<String, String> parameter : OsportApplication.serverParameter.getValueMap().entrySet()) {
            url.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        // The full URL with parameters is passed to the request; the body is read as text on the
        // io scheduler and parsed on the main thread.
        RetrofitUtil.Companion.getInstance().getRetrofit(false, Constants.XdeviceUrl)
                .create(OTAService2.class).contactDevices(url.toString())
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // Gson reads the JSON object into a Map; an answer without CompanyName leaves
                    // the screen unchanged.
                    Map<?, ?> company = new Gson().fromJson(answer, Map.class);
                    if (company != null && !TextUtils.isEmpty((String) company.get("CompanyName"))) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context, not from an activity.
                        startActivity(new Intent(this, ShieldActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("CompanyName", (String) company.get("CompanyName"))
                                .putExtra("CompanyUrl", (String) company.get("CompanyUrl")));
                    }
                }, throwable -> Slog.d("contactDevices  " + throwable));
    }

    private void getServiceTime() {
        CommonServerParameter serverParameter = OsportApplication.serverParameter;
        String baseUrl = FBRCUtils.getBaseUrl();
        Slog.d("需要检查固件 自动" + baseUrl);
        // The time request is sent only when the remote base URL is an http URL.
        if (KUtils.Companion.isHttpUrl(baseUrl)) {
            Slog.d("需要检查固件 自动" +
                    serverParameter.getAndroidId() + "--" +
                    serverParameter.getPhoneModel() + "--" +
                    serverParameter.getPhoneOsVersion() + "--" +
                    serverParameter.getBtAddress2() + "--" +
                    serverParameter.getBtDevice() + "--" +
                    serverParameter.getFiId() + "--" +
                    serverParameter.getLang() + "--" +
                    serverParameter.getClientType() + "--" +
                    Utils.getPackageName(BaseService.this) + "--" +
                    Utils.getVersionCode(BaseService.this)

            );
            RetrofitUtil.Companion.getInstance().getRetrofit(false, baseUrl)
                    .create(OTAService2.class).gettime(
                    serverParameter.getAndroidId(),
                    serverParameter.getPhoneModel(),
                    serverParameter.getPhoneOsVersion(),
                    serverParameter.getBtAddress2(),
                    serverParameter.getBtDevice(),
                    serverParameter.getFiId(),
                    serverParameter.getLang(),
                    serverParameter.getClientType(),
                    Utils.getPackageName(BaseService.this),
                    Utils.getVersionCode(BaseService.this) + ""
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FirmAuthorization>() {
                        @Override
                        public void accept(FirmAuthorization firmAuthorization) throws Exception {
                            Slog.d("firmAuthorization==  " + firmAuthorization.getTime());
                            // A time of 0 counts as no server time, so local time plus the last
                            // stored deviation is used instead.
                            if (firmAuthorization.getTime() == 0) {
                                Slog.e("getServiceTime: 服务器返回时间为0  $it ");
                                Long l = PreferencesHelper.getInstance().getTimeDeviationValue();
                                AccessTimeLimit = System.currentTimeMillis() / 1000 + l;
                            } else {
                                // The server time is stored and its gap to local time saved;
                                // server 1000 and local 990 store 10, so a later zero answer at
                                // local 2000 gives 2010.
                                AccessTimeLimit = (long) firmAuthorization.getTime();
                                Long l = AccessTimeLimit - System.currentTimeMillis() / 1000;
                                PreferencesHelper.getInstance().setTimeDeviationValue(l);
                            }
                            // The check time is stored in milliseconds after either branch.
                            PreferencesHelper.getInstance().setFirmCheckTime(System.currentTimeMillis());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Slog.d("firmAuthorization=  " + throwable.toString());
                            // A failed request is reported by posting a FitCloudEvent.
                            EventBus.getDefault().post(new FitCloudEvent());
                        }
                    });
        }
    }


    public boolean isEventBusRegisted(Object subscribe) {
        return EventBus.getDefault().isRegistered(subscribe);
    }

    //注册
    public void registerEventBus(Object subscribe) {
        // Checking first avoids registering the same subscriber twice, which EventBus rejects with
        // an exception.
        if (!isEventBusRegisted(subscribe))
            EventBus.getDefault().register(subscribe);
    }

    //注销
    public void unregisterEventBus(Object subscribe) {
        if (isEventBusRegisted(subscribe))
            EventBus.getDefault().unregister(subscribe);
    }



    /**
     * 获取通知栏
     *
     * @param title
     * @param content
     */
    public Notification getNotification(String title, String content) {
        Notification notification = null;
        // From Android O a notification needs a channel; older versions use the compat builder
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_NAME = UIUtils.getString(R.string.notification_running);
            // The channel id is the package name, so every call reuses one channel instead of
            // creating new ones.
            String CHANNEL_ONE_ID = getPackageName();
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            // In this branch the content argument becomes the title and the title argument is not
            // used.
            Notification.Builder builder = new Notification.Builder(sContext, CHANNEL_ONE_ID);
            builder.setContentIntent(PendingIntent.getActivity(this, 0,
                    new Intent(this, StartActivity.class), PendingIntent.FLAG_IMMUTABLE))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(content)
                    .setSmallIcon(R.mipmap.today_steps)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
            // On O and later this call itself puts the service in the foreground under id 1,
            // before the caller's own startForeground.
            startForeground(1, notification);
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(sContext);
            Intent notificationIntent = new Intent(this, StartActivity.class);
            // Intent, icons and texts are set only from API 23 (M), the level where FLAG_IMMUTABLE
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE))
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(UIUtils.getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.today_steps)
                        .setContentText(content)
                        .setWhen(System.currentTimeMillis());
            }
            // Before M the notification is built without any of the settings above.
            notification = mBuilder.build();
        }
        return notification;
    }

    /**
     * 以默认文字开启前台服务
     */
    public void openForegroundService() {
        // Runs with an empty title and the default running text.
        startForeground(R.string.app_name, getNotification("", UIUtils.getString(R.string.notification_running)));
    }

    /**
     * 以指定文字开启前台服务
     */
    public void openForegroundService(String msg) {
        UIUtils.getString(R.string.notification_running);
        startForeground(R.string.app_name, getNotification("", msg));
    }

    /**
     * 关闭前台
     */
    public void closeForegroundService() {
        try {
            // Passing true also removes the foreground notification; any exception is only
            // printed.
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushNotification(Notification mnotification) {
        // Posting under the same id as the foreground notification replaces it rather than adding
        // a second one.
        notificationManager.notify(R.string.app_name, mnotification);
    }

    /**
     * 遥控拍照事件
     */
    protected void remotelyPhotographed() {
        Slog.d("remotelyPhotographed: 拍照");
        // When the camera screen is already on top it receives a broadcast to take a picture;
        // otherwise it is launched.
        if (isCameraActivityTop()) {
            Slog.d("发送本地广播 拍照");
            Intent intent = new Intent(CameraActivity.ACTION_TAKE_PICTURES);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // LocalBroadcastManager delivers only to receivers registered inside this app process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Slog.d("启动拍照界面");
            Intent intent = new Intent(this, CameraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 判断cameraactivity是否在最前端
     *
     * @return
     */
    protected boolean isCameraActivityTop() {
        // Since Android 5.0 getRunningTasks returns only this app's own tasks, which is enough to
        // see whether its camera screen is in front.
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // With no running task the camera screen cannot be on top.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity
                .getClassName().equals(CameraActivity.class.getName());
    }

    /**
     * 插入步数
     *
     * @param step
     */
    protected void insertStep(int step) {
        // Writes are skipped unless the user enabled Google Fit.
        if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
            GoogleFitHistory.getInstance().insertStepData(step);
        }
    }

    protected void updateStep(int step, Date lastSyncTime) {
        // Uses the same Google Fit preference gate as insertStep.
        if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
            GoogleFitHistory.getInstance().updateStepData(step, lastSyncTime);
        }
    }

    /**
     * 按类型写入或更新 Google Fit 数据
     *
     * @param type
     * @param value
     * @param time
     */
    protected void updateData(int type, float value, Date time) {
        // Unlike insertStep and updateStep, this writes without checking the Google Fit
        // preference.
        GoogleFitHistory.getInstance().insertOrUpdateData(type, value, time);
    }

    private void showInAppUpdateDialog() {
        // A new update manager is made per call, and the answer arrives asynchronously through the
        // listeners below.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        Log.d(TAG, "可以更新2");
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // The current date as "yyyy-MM-dd" is stored in the preference that the firmware
            // branch reports as curVersion.
            String date2Str = KUtils.Companion.date2Str(new Date(), "yyyy-MM-dd");
            PreferencesHelper.getInstance().setAppversion(date2Str);
            Log.d(TAG, "可以更新1");
            // Both conditions are required: an update must be available and the immediate flow
            // must be allowed.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                Log.d(TAG, "可以更新");
                // The method shows nothing itself; it only posts APP_UPDATE on the EventBus.
                EventBus.getDefault().post(new MessageEvent("APP_UPDATE"));
            } else {
                Log.d(TAG, "不可以更新");
            }
        }).addOnFailureListener(e -> {
            e.printStackTrace();
            Log.d(TAG, "不可以更新e" + e);
        });
    }
}
