/*
 * Update session contract: it starts from a MAC address, loader flag and attempt limit, and
 * reports a path on success or an error plus state.
 */
package com.garmetor.wristband2.dfu;

public interface DfuSession {

    interface SessionListener {

        void onSuccess(String path);

        void onError(int error, int state);
    }

    void start();

    void setListener(SessionListener listener);

    void startUpdate(String mac, boolean isLoader, byte maxAttempts);

    void cancel();
}
