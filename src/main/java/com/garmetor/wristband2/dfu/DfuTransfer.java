/*
 * Firmware transfer contract: the listener receives state changes, which are the four STATE_
 * constants tagged with the source-only StateDef, and a completion call with MAC, firmware version
 * and firmware type.
 */
package com.garmetor.wristband2.dfu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DfuTransfer {

    @Retention(RetentionPolicy.SOURCE)
    @interface StateDef {
    }

    int STATE_IDLE = 0;
    int STATE_PREPARE = 1;
    int STATE_UPDATING = 2;
    int STATE_FINISHED = 3;

    void start();

    void setListener(TransferListener listener);

    void setRetryEnabled(boolean enabled);

    void cancel();

    interface TransferListener {

        void onStateChanged(@StateDef int newState);

        void onComplete(String mac, String firmwareVer, int firmwareType);
    }

}
