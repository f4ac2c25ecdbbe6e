// Stand-in for the Realtek OTA SDK (not served by any registry; no device): which device to connect to.
package com.realsil.sdk.dfu.utils;

public class ConnectParams {

    private ConnectParams() {
    }

    public static class Builder {
        public Builder address(String address) {
            return this;
        }

        public Builder hid(boolean hid) {
            return this;
        }

        public Builder reconnectTimes(int times) {
            return this;
        }

        public ConnectParams build() {
            return new ConnectParams();
        }
    }
}
