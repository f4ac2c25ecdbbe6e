/*
 * Arc progress widget with a centered icon and two text lines, a value on top and a unit below.
 * The attribute constructor inflates the layout and styles the arc and texts from XML attributes.
 * It sizes the icon by scaling a design size from a 1080-pixel-wide layout to the real screen
 * width. refresh shows the value and unit, then animates the arc from 0 to the percentage reached
 * over 500 ms. Child views exist only after the attribute constructor has run; setIcon and
 * setCustomTitle check for that, refresh does not.
 */
package com.dradanor.osportplus.view.MainArc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ThemeTextView;

/**
 * 主流程：
 * 1.传入总步数，内部与当前步数进行计算，取得百分比率
 */

public class ArcView extends RelativeLayout {
    private int MaxProgress = 1000;
    private int CurrProgress = 0;
    private String TopStr = "0.0";
    private String BotStr = "--";

    private ArcProgress arcProgress;
    private ImageView img_arc_icon;
    private ThemeTextView tv_custom_top, tv_custom_bottom;
    private LinearLayout ll_Custon;

    /**
     * Only calls super, so no layout is inflated and every child view field stays null.
     */
    public ArcView(Context context) {
        super(context);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_arc_layout, this);
        arcProgress = findViewById(R.id.arcProgress);
        img_arc_icon = findViewById(R.id.img_Arc_icon);
        tv_custom_top = findViewById(R.id.tv_custom_top);
        tv_custom_bottom = findViewById(R.id.tv_custom_bottom);
        ll_Custon = findViewById(R.id.ll_Custon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);

        arcProgress.setBoardWidth(typedArray.getInt(0, 20));
        arcProgress.setArc_Radius(typedArray.getInt(3, 180));
        arcProgress.setProgressColor(typedArray.getColor(2, Color.BLUE));
        // Until refresh runs, the arc shows 0 of 1000, so it starts empty.
        arcProgress.setProgress(CurrProgress);
        arcProgress.setMax(MaxProgress);
        arcProgress.invalidate();
        tv_custom_top.setTextSize(typedArray.getInt(6, 15));
        tv_custom_bottom.setTextSize(typedArray.getInt(4, 15));
        // Icon edge length in design pixels, default 50, converted to screen pixels below.
        int Radius = typedArray.getInt(5, 50);
        img_arc_icon.setImageResource(typedArray.getResourceId(1, Color.BLUE));

        // Width and height use the same value, so the icon is square and centered over the arc.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GetLocalResolution(Radius), GetLocalResolution(Radius));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_arc_icon.setLayoutParams(params);
        tv_custom_top.setText(TopStr);
        tv_custom_bottom.setText(BotStr);
    }

    // 按 1080 宽度的设计稿换算为当前屏幕上的像素
    public int GetLocalResolution(float radius) {
        double screenWidth = getScreenWidth();
        // Example: on a 720-pixel-wide screen curt is 1.5, so 50 becomes 33 pixels after
        // truncation; on a 1440-pixel screen curt is 0.75 and 50 becomes 66.
        double curt = 1080 / screenWidth;
        int size = (int) (radius / curt);
        return size;
    }


    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);    //获取系统服务来获取大小
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    //修改标题，以及，进度

    public void refresh(float TOTAL_STEPS, float curStep, String strUnit) {

        tv_custom_bottom.setText(strUnit);
        if (curStep > curStep) {

        } else if (curStep == curStep) {

        }
        // String.valueOf on a float keeps a decimal part, so 12 steps show as 12.0, in line with
        // the 0.0 default.
        tv_custom_top.setText(String.valueOf(curStep));

        //从0开始的动画
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (curStep / TOTAL_STEPS * 100));
        animator.setDuration(500); //动画时长（毫秒）
        animator.setRepeatCount(0); //设置动画重复次数
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                arcProgress.setProgress(curValue); //设置百分比
            }
        });
        animator.start();
        // The arc switches to a scale of 100 because the animator sends percentages; for example,
        // 3.5 of 10 gives 35.
        arcProgress.setMax(100);
        arcProgress.refresh(); //刷新，onDraw--->重绘
        invalidate();


    }

    public ArcView setIcon(int icon_id) {
        if (img_arc_icon != null) {
            img_arc_icon.setImageResource(icon_id);
        }
        return this;
    }


    /**
     * Stores both strings and, when the layout exists, shows them right away. Checking only the
     * top view is enough because both text views are null together when the single-argument
     * constructor was used.
     */
    public ArcView setCustomTitle(String top, String bottom) {
        Log.d("ArcView", "top: " + top + "   bot:  " + bottom);
        this.TopStr = top;
        this.BotStr = bottom;
        if (tv_custom_top != null) {
            tv_custom_top.setText(top);
            tv_custom_bottom.setText(BotStr);
        }
        return this;
    }

}
