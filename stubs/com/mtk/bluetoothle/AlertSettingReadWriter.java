// Stand-in for the MediaTek SmartDevice SDK (not served by any registry): the phone's alert switches, kept in SharedPreferences.
package com.mtk.bluetoothle;

import android.content.Context;
import android.content.SharedPreferences;

public final class AlertSettingReadWriter {

    private AlertSettingReadWriter() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("alert_settings", Context.MODE_PRIVATE);
    }

    public static boolean getSwtichPreferenceEnabled(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setSwtichPreferenceEnabled(Context context, String key, boolean enabled) {
        prefs(context).edit().putBoolean(key, enabled).apply();
    }
}
