/*
 * Connection states of the band link, from none to fully connected.
 */
package com.garmetor.wristband2.bean;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
