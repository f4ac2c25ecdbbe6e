/*
 * Groups what is known about dial state into four parts: which switching and custom features are
 * supported along with the current dial id, the preset and custom dial ids, a header with size,
 * color mode, free space and raw bytes, and image limits. Each part is an immutable static nested
 * class whose toString puts its fields on one line for logging. The outer DialInfo only holds
 * mutable references, and each stays null until set.
 */
package com.obvelio.fundo.bean;

import android.util.Base64;

public class DialInfo {
    public DialSupport dialSupport;
    public DialPresets presets;
    public DialHeader header;
    public ImageInfo imageInfo;

    public static class ImageInfo {
        public final int supportVersion;
        public final int width;
        public final int height;
        public final int colorMode;
        public final long maxSize;

        public ImageInfo(int supportVersion, int width, int height, int colorMode, long maxSize) {
            this.supportVersion = supportVersion;
            this.width = width;
            this.height = height;
            this.colorMode = colorMode;
            this.maxSize = maxSize;
        }

        @Override
        public String toString() {
            return  "supportVersion=" + supportVersion +
                    " " + width + "x" + height +
                    " colorMode=" + colorMode +
                    " maxSize=" + maxSize;
        }
    }


    public static class DialHeader {
        public final int magic;
        public final int supportVersion;
        public final int width;
        public final int height;
        public final int colorMode;
        public final long freeSpace;
        /**
         * Kept as the caller's array reference; getBase64Data and toString read it and throw
         * NullPointerException when it is null.
         */
        public final byte[] data;

        public DialHeader(int magic, int supportVersion, int width, int height, int colorMode, long freeSpace, byte[] data) {
            this.magic = magic;
            this.supportVersion = supportVersion;
            this.width = width;
            this.height = height;
            this.colorMode = colorMode;
            this.freeSpace = freeSpace;
            this.data = data;
        }

        /**
         *  返回采用base64编码的数据
         */
        public String getBase64Data() {
            // Empty data returns an empty string at once instead of passing a zero-length array to
            // the encoder.
            if (this.data.length == 0) return "";
            // URL_SAFE only swaps the alphabet to '-' and '_'; without NO_WRAP the encoder still
            // inserts line breaks, so trim drops the trailing newline but long data keeps its
            // internal ones.
            String s = Base64.encodeToString(this.data, Base64.URL_SAFE);
            return s.trim();
        }

        @Override
        public String toString() {
            return  "magic=" + magic +
                    " supportVersion=" + supportVersion +
                    " " + width + "x" + height +
                    " colorMode=" + colorMode +
                    " freeSpace=" + freeSpace +
                    " " + getBase64Data();
        }
    }


    public static class DialPresets {
        public final int[] presetIds;
        public final int[] customIds;

        public DialPresets(int[] presetIds, int[] customIds) {
            this.presetIds = presetIds;
            this.customIds = customIds;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("preset=[");
            // The separator starts empty and becomes a comma after the first id, so presetIds
            // {1,2} with empty customIds print as 'preset=[1,2] custom=[]'; a null array throws.
            String split = "";
            for (int i : presetIds) {
                builder.append(split).append(i);
                split = ",";
            }
            builder.append("] custom=[");
            // Reset so the custom list also starts without a leading comma.
            split = "";
            for (int i : customIds) {
                builder.append(split).append(i);
                split = ",";
            }
            builder.append("]");
            return builder.toString();
        }
    }


    public static class DialSupport {
        public final boolean supportCustom;
        public final boolean supportSwitchDial;
        public final boolean supportChangeBackground;
        public final int currentDialId;

        public DialSupport(boolean supportCustom, boolean supportSwitchDial, boolean supportChangeBackground, int currentDialId) {
            this.supportCustom = supportCustom;
            this.supportSwitchDial = supportSwitchDial;
            this.supportChangeBackground = supportChangeBackground;
            this.currentDialId = currentDialId;
        }

        @Override
        public String toString() {
            return  "supportCustom=" + supportCustom +
                    " supportSwitchDial=" + supportSwitchDial +
                    " supportChangeBackground=" + supportChangeBackground +
                    " currentDialId=" + currentDialId;
        }
    }
}
