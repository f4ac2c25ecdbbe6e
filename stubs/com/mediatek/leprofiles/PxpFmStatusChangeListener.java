// Stand-in for the MediaTek SmartDevice SDK (not served by any registry; no watch): told when the proximity/find-me status changes.
package com.mediatek.leprofiles;

public interface PxpFmStatusChangeListener {
    void onStatusChange();
}
