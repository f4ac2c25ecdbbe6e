package com.dradanor.osportplus.function.firmware.ota.bean;

/**
 * Answer of the OTA server's checkKey.php. The app reads nothing of it, so it declares no fields.
 */
public class TestKeyBean {
}
