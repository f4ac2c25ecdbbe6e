/*
 * Immutable pair of a dial id and a background-change flag, with a no-argument form defaulting to
 * dial 0 and no support, plus a one-line toString.
 */
package com.valbelia.bluetooth.bean;

@Deprecated
public class CustomClockDialStatus {
    public final int dialId;
    public final boolean supportChangeBackground;

    public CustomClockDialStatus() {
        this(0, false);
    }

    public CustomClockDialStatus(int dialId, boolean supportChangeBackground) {
        this.dialId = dialId;
        this.supportChangeBackground = supportChangeBackground;
    }

    @Override
    public String toString() {
        return "dialId=" + dialId +
                " supportChangeBackground=" + supportChangeBackground;
    }
}
