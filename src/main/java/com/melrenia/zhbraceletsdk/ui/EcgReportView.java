package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.melrenia.zhbraceletsdk.R;

/**
 * 心电报告: a stored ECG record replayed point by point, the last 20 s on screen.
 */
public class EcgReportView extends TraceView {

    public EcgReportView(Context context, AttributeSet attrs) {
        // 2500 points at 125 samples per second fill the 20 s window.
        super(context, attrs, 2500, R.color.zh_ecg_line);
    }

    /**
     * The samples of a record stored as "v1,v2,...," (the trailing comma gives no empty entry).
     */
    public String[] getData(String ecgDataArr) {
        // split drops trailing empty strings, so "5,7," gives two samples. Null throws.
        return ecgDataArr.split(",");
    }
}
