// Stand-in for the MediaTek SmartDevice SDK (not served by any registry; no watch): commands to the watch, accepted and dropped.
package com.mtk.app.thirdparty;

public class EXCDController {

    private static final EXCDController INSTANCE = new EXCDController();

    public static EXCDController getInstance() {
        return INSTANCE;
    }

    public void send(String cmd, byte[] data, boolean response, boolean progress, int priority) {
    }
}
