package com.dradanor.osportplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Constants;

/**
 * TextView whose text follows the app theme (OsportApplication.osportTheme): light text on the
 * black theme, the layout's own colour on every other theme.
 */
public class ThemeTextView extends TextView {

    public ThemeTextView(Context context) {
        super(context);
        applyTheme(this);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(this);
    }

    /**
     * Runs only at construction, so a view keeps the colour of the theme set when it was built.
     * Only the black theme changes it.
     */
    static void applyTheme(TextView view) {
        if (OsportApplication.osportTheme == Constants.APP_THEME_BLACK) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white_color));
        }
    }
}
