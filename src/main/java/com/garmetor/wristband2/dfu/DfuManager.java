/*
 * Drives a firmware or dial update as a chain of stages reported through DfuCallback: check the
 * file (after an optional download), ask the connected band to enter DFU mode, scan for it by
 * address, then hand the file to the DFU service. Call init first, since it creates the downloader
 * and updater every later call uses, and call release at the end. The current stage doubles as the
 * error type. Every callback is posted to the main thread, and a null callback silently drops it.
 */
package com.garmetor.wristband2.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Sends a firmware package or a dial to the band: the file is downloaded (for an http(s) uri) and
 * checked, the band is told to reboot into DFU mode, found by a scan and then updated through the
 * DFU library.
 */
public class DfuManager {

    public static final int STATE_CHECK_DFU_FILE = 1;
    public static final int STATE_CHECK_DFU_MODE = 2;
    public static final int STATE_FIND_DFU_DEVICE = 3;
    public static final int STATE_DFU_ING = 4;

    private static final int ERROR_FILE = 1;
    private static final int ERROR_NO_DEVICE = 2;
    private static final int ERROR_ENTER_DFU_MODE = 3;
    private static final int ERROR_DEVICE_NOT_FOUND = 4;
    private static final int ERROR_ABORTED = 5;

    /**
     * If no scan result arrives within this many seconds, the scan for the rebooted band fails
     * with a timeout.
     */
    private static final int SCAN_TIMEOUT_SECONDS = 30;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FirmwareDownloader downloader;
    private AbstractDfuUpdater updater;
    private DfuCallback dfuCallback;
    private Disposable disposable;
    /**
     * Written on whatever thread a stage runs on and read by the error handler, hence volatile.
     */
    private volatile int state;
    private boolean isDial;
    /**
     * Sent with the DFU mode request: 1 or 0 for a silent firmware upgrade, or the dial slot for a
     * dial.
     */
    private byte flag;

