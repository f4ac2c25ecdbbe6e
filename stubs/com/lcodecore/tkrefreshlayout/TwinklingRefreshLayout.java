// Stand-in for TwinklingRefreshLayout (not served by any registry): pull the content down past the header's height and release to refresh.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * Holds one content view. When the content is scrolled to its top, dragging down moves it down
 * (at half the finger's speed, up to the maximum head height) and uncovers the header above it.
 * Released at or past the header's height, the layout refreshes until finishRefreshing().
 * There is no footer: load-more and bottom overscroll are never shown.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final float density;
    private final int touchSlop;
    private float headHeight;
    private float maxHeadHeight;
    private IHeaderView header;
    private RefreshListenerAdapter listener;
    private float offset;
    private float downY;
    private boolean refreshing;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = 80 * density;
        maxHeadHeight = 120 * density;
        setHeaderView(new SinaRefreshView(context));
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) {
            removeView(header.getView());
        }
        header = headerView;
        addView(headerView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
        applyOffset(offset);
    }

    /** In dp. */
    public void setMaxHeadHeight(float maxHeightDp) {
        maxHeadHeight = Math.max(maxHeightDp * density, headHeight);
    }

    /** Accepted for the library's API; this layout shows no bottom overscroll. */
    public void setOverScrollBottomShow(boolean show) {
    }

    /** Accepted for the library's API; this layout has no load-more footer. */
    public void setEnableLoadmore(boolean enable) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void startRefresh() {
        animateTo(headHeight, this::beginRefresh);
    }

    public void finishRefreshing() {
        header.onFinish(() -> animateTo(0, () -> {
            refreshing = false;
            header.reset();
            if (listener != null) {
                listener.onFinishRefresh();
            }
        }));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop) {
            View content = content();
            return content == null || !content.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows half the finger's travel in a straight line, clamped to
                // 0..maxHeadHeight (a 100 px drag gives an offset of 50 px), whereas the library
                // eases the pull with a decelerating damping curve.
                applyOffset(Math.max(0, Math.min((ev.getY() - downY) / 2, maxHeadHeight)));
                header.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset >= headHeight) {
                    animateTo(headHeight, this::beginRefresh);
                } else {
                    animateTo(0, null);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void beginRefresh() {
        refreshing = true;
        header.startAnim(maxHeadHeight, headHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void animateTo(float target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(a -> {
            applyOffset((float) a.getAnimatedValue());
            if (!refreshing && target == 0) {
                header.onPullReleasing(offset / headHeight, maxHeadHeight, headHeight);
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        end.run();
                    }
                }
            });
        }
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        header.getView().setTranslationY(offset - headHeight);
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header.getView()) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
