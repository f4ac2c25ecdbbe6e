/*
 * Callback that takes any number of untyped values in one call.
 */
package com.dradanor.osportplus.inteface;

public interface IFirmwareInfoListener {

    void onReceive(Object... obj);
}
