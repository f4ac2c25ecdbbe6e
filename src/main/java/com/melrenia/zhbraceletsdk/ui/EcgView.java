package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.melrenia.zhbraceletsdk.R;

/**
 * 心电图: the live ECG trace, the last 4 s at 125 samples per second.
 */
public class EcgView extends TraceView {

    public EcgView(Context context, AttributeSet attrs) {
        // 500 points is 4 s at 125 samples per second.
        super(context, attrs, 500, R.color.zh_ecg_line);
    }
}
