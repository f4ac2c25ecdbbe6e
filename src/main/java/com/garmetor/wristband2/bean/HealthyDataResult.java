package com.garmetor.wristband2.bean;

import com.garmetor.wristband2.utils.BytesUtil;

/**
 * The last measured values of a day: heart rate, oxygen, systolic and diastolic pressure (one byte
 * each), then, on bands with a thermometer, body and wrist temperature in 0.1 °C (two bytes each).
 * Zero means not measured.
 */
public class HealthyDataResult {

    private final int heartRate;
    private final int oxygen;
    private final int systolicPressure;
    private final int diastolicPressure;
    private float temperatureBody;
    private float temperatureWrist;

    public HealthyDataResult(byte[] bytes, WristbandVersion version) {
        // Read unsigned, 0–255; 0 means not measured.
        heartRate = bytes[0] & 0xff;
        oxygen = bytes[1] & 0xff;
        systolicPressure = bytes[2] & 0xff;
        diastolicPressure = bytes[3] & 0xff;
        // Bands without a thermometer leave both temperatures at 0, that is, not measured.
        if (version.isTemperatureEnabled()) {
            // The answer then needs 8 bytes. 365 reads as 36.5 °C.
            temperatureBody = BytesUtil.bytes2Int(bytes, 4, 2, true) / 10f;
            temperatureWrist = BytesUtil.bytes2Int(bytes, 6, 2, true) / 10f;
        }
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getOxygen() {
        return oxygen;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public float getTemperatureBody() {
        return temperatureBody;
    }

    public float getTemperatureWrist() {
        return temperatureWrist;
    }

    @Override
    public String toString() {
        return "heartRate: " + heartRate + ", oxygen: " + oxygen + ", sbp: " + systolicPressure
                + ", dbp: " + diastolicPressure + ", body: " + temperatureBody + ", wrist: " + temperatureWrist;
    }
}
