package com.dradanor.osportplus.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.OsportApplication;

/**
 * Access to the application context and its resources from anywhere, plus a few view helpers.
 * The context is the running OsportApplication, so nothing here works before it is created.
 */
public class UIUtils {

    public static Context getContext() {
        return OsportApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    public static View inflate(int layoutId) {
        // With no parent, the root's layout_ attributes are dropped until the view is added to
        // one.
        return View.inflate(getContext(), layoutId, null);
    }

    public static int dip2px(int dip) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 28
        // px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // A framework resource looked up by name. Without it the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** The text with the characters from start to end (exclusive) in the colour. */
    public static SpannableStringBuilder changeTextColor(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // start and end must lie within the text, or setSpan throws. Text typed at either edge is
        // not coloured.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** Address of the bound watch. */
    public static String getDeviceAddress() {
        return PreferencesHelper.getInstance().getDeviceAddress();
    }

    /** Name of the bound watch. */
    public static String getDeviceName() {
        return PreferencesHelper.getInstance().getDeviceName();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getVerName() {
        return Utils.getVersionName(getContext());
    }
}
