// Stand-in for TwinklingRefreshLayout's SinaRefreshView (not served by any registry): a header with an arrow, a spinner and a hint text.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.lcodecore.tkrefreshlayout.R;

public class SinaRefreshView extends FrameLayout implements IHeaderView {

    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView hint;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.tkrefresh_arrow);
        row.addView(arrow, size, size);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        row.addView(progress, size, size);
        hint = new TextView(context);
        hint.setPadding(size / 2, 0, 0, 0);
        row.addView(hint);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    public void setTextColor(int color) {
        hint.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // The arrow snaps to 180 degrees once fraction reaches 1, whereas the library's
        // SinaRefreshView turns it gradually in proportion to the pull.
        hint.setText(fraction < 1f ? R.string.pull_to_refresh_header_hint_normal
                : R.string.pull_to_refresh_header_hint_ready);
        arrow.setRotation(fraction < 1f ? 0 : 180);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            hint.setText(R.string.pull_to_refresh_header_hint_normal);
            arrow.setRotation(0);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        arrow.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        hint.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    public void onFinish(OnAnimEndListener listener) {
        listener.onAnimEnd();
    }

    @Override
    public void reset() {
        arrow.setRotation(0);
        arrow.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        hint.setText(R.string.pull_to_refresh_header_hint_normal);
    }
}
