/*
 * Immutable pair of a face id and whether its background can be changed. The no-argument
 * constructor gives face 0 with no background change.
 */
package com.obvelio.fundo.WatchFace;

@Deprecated
public class WatchFaceStatus {

    public final int faceId;
    public final boolean supportChangeBackground;

    public WatchFaceStatus() {
        this(0, false);
    }
    public WatchFaceStatus(int faceId, boolean supportChangeBackground) {
        this.faceId = faceId;
        this.supportChangeBackground = supportChangeBackground;
    }

    @Override
    public String toString() {
        return "faceId=" + faceId +
                " supportChangeBackground=" + supportChangeBackground;
    }

}
