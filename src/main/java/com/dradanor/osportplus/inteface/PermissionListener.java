/*
 * Reports a permission request as granted, or as denied with the list of denied permissions.
 */
package com.dradanor.osportplus.inteface;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedList);
}
