/*
 * Pairs a preview id with a selection flag, which the only constructor always sets explicitly, so
 * its false default never applies.
 */
package com.dradanor.osportplus.bean;

public class WatchFace {
    private boolean select = false;
    private int previewId;

    public WatchFace(int previewId, boolean select) {
        this.previewId = previewId;
        this.select = select;
    }

    public int getPreviewId() {
        return previewId;
    }

    public void setPreviewId(int previewId) {
        this.previewId = previewId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
