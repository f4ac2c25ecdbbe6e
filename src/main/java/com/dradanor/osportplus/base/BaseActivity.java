/*
 * Holds behaviour shared by the app's screens. onCreate applies the stored theme, and helpers
 * cover popups over a dimmed window, notifications that open a link, storage and location checks,
 * double-press exit, EventBus registration and sharing a screenshot. Most interface methods pass
 * straight through to a system service or utility. The window alpha is the one piece of state that
 * showPopup and its dismiss listener share: it is set to 0.3 on show and back to 1 on dismiss.
 */
package com.dradanor.osportplus.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.KUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens. Subclasses set their layout and call their own initView.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity {

    /**
     * The same id creates the channel and builds each notification, so the two must match for the
     * notification to show on Android O and later.
     */
    private static final String NOTIFICATION_CHANNEL = "com.dradanor.osportplus.push";
    private static final long EXIT_INTERVAL = 2000;
    /** The styles of the skin screen's themes, by theme value (Constants.APP_THEME_WHITE ..). */
    private static final int[] THEMES = {R.style.AppTheme_White, R.style.AppTheme_Black, R.style.AppTheme_Blue,
            R.style.AppTheme_Gray, R.style.AppTheme_DeepBlue};

    /**
     * This is null until onCreate has run.
     */
    protected Context mContext;
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme, before any content is set; a brand's own theme keeps AppTheme.
        if (OsportApplication.osportTheme < THEMES.length) {
            // The theme value is used directly as the index, so 2 picks AppTheme_Blue.
            setTheme(THEMES[OsportApplication.osportTheme]);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public abstract void initView();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void backgroundAlpha(float BG) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to the whole window, from 0 (clear) to 1 (opaque).
        lp.alpha = BG;
        getWindow().setAttributes(lp);
    }

    /** Shows contentView at the bottom of anchor over a dimmed screen; cancelId closes it. */
    protected PopupWindow showPopup(View contentView, int cancelId, View anchor) {
        backgroundAlpha(0.3f);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Full opacity comes back on any dismissal: the cancel view, a touch outside or back.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        // contentView must contain a view with cancelId, otherwise findViewById returns null and
        // this line throws.
        contentView.findViewById(cancelId).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    @Override
    public void PushNotification(int count, String title, String docUrl) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this is
            // safe to repeat for every notification.
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Android 12 and later require a mutability flag; tapping the notification opens docUrl in
        // whatever app handles the view action.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(docUrl)), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The count doubles as the notification id: a later call with the same count replaces that
        // notification, while different counts stack.
        manager.notify(count, builder.build());
    }

    @Override
    public void checkMemoryCard() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, R.string.memory_card_missing, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean hasLocationGPS() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean hasLocationNetWork() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** A second back press within two seconds closes the screen; the first one only warns. */
    @Override
    public void isExit() {
        long now = System.currentTimeMillis();
        // lastBackTime starts at 0, so the first press always warns. With presses at 10000 and
        // 11500 ms the gap is 1500, which is not above 2000, so the screen finishes.
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            Toast.makeText(this, R.string.exit_press_again, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean hasInternetConnected() {
        return KUtils.Companion.isConnected(this);
    }

    public void registerEventBus(Object subscribe) {
        // EventBus throws when an object registers twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    public void unregisterEventBus(Object subscribe) {
        // The matching check lets unregister be called even if register never ran.
        if (EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

    /** Shares a picture of the screen as it is shown now. */
    public void showShare() {
        View view = getWindow().getDecorView();
        // The bitmap matches the decor view's size; before layout that size is 0 and createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The fixed name means each share overwrites the previous picture.
        File file = new File(Constants.SDPATH, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Slog.e("share", e);
            // If writing fails, nothing is shared.
            return;
        }
        // getUriForFile throws unless this directory is among the paths configured for that
        // FileProvider authority.
        Uri uri = FileProvider.getUriForFile(this, Constants.URI_FOR_FILE, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This grants the chosen app read access to the content URI for this share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
    }
}
