package com.garmetor.wristband2.bean.data;

/**
 * An ECG recording; the sync answers carry none, so nothing fills it yet.
 */
public class EcgData {
}
