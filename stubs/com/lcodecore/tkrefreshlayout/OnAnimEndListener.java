// Stand-in for TwinklingRefreshLayout (not served by any registry): tells the layout that the header's finish animation is over.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
