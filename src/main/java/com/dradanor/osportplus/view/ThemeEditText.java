package com.dradanor.osportplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose text follows the app theme like ThemeTextView.
 */
public class ThemeEditText extends EditText {

    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On the black theme this sets the light text colour. Otherwise the layout's colour stays.
        ThemeTextView.applyTheme(this);
    }
}
