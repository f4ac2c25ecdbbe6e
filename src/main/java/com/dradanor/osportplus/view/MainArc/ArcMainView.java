/*
 * Arc-shaped step-progress widget: it inflates a layout holding an ArcProgress, an icon and four
 * text views, then sizes and colours them from XML attributes. refresh writes the current step
 * count and the goal line, then animates the arc from 0 up to the percentage of the goal reached,
 * over 500 ms on a fixed scale of 100. The setters return this so calls can be chained.
 */
package com.dradanor.osportplus.view.MainArc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.ThemeTextView;

public class ArcMainView extends RelativeLayout {
    private int MaxProgress = 1000;
    private int CurrProgress = 0;
    private String TopStr = "";
    private String BotStr = "";

    private ArcProgress arcProgress;
    private ImageView img_arc_icon;
    private ThemeTextView tv_curr_step, tv_goal_num, tv_str_goal, tv_str_steps;

    public ArcMainView(Context context) {
        this(context, null);
    }

    public ArcMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_arc_main_layout, this);
        arcProgress = findViewById(R.id.arcProgress);
        img_arc_icon = findViewById(R.id.img_Arc_icon);
        tv_curr_step = findViewById(R.id.tv_curr_step);
        tv_goal_num = findViewById(R.id.tv_goal_num);
        tv_str_goal = findViewById(R.id.tv_str_goal);
        tv_str_steps = findViewById(R.id.tv_str_steps);


        // Attributes are read by position within the ArcMainView styleable, so indices 0 to 6 and
        // 8 must match the order declared there; each missing attribute falls back to the default
        // given here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcMainView);

        arcProgress.setBoardWidth(typedArray.getInt(0, 20));
        arcProgress.setArc_Radius(typedArray.getInt(3, 180));
        arcProgress.setProgressColor(typedArray.getColor(2, Color.YELLOW));

        tv_curr_step.setTextSize(typedArray.getInt(4, 20));
        tv_goal_num.setTextSize(typedArray.getInt(5, 20));
        tv_str_goal.setTextSize(typedArray.getInt(6, 20));
        tv_str_steps.setTextSize(typedArray.getInt(8, 15));
        img_arc_icon.setImageResource(typedArray.getResourceId(1, Color.BLUE));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void refresh(float TOTAL_STEPS, float curStep) {

        //从0开始的动画
        tv_curr_step.setText(String.valueOf((int) curStep));
        // Both numbers are truncated for display, so 7999.6 steps shows as 7999.
        tv_str_goal.setText(UIUtils.getString(R.string.main_today_goal) + " " + String.valueOf((int) TOTAL_STEPS));
        // The target is a truncated percentage: 2500 of 8000 steps gives 31.25 and animates to 31.
        // More steps than the goal give a value above 100, and a goal of 0 with positive steps
        // casts infinity to Integer.MAX_VALUE.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (curStep / TOTAL_STEPS * 100));
        animator.setDuration(500); //动画时长（毫秒）
        animator.setRepeatCount(0); //设置动画重复次数
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast only unboxes them.
                int curValue = (int) animation.getAnimatedValue();
                arcProgress.setProgress(curValue); //设置百分比
            }
        });
        animator.start();
        // The scale is 100 because every value the animator sends is a percentage.
        arcProgress.setMax(100);
        arcProgress.refresh(); //刷新，onDraw--->重绘
        invalidate();
    }

    public ArcMainView setCurrStep(int CurrProgress) {
        // Zero and negative values are ignored, keeping the earlier value; the defaults are 0
        // current and 1000 maximum steps.
        if (CurrProgress > 0) {
            this.CurrProgress = CurrProgress;
        }
        return this;
    }

    public ArcMainView setMaxStep(int MaxProgress) {
        if (MaxProgress > 0) {
            this.MaxProgress = MaxProgress;
        }
        return this;
    }

    public ArcMainView setCustomTitle(String top, String bottom) {
        if (top.isEmpty() && bottom.isEmpty()) {
            this.TopStr = top;
            this.BotStr = bottom;
        }
        return this;
    }

    public ArcMainView setIcon(int icon) {
        img_arc_icon.setImageResource(icon);

        return this;
    }

}
