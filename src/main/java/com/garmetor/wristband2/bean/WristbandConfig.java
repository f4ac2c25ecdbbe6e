/*
 * Splits the band's config answer into a version and six config objects. Each object is built from
 * its own copied slice of the bytes, taken in a fixed order. The getters return those parts
 * unchanged.
 */
package com.garmetor.wristband2.bean;

import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;

import java.util.Arrays;

/**
 * What the band reports of itself: its version, then the function (4 bytes), notification (4),
 * sedentary (5), healthy (5), drink water (6) and turn-wrist lighting (5) configs.
 */
public class WristbandConfig {

    private final WristbandVersion wristbandVersion;
    private final FunctionConfig functionConfig;
    private final NotificationConfig notificationConfig;
    private final SedentaryConfig sedentaryConfig;
    private final HealthyConfig healthyConfig;
    private final DrinkWaterConfig drinkWaterConfig;
    private final TurnWristLightingConfig turnWristLightingConfig;

    public WristbandConfig(byte[] bytes) {
        // The version is read from the start of the array, so the config slices begin right after
        // its LENGTH bytes.
        int offset = WristbandVersion.LENGTH;
        wristbandVersion = new WristbandVersion(bytes);
        // In copyOfRange(bytes, offset, offset += 4), the start is read before the assignment.
        // Each call therefore copies the next slice and moves offset to that slice's end; the
        // slices reach LENGTH + 29 in all.
        functionConfig = new FunctionConfig(Arrays.copyOfRange(bytes, offset, offset += 4));
        notificationConfig = new NotificationConfig(Arrays.copyOfRange(bytes, offset, offset += 4));
        sedentaryConfig = new SedentaryConfig(Arrays.copyOfRange(bytes, offset, offset += 5));
        healthyConfig = new HealthyConfig(Arrays.copyOfRange(bytes, offset, offset += 5));
        drinkWaterConfig = new DrinkWaterConfig(Arrays.copyOfRange(bytes, offset, offset += 6));
        // The last slice uses offset + 5 because no later read needs the offset. copyOfRange pads
        // a short answer with zeros, but throws if the answer ends before a slice's start.
        turnWristLightingConfig = new TurnWristLightingConfig(Arrays.copyOfRange(bytes, offset, offset + 5));
    }

    public WristbandVersion getWristbandVersion() {
        return wristbandVersion;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public SedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    public HealthyConfig getHealthyConfig() {
        return healthyConfig;
    }

    public DrinkWaterConfig getDrinkWaterConfig() {
        return drinkWaterConfig;
    }

    public TurnWristLightingConfig getTurnWristLightingConfig() {
        return turnWristLightingConfig;
    }
}
