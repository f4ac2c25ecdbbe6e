/*
 * Immutable record of which watch faces a device can take: series number, custom-face support,
 * screen size, round or square screen, and the raw bytes it came from. Shorter constructors chain
 * to the full one, filling in -1, false, 0x0 and null. When no shape is passed, it is read from
 * rawData. toBase64 and toString render the raw bytes for logs.
 */
package com.obvelio.fundo.WatchFace;

import android.util.Base64;

/**
 * 手表表盘兼容信息
 */
public class WatchFaceCompatInfo {

    public final int seriesNumber;
    public final boolean supportCustomFace;
    public final int screenW;
    public final int screenH;
    public final Boolean isCircleScreen; // 圆形屏 or 方形屏
    public final byte[] rawData; // 设备原始数据

    public WatchFaceCompatInfo() {
        this(-1);
    }
    public WatchFaceCompatInfo(int seriesNumber) {
        this(seriesNumber, false);
    }
    public WatchFaceCompatInfo(int seriesNumber, boolean supportCustomFace) {
        this(seriesNumber, supportCustomFace, 0, 0);
    }
    public WatchFaceCompatInfo(int seriesNumber, boolean supportCustomFace, int screenW, int screenH) {
        this(seriesNumber, supportCustomFace, screenW, screenH, null, null);
    }
    public WatchFaceCompatInfo(int seriesNumber, boolean supportCustomFace, int screenW, int screenH, Boolean isCircleScreen) {
        this(seriesNumber, supportCustomFace, screenW, screenH, isCircleScreen, null);
    }
    public WatchFaceCompatInfo(int seriesNumber, boolean supportCustomFace, int screenW, int screenH, Boolean isCircleScreen, byte[] rawData) {
        this.seriesNumber = seriesNumber;
        this.supportCustomFace = supportCustomFace;
        this.screenW = screenW;
        this.screenH = screenH;
        // The array is kept by reference, not copied, so later changes by the caller show through.
        this.rawData = rawData;
        if (isCircleScreen == null) {
            // 根据rawData生成：rawData[15]的bit0为0时为圆形屏
            if (rawData != null && rawData.length > 15) {
                isCircleScreen = (rawData[15]&0x01) == 0;
            }
        }
        this.isCircleScreen = isCircleScreen;
    }

    public String toBase64() {
        if (rawData == null || rawData.length == 0) {
            return "";
        }
        // URL_SAFE without NO_WRAP ends the output with a newline, which trim removes; null or
        // empty data gives "".
        return Base64.encodeToString(rawData, Base64.URL_SAFE).trim();
    }

    @Override
    public String toString() {
        return "seriesNumber=" + seriesNumber +
                " screen=" + screenW + "x" + screenH +
                " isCircleScreen=" + isCircleScreen +
                " supportCustomFace=" + supportCustomFace +
                " " + toBase64();
    }
}
