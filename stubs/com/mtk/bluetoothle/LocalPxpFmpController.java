// Stand-in for the MediaTek SmartDevice SDK (not served by any registry; no watch): find-me and proximity commands, accepted and dropped.
package com.mtk.bluetoothle;

import android.content.Context;

public final class LocalPxpFmpController {

    private LocalPxpFmpController() {
    }

    public static void findTargetDevice(int level) {
    }

    public static void updatePxpParams(Context context) {
    }
}
