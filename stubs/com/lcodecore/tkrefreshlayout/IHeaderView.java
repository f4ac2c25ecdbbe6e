// Stand-in for TwinklingRefreshLayout (not served by any registry): the header that shows the pull and refresh states.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** fraction is the pulled distance over headHeight: 1 or more means release to refresh. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** Called by finishRefreshing; the header calls listener.onAnimEnd() once it is done. */
    void onFinish(OnAnimEndListener listener);

    void reset();
}
