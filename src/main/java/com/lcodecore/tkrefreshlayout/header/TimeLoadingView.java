/*
 * Supplies a pull-to-refresh header view that the refresh layout drives through the IHeaderView
 * callbacks. Construction inflates one layout and keeps references to its arrow, hint text,
 * loading image and time texts. While the user drags, onPullingDown and onPullReleasing switch the
 * hint between its normal and ready strings and rotate the arrow. startAnim swaps the arrow for
 * the frame-animated loading image, and reset returns to the arrow and the normal hint.
 */
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.lcodecore.tkrefreshlayout.R;

public class TimeLoadingView extends FrameLayout implements IHeaderView {
    private static final int ROTATE_ANIM_DURATION = 150;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;
    private TextView mHeaderTimeView;
    private TextView mHeaderTimeViewTitle;
    private TextView mHintTextView;
    private RelativeLayout mHeaderContainer;
    private ImageView mArrowImageView;
    private ImageView loadingView;

    public TimeLoadingView(Context context) {
        this(context, null);
    }

    public TimeLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Inflates without a parent and then adds the result as this frame's child. Every later
     * callback assumes these lookups found their views, so a layout lacking one of these ids
     * leaves that field null.
     */
    private void init() {
        View header = inflate(getContext(), R.layout.view_refresh_header, null);
        mHeaderContainer = header.findViewById(R.id.pull_to_refresh_header_content);
        mArrowImageView = header.findViewById(R.id.pull_to_refresh_header_arrow);
        mHintTextView = header.findViewById(R.id.pull_to_refresh_header_hint_textview);
        loadingView = header.findViewById(R.id.iv_loading);
        mHeaderTimeView = header.findViewById(R.id.pull_to_refresh_header_time);
        mHeaderTimeViewTitle = header.findViewById(R.id.pull_to_refresh_last_update_time_text);
        addView(header);
    }

    /**
     * A null or empty label hides only the title, using INVISIBLE so the row keeps its space; the
     * time text is still set to the label.
     */
    public void setLastUpdatedLabel(String label) {
        mHeaderTimeViewTitle.setVisibility(TextUtils.isEmpty(label) ? INVISIBLE : VISIBLE);
        mHeaderTimeView.setText(label);
    }


    /**
     * A fraction of exactly 1 matches neither branch, so the hint keeps whatever it last showed.
     * The rotation scales the pulled fraction by the header's share of its maximum height:
     * fraction 0.5, headHeight 100 and maxHeadHeight 200 give 0.5 * 100 / 200 * 180 = 45 degrees.
     */
    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
        }
        if (fraction > 1f) {
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
        }
        mArrowImageView.setRotation((fraction * headHeight / maxHeadHeight) * 180);
    }



    /**
     * Acts only while the header slides back below the full pull; at a fraction of 1 or more it
     * leaves the hint and arrow untouched. The arrow is swapped back in for the loading image only
     * if the arrow is GONE.
     */
    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
            mArrowImageView.setRotation((fraction * headHeight / maxHeadHeight) * 180);
            if (mArrowImageView.getVisibility() == View.GONE) {
                mArrowImageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the arrow with INVISIBLE and then starts the loading frames. The cast requires the
     * loading image's drawable, which comes from the layout, to be an AnimationDrawable.
     */
    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mArrowImageView.clearAnimation();
        mArrowImageView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
        AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
        //开始动画
        ad.start();
    }

    /**
     * Runs no closing animation: the listener is notified at once, on the calling thread.
     */
    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        //动画结束
        animEndListener.onAnimEnd();
    }


    /**
     * Returns the views to the idle state that onPullingDown starts from: the arrow is shown, the
     * loading image is removed from layout and the hint is normal.
     */
    @Override
    public void reset() {
        mArrowImageView.clearAnimation();
        mArrowImageView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    /**
     * Returns this frame itself, which holds the inflated header as its child.
     */
    @Override
    public View getView(){
        return this;
    }
}
