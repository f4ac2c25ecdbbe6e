package com.dradanor.osportplus.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers for screens with text fields.
 */
public class DevilUtil {

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Whether a touch lands outside the focused text field, so the keyboard should close. */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        // Only a focused text field can need its keyboard closed.
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        // location is in window coordinates, so the event must be too. The comparisons are strict,
        // so a touch exactly on an edge counts as outside.
        return !(event.getX() > left && event.getX() < left + view.getWidth()
                && event.getY() > top && event.getY() < top + view.getHeight());
    }
}
