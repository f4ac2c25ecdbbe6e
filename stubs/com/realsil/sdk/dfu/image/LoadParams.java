// Stand-in for the Realtek OTA SDK (not served by any registry; no device): which image file to read.
package com.realsil.sdk.dfu.image;

import android.content.Context;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class LoadParams {

    final String filePath;

    private LoadParams(String filePath) {
        this.filePath = filePath;
    }

    public static class Builder {
        private String filePath;

        public Builder with(Context context) {
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setOtaDeviceInfo(OtaDeviceInfo info) {
            return this;
        }

        public LoadParams build() {
            return new LoadParams(filePath);
        }
    }
}
