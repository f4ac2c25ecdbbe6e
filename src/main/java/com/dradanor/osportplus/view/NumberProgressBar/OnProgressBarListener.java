/*
 * Callback receiving a progress bar's current value together with its maximum.
 */
package com.dradanor.osportplus.view.NumberProgressBar;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
