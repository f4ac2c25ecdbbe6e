/*
 * Static helpers: one reports whether BandAddressStore holds a non-empty band address, one checks
 * the secure settings for a notification listener from this app's package, and one opens the
 * system screen that grants that access.
 */
package com.melrenia.zhbraceletsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.melrenia.zhbraceletsdk.service.BandAddressStore;

public class ZhBraceletUtils {
    /**
     * Secure setting that holds the enabled listeners as flattened component names joined by
     * colons.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * 判断绑定的设备
     * @return true 为手环设备
     */
    public static boolean DeviceIsBand(Context mContext) {
        BandAddressStore spBendStore = new BandAddressStore(mContext);
        String address = spBendStore.getBandAddress();
        // Null and empty both mean no band; any other stored string returns true, whatever its
        // content.
        if (address != null && !address.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断 通知权限 是否打开
     */
    public static boolean isEnabled(Context con) {
        String pkgName = con.getPackageName();
        final String flat = Settings.Secure.getString(con.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        // An unset or empty setting means no listener is enabled, so control falls through to
        // false.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName
                        .unflattenFromString(names[i]);
                if (cn != null) {
                    // Only the package is compared, so any listener class from this app counts as
                    // enabled.
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 转到通知权限界面
     */
    public static void openNotificationAccess(Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // No FLAG_ACTIVITY_NEW_TASK is added, so this relies on an Activity context.
        context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
