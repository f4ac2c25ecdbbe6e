/*
 * Immutable holder for custom clock dial capabilities: a dial id, support flags, screen size and
 * optional preview bytes. The constructors chain to the six-argument one, which also derives
 * isCircleScreen from the preview bytes, and getBase64Preview supplies the preview text used by
 * toString.
 */
package com.valbelia.bluetooth.bean;

import android.util.Base64;

import androidx.annotation.Nullable;

@Deprecated
public class CustomClockDialCompatInfo {
    public final int dialId;
    public final boolean supportCustomDial;
    @Deprecated
    public final boolean supportChangeBackground;
    public final int screenW;
    public final int screenH;
    public final byte[] previewBytes;

    public final Boolean isCircleScreen;

    public CustomClockDialCompatInfo() {
        // The default dial id is -1, with no support flags, a 0x0 screen and no preview.
        this(-1);
    }

    public CustomClockDialCompatInfo(int dialId) {
        this(dialId, false, false, 0, 0);
    }

    public CustomClockDialCompatInfo(int dialId,
                                     boolean supportCustomDial,
                                     boolean supportChangeBackground,
                                     int screenW,
                                     int screenH) {
        this(dialId, supportCustomDial, supportChangeBackground, screenW, screenH, null);
    }

    public CustomClockDialCompatInfo(int dialId,
                               boolean supportCustomDial,
                               boolean supportChangeBackground,
                               int screenW,
                               int screenH,
                               @Nullable byte[] previewBytes) {
        this.dialId = dialId;
        this.supportCustomDial = supportCustomDial;
        this.supportChangeBackground = supportChangeBackground;
        this.screenW = screenW;
        this.screenH = screenH;
        this.previewBytes = previewBytes;

        // Reading byte 15 needs at least 16 bytes. A low bit of 0 means circular, so 0x02 gives
        // true and 0x03 gives false; short or null input leaves the shape unknown as null.
        if (previewBytes != null && previewBytes.length > 15) {
            isCircleScreen = ((previewBytes[15] & 0x01) == 0);
        } else {
            isCircleScreen = null;
        }
    }

    public String getBase64Preview() {
        // URL_SAFE encodes with - and _ in place of + and /, and trim drops the trailing line
        // break the encoder adds when NO_WRAP is not set; null or empty input gives an empty
        // string.
        return previewBytes == null || previewBytes.length == 0
                ? "" : Base64.encodeToString(previewBytes, Base64.URL_SAFE).trim();
    }

    @Override
    public String toString() {
        // dialId and isCircleScreen are not printed.
        return "supportCustomDial=" + supportCustomDial +
                " supportChangeBackground=" + supportChangeBackground +
                " screen=" + screenW + 'x' + screenH +
                " " + getBase64Preview();
    }
}