    public DfuManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init() {
        downloader = new FirmwareDownloader(context);
        downloader.setListener(new FirmwareDownloader.EmptyDownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                checkDfuMode(filePath);
            }

            @Override
            public void onError(int error) {
                fail(error);
            }
        });
        updater = new LibraryDfuUpdater(context);
        updater.setListener(new AbstractDfuUpdater.DfuListener() {
            @Override
            public void onSuccess() {
                if (dfuCallback != null) {
                    dfuCallback.onSuccess();
                }
            }

            @Override
            public void onError(int error) {
                fail(error);
            }

            @Override
            public void onProgressChanged(int percent) {
                if (dfuCallback != null) {
                    dfuCallback.onProgressChanged(percent);
                }
            }
        });
        updater.start();
    }

    public void setDfuCallback(DfuCallback dfuCallback) {
        this.dfuCallback = dfuCallback;
    }

    /**
     * Sends a firmware package.
     *
     * @param uri    a file path or an http(s) address
     * @param silent upgrade without asking on the band
     */
    public void start(String uri, boolean silent) {
        // The silent choice travels as the flag byte: true gives 1, false gives 0.
        begin(uri, false, (byte) (silent ? 1 : 0));
    }

    public void upgradeFirmware(String uri, boolean silent) {
        start(uri, silent);
    }

    /**
     * @param binFlag the dial slot on the band
     */
    public void upgradeDial(String uri, byte binFlag) {
        begin(uri, true, binFlag);
    }

    private void begin(String uri, boolean isDial, byte flag) {
        // Drops any earlier run's scan chain and download first; a transfer already handed to the
        // DFU service is not stopped here.
        cancel();
        this.isDial = isDial;
        this.flag = flag;
        setState(STATE_CHECK_DFU_FILE);
        // Only the prefix counts: any uri starting with http, which covers https, is downloaded,
        // while a path such as /sdcard/fw.zip is checked at once.
        if (uri.startsWith("http")) {
            downloader.download(uri);
        } else {
            checkDfuMode(uri);
        }
    }

    private void checkDfuMode(String path) {
        File file = new File(path);
        // A missing path, a directory or an empty file all end with error 1 in the file check
        // stage.
        if (!file.isFile() || file.length() == 0) {
            fail(ERROR_FILE);
            return;
        }
        setState(STATE_CHECK_DFU_MODE);
        WristbandManager manager = WristbandApplication.getWristbandManager();
        String address = manager.getConnectedAddress();
        // Without an address there is nothing to scan for, so the run ends with error 2.
        if (address == null) {
            fail(ERROR_NO_DEVICE);
            return;
        }
        // A band that is not connected is taken to wait in DFU mode already, as after a failed try.
        Completable enterDfuMode = manager.isConnected()
                ? manager.enterDfuMode(isDial, flag).doOnComplete(manager::close)
                : Completable.complete();
        // A failure while the DFU mode request runs leaves the state at STATE_CHECK_DFU_MODE and
        // maps to error 3. Once the scan has set STATE_FIND_DFU_DEVICE, any failure, such as the
        // timeout, maps to error 4.
        disposable = enterDfuMode
                .andThen(Single.defer(() -> {
                    setState(STATE_FIND_DFU_DEVICE);
                    return WristbandApplication.getRxBleClient()
                            .scanBleDevices(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                                    new ScanFilter.Builder().setDeviceAddress(address).build())
                            .firstOrError()
                            .timeout(SCAN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                }))
                .subscribe(scanResult -> handler.post(() -> {
                    // Runs on the main thread through the handler, using the first scan result
                    // that matches the address.
                    setState(STATE_DFU_ING);
                    updater.startUpdate(scanResult.getBleDevice().getBluetoothDevice(), path, false);
                }), throwable -> fail(state == STATE_CHECK_DFU_MODE ? ERROR_ENTER_DFU_MODE : ERROR_DEVICE_NOT_FOUND));
    }

    /**
     * The new value is captured for the callback, so each stage is reported even if the next
     * follows quickly; isDial is read when the post runs.
     */
    private void setState(int state) {
        this.state = state;
        handler.post(() -> {
            if (dfuCallback != null) {
                dfuCallback.onStateChanged(state, isDial);
            }
        });
    }

    private void fail(int errorCode) {
        // Captured before posting, so the error type is the stage the run was in when it failed.
        int errorType = state;
        handler.post(() -> {
            if (dfuCallback != null) {
                dfuCallback.onError(errorType, errorCode);
            }
        });
    }

    private void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
        downloader.cancel();
    }

    public void release() {
        cancel();
        downloader.release();
        updater.stop();
        // Clearing the callback also silences any state or error posts still queued on the main
        // thread.
        dfuCallback = null;
    }

    /**
     * Runs the transfer in {@link DfuService}: a zip as an init packet plus image, any other file as
     * an application image.
     */
    private static class LibraryDfuUpdater extends AbstractDfuUpdater {

        /**
         * Maps DFU library events to the shared listener. Progress passes the percent, completion
         * reports success, an abort reports error 5, and library errors pass their code unchanged.
         */
        private final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
                listener.onProgressChanged(percent);
            }

            @Override
            public void onDfuCompleted(String deviceAddress) {
                listener.onSuccess();
            }

            @Override
            public void onDfuAborted(String deviceAddress) {
                listener.onError(ERROR_ABORTED);
            }

            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                listener.onError(error);
            }
        };

        LibraryDfuUpdater(Context context) {
            super(context);
        }

        @Override
        public void start() {
            DfuServiceListenerHelper.registerProgressListener(context, progressListener);
        }

        @Override
        public void startUpdate(BluetoothDevice device, String filePath, boolean isBleDebug) {
            // Runs without a notification and not as a foreground service.
            DfuServiceInitiator initiator = new DfuServiceInitiator(device.getAddress())
                    .setDisableNotification(true)
                    .setForeground(false);
            // Only the extension decides: fw.zip goes in as a package, while fw.bin or fw.hex goes
            // in as an application image.
            if (filePath.endsWith(".zip")) {
                initiator.setZip(filePath);
            } else {
                initiator.setBinOrHex(DfuBaseService.TYPE_APPLICATION, filePath);
            }
            initiator.start(context, DfuService.class);
        }

        @Override
        public void stop() {
            DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);
        }
    }
}
