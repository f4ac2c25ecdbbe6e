package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.melrenia.zhbraceletsdk.R;

/**
 * 脉搏波: the live PPG trace, the last 4 s at 125 samples per second.
 */
public class PpgView extends TraceView {

    public PpgView(Context context, AttributeSet attrs) {
        // The capacity of 500 is 4 s times 125 samples per second.
        super(context, attrs, 500, R.color.zh_ppg_line);
    }
}
