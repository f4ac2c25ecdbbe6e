// Stand-in for the MediaTek SmartDevice SDK (not served by any registry; no watch): the find-me status, always 0 (no alert).
package com.mediatek.leprofiles;

public class PxpFmStatusRegister {

    private static final PxpFmStatusRegister INSTANCE = new PxpFmStatusRegister();

    public static PxpFmStatusRegister getInstance() {
        return INSTANCE;
    }

    public int getFindMeStatus() {
        return 0;
    }
}
