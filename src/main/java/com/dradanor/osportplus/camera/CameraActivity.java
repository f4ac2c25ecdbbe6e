/*
 * Keeps one android.hardware.Camera preview on the SurfaceView while both the surface and the
 * camera permission exist. openCamera runs from surfaceCreated, or from onRequestPermissionsResult
 * when the permission arrives after the surface, and surfaceDestroyed releases the camera. The
 * shutter button, the local broadcast receiver and the EventBus CameraEvent handler all end in
 * takePicture. Its taking flag lets only one capture run at a time. Each JPEG is inserted into
 * MediaStore and written through the content resolver, and then the preview restarts. onCreate
 * puts CRREPA and KCT watches into camera mode, and onDestroy sends camera-mode-off to the KCT,
 * UET, ZH ECG and FitCloud watches.
 */
package com.dradanor.osportplus.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.CameraEvent;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.OutputStream;

/**
 * Remote shutter: a camera preview whose picture is taken by the watch (local broadcast
 * ACTION_TAKE_PICTURES from the services, or CameraEvent state 2) or by the on-screen button, and
 * saved to the phone's pictures. ACTION_FINISH or CameraEvent state 0 close it.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Both actions carry the package prefix so they cannot clash with other apps' action strings;
     * the receiver below listens for them on the local broadcast manager only.
     */
    public static final String ACTION_TAKE_PICTURES = Constants.PACKAGE_NAME + ".camera.TAKE_PICTURES";
    public static final String ACTION_FINISH = Constants.PACKAGE_NAME + ".camera.FINISH";
    private static final int REQUEST_CAMERA = 1;

    private SurfaceHolder holder;
    private Camera camera;
    /**
     * True from the start of a capture until its JPEG callback has saved the file and restarted
     * the preview; releaseCamera clears it too.
     */
    private boolean taking;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only these two actions, so any other action reaching here is
            // ACTION_FINISH.
            if (ACTION_TAKE_PICTURES.equals(intent.getAction())) {
                takePicture();
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initView();
        IntentFilter filter = new IntentFilter(ACTION_TAKE_PICTURES);
        filter.addAction(ACTION_FINISH);
        // Paired with the unregister call in onDestroy, as registerEventBus is paired with
        // unregisterEventBus.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        registerEventBus(this);
        if (PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_CRREPA) {
            CRREPABluetoothService.getInstance().openCamera();
        } else if (PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_FUNDO) {
            // The watch's answer is the shutter message BluetoothServicePresenter drops for Settings.
            KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_setTakePhoto_pack(1));
        }
        // When the permission is still missing, surfaceCreated's openCamera returns early, and the
        // camera is opened later from onRequestPermissionsResult.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void initView() {
        SurfaceView preview = findViewById(R.id.sv_camera_preview);
        holder = preview.getHolder();
        holder.addCallback(this);
        findViewById(R.id.bt_camera_shutter).setOnClickListener(v -> takePicture());
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission closes the screen, because nothing can be shown without the camera.
        if (!hasCameraPermission()) {
            finish();
        } else if (holder.getSurface().isValid()) {
            openCamera();
        }
    }

    private void openCamera() {
        // Both surfaceCreated and the permission result can call this, so a camera that is already
        // open or a missing permission makes it return at once.
        if (camera != null || !hasCameraPermission()) return;
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview by 90 degrees for portrait; the saved JPEG is not
            // rotated by this call.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Slog.e("CameraActivity", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Reset here so that a capture cut off by a release cannot keep a later camera from taking
        // pictures.
        taking = false;
    }

    /** Takes one picture at a time; a shutter press while one is being saved is dropped. */
    private void takePicture() {
        if (camera == null || taking) return;
        taking = true;
        // The third callback receives the JPEG bytes; the shutter and raw callbacks are not used.
        camera.takePicture(null, null, (data, cam) -> {
            savePicture(data);
            // The Camera API stops the preview after a capture, so without this restart the screen
            // would stay frozen on the last frame.
            cam.startPreview();
            taking = false;
        });
    }

    private void savePicture(byte[] jpeg) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Adds a new row to the shared images collection and returns its Uri, which the stream
        // below fills with the JPEG bytes.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Try-with-resources closes the stream even when the write fails; a failure is only
        // logged, so no toast is shown.
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            out.write(jpeg);
            Toast.makeText(this, R.string.camera_saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Slog.e("CameraActivity", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraEvent(CameraEvent event) {
        // Runs on the main thread, as the broadcast receiver and the button do, so takePicture is
        // always entered from one thread.
        if (event.getCameraState() == 2) {
            takePicture();
        } else if (event.getCameraState() == 0) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is given up whenever the surface goes away and is opened again by
        // surfaceCreated when the surface returns.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate, so a closed screen no longer takes
        // pictures or finishes itself.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unregisterEventBus(this);
        // The advanced settings (for the KCT watch, onCreate) put these watches in camera mode.
        switch (PreferencesHelper.getInstance().getDeviceType()) {
            case Constants.DEVICE_TYPE_FUNDO:
                // Its answer to camera mode off is dropped as the answer to camera mode on is.
                PreferencesHelper.getInstance().setPhoneRequireExit(true);
                KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_setTakePhoto_pack(0));
                break;
            case Constants.DEVICE_TYPE_UET:
                UETBleService.getInstance().sendCmd2DeviceShake(false);
                break;
            case Constants.DEVICE_TYPE_ZHECG:
                ZHECGBluetoothService.getInstance().setPhoto(false);
                break;
            case Constants.DEVICE_TYPE_FITCLOUD:
                FitCloudBluetoothService.getInstance().setCameraStatus(false);
                break;
        }
    }
}
