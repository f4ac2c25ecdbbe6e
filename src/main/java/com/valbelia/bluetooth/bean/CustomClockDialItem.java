/*
 * Immutable description of one custom clock dial: its id, name, file path, width and height, file
 * size, and flags for a circular shape and background switching. The single constructor sets every
 * field once, and toString prints them all on one line with the file path last.
 */
package com.valbelia.bluetooth.bean;

@Deprecated
public class CustomClockDialItem {
    public final int dialId;
    public final String name;
    public final String filePath;
    public final int width;
    public final int height;
    /**
     * Declared as long so sizes above Integer.MAX_VALUE fit.
     */
    public final long dialFileSize;
    public final boolean isCircle;
    public final boolean supportSwitchBackground;

    public CustomClockDialItem(int dialId,
                        String name,
                        String filePath,
                        int width,
                        int height,
                        long dialFileSize,
                        boolean isCircle,
                        boolean supportSwitchBackground) {
        this.dialId = dialId;
        this.name = name;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.dialFileSize = dialFileSize;
        this.isCircle = isCircle;
        this.supportSwitchBackground = supportSwitchBackground;
    }

    @Override
    public String toString() {
        return "dialId=" + dialId +
                " name=" + name +
                " WxH=" + width + 'x' + height +
                " dialFileSize=" + dialFileSize +
                " isCircle=" + isCircle +
                " supportSwitchBg=" + supportSwitchBackground +
                " " + filePath;
    }
}
