/*
 * Requests a WeChat binding QR code for the connected device and displays it. onCreate registers a
 * receiver for the add-wechat broadcast and reads the device type from preferences to choose which
 * stored address to use. It then asks NetWorkManager for the QR code, passing that address and the
 * manufacturer code. When a broadcast arrives with a wechatUrl inside its qrcBack bundle, a worker
 * thread encodes the URL as a 600x600 QR image and writes it as a JPEG. Glide then loads the file
 * into the ImageView on the UI thread. The receiver is unregistered in onDestroy, and onResume
 * sets the background colour from the app theme.
 */
package com.dradanor.osportplus.function.clenovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.NetWorkManager;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.request.DeviceInfo;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LenovoActivity extends BaseActivity {
    private static final String TAG = "LenovoActivity";
    private NetWorkManager mNetWorkManager;
    //厂家编号
    private long MANUF_CODE_CHENYU = 10015940L;
    /**
     * Read from preferences and used only to choose which stored device address to send.
     */
    private int deviceType;
    private PreferencesHelper preferencesHelper ;
    private String deviceAddress;

    private ImageView iv_QRView;
    private LinearLayout ll_lenovo_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lenovo);
        initToobar();
        ll_lenovo_main = findViewById(R.id.ll_lenovo_main);
        iv_QRView = findViewById(R.id.iv_QRView);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradanor.lenovo.addwechat");
        // The receiver is registered before init() sends the request, so a broadcast answering
        // that request cannot arrive before the activity listens for it.
        registerReceiver(broadcastReceiver,intentFilter);
        preferencesHelper = PreferencesHelper.getInstance();
        deviceType = preferencesHelper.getDeviceType();
        // Types 1 and 2 use the plain stored address and type 0 uses the MTK address; any other
        // type leaves deviceAddress null, and init still builds a DeviceInfo with it.
        if (deviceType == 1 || deviceType == 2){
            deviceAddress =  preferencesHelper.getDeviceAddress();
        }else if (deviceType ==0){
            deviceAddress =   preferencesHelper.getDeviceAddressMTK();
        }
        init(deviceAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is an instance field, so the same
        // object is removed.
        unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dradanor.lenovo.addwechat")){
                // The URL is nested in a bundle under qrcBack; a null or empty wechatUrl makes
                // createQRImage return false, so no image is shown.
                Bundle bundleExtra = intent.getBundleExtra("qrcBack");
                String wechatUrl = bundleExtra.getString("wechatUrl");
                CreateQrCode(wechatUrl);
            }
        }
    };

    private void init(String deviceAddress) {
        mNetWorkManager = new NetWorkManager(LenovoActivity.this);

        if (mNetWorkManager == null)
            return;

        // The request carries the device address and the manufacturer code held in
        // MANUF_CODE_CHENYU.
        DeviceInfo deviceInfo = new DeviceInfo(deviceAddress, MANUF_CODE_CHENYU);
        mNetWorkManager.getWechatQRCode(deviceInfo);
    }


    private void CreateQrCode(String wechatUrl) {
        // Encoding and the JPEG write run on a new thread to keep them off the UI thread; only the
        // Glide load is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = wechatUrl;
                File file1 = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsoluteFile();

                if (!file1.exists()) {
                    file1.mkdir();
                }
                // The path is the DCIM directory's absolute path with .jpeg appended, so a path
                // ending in DCIM becomes one ending in DCIM.jpeg.
                String file_path = file1.getAbsolutePath() + ".jpeg";
                Log.d(TAG, "run: 二维码保存地址" + file_path);
                // The image is requested at 600 by 600 pixels with no logo.
                boolean createQRImage = createQRImage(text, 600, 600, null, file_path);
                if (createQRImage){
                    if (iv_QRView != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(file_path);
                                // Glide reads the saved file back rather than using the bitmap
                                // directly, because the bitmap stays local to createQRImage.
                                Glide.with(LenovoActivity.this).load(file).into(iv_QRView);
                            }
                        });
                    }
                }

            }
        }).start();
    }

    /**
     * 生成二维码Bitmap
     *
     * @param url        地址或者内容、数据
     * @param widthPix   图片宽度
     * @param heightPix  图片高度
     * @param filePath   用于存储二维码图片的文件路径
     * @param logoBitmap 二维码图片区域展示的logo图标，可以为null
     * @return 生成二维码及保存文件是否成功
     */
    public static boolean createQRImage(String url, final int widthPix,
                                        final int heightPix, Bitmap logoBitmap, String filePath) {
        try {
            // A null or empty string is rejected before encoding, because ZXing cannot encode
            // empty content.
            if (url == null || "".equals(url)) {
                return false;
            }

            Map<EncodeHintType, Object> hs = new HashMap<>();
            // UTF-8 lets non-ASCII text be encoded, and level H is ZXing's highest
            // error-correction level, which makes the symbol denser.
            hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hs.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);
            // QRCodeWriter scales the code, including its quiet-zone margin, to the requested
            // width and height, so the matrix is widthPix by heightPix.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hs);
            int[] pixel = new int[widthPix * heightPix];

            // Pixels are stored row by row at index y * width + x; with width 600, the module at x
            // 5, y 2 lands at index 1205. Set modules become opaque black and all others opaque
            // white.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixel[y * widthPix + x] = 0xff000000;
                    } else {
                        pixel[y * widthPix + x] = 0xffffffff;
                    }

                }
            }

            // 生成二维码图片的格式，使用ARGB_8888

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because each row in the array is exactly one image row.
            bitmap.setPixels(pixel, 0, widthPix, 0, 0, widthPix, heightPix);
            // The result is whether the JPEG compression at quality 100 succeeded; a failure
            // returns false without an exception.
            return bitmap != null
                    && bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    new FileOutputStream(filePath));
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 初始化Toobar
     */
    private void initToobar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // The default title is blanked because the visible title is the separate
        // toolbar_main_title TextView.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView mTitle = findViewById(R.id.toolbar_main_title);
        mTitle.setText(UIUtils.getString(R.string.lenovo_add_wechat));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (ll_lenovo_main != null) {
            // The background is reapplied on every resume, so a theme change made elsewhere shows
            // when the user returns; theme 1 gives black and any other value gives white.
            if (OsportApplication.osportTheme == 1) {
                ll_lenovo_main.setBackgroundColor(Color.BLACK);
            } else {
                ll_lenovo_main.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
