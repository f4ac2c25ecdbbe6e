// Stand-in for the Realtek OTA SDK (not served by any registry; no device): logging settings, kept and unused.
package com.realsil.sdk.core;

public class RtkConfigure {

    private RtkConfigure() {
    }

    public static class Builder {
        public Builder debugEnabled(boolean enabled) {
            return this;
        }

        public Builder printLog(boolean enabled) {
            return this;
        }

        public Builder logTag(String tag) {
            return this;
        }

        public RtkConfigure build() {
            return new RtkConfigure();
        }
    }
}
