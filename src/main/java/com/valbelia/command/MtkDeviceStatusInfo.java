/*
 * Holds one parsed snapshot of a watch's status as public fields with no behaviour. Each decoded
 * value is boxed so that null can mean not reported, and it sits beside a String field for the
 * same item. Nested classes group the gesture switches, a heart-rate monitoring window, the water
 * and sedentary reminders and the screen size. Nothing in the class links a typed field to its
 * String twin, so whoever fills one must fill the other to keep them in step.
 */
package com.valbelia.command;

import java.util.Date;

public class MtkDeviceStatusInfo {
    /**
     * Gesture switches; each Boolean stays null until it is set, so null is distinct from false.
     */
    public static class GestureConf {
        public Boolean liftToWake;
        public Boolean doubleTap;
        public Boolean shake;
        public Boolean flip;
        public Boolean enabled;
    }

    /**
     * A monitoring window given by two Date values and an Integer interval; the shown code fixes
     * no unit for the interval.
     */
    public static class HeartRateMonitoringConf {
        public Boolean enabled;
        public Date startTime;
        public Date endTime;
        public Integer interval;
    }

    public static class WaterDrinkingReminderConf {
        /**
         * Unlike its siblings, enabled has no public modifier, so only classes in
         * com.valbelia.command can read or write it.
         */
        Boolean enabled;
        public Date startTime;
        public Date endTime;
        public Integer interval;
    }

    public static class SedentaryReminderConf {
        public Boolean enabled;
        public Date startTime;
        public Date endTime;
        public Integer interval;
    }

    public static class ScreenInfo {
        public Boolean hasScreen;
        public Integer width;
        public Integer height;
    }

    /**
     * The version is kept both as a Double and as text, and neither is derived from the other
     * here.
     */
    public Double protocolVersion;
    public String protocolVersionString;

    public String btAddress;

    public Integer alertMode;
    public String alertModeString;
    public Long goalStep;
    public String goalStepString;
    public Double goalDistance;
    public String goalDistanceString;
    public Double goalConsume;
    public String goalConsumeString;
    public Long goalDuration;
    public String goalDurationString;
    public Boolean supportSim;
    public String supportSimString;
    public Boolean supportBoundAuth;
    public String supportBoundAuthString;
    public Integer supportWatchFaceVersion;
    public String supportWatchFaceVersionString;

    /**
     * Record counts per data kind, each with its own text form.
     */
    public Integer numOfStepData;
    public String numOfStepDataString;
    public Integer numOfSleepData;
    public String numOfSleepDataString;
    public Integer numOfHeartRateData;
    public String numOfHeartRateDataString;
    public Integer numOfBloodPressure;
    public String numOfBloodPressureString;
    public Integer numOfBloodOxygen;
    public String numOfBloodOxygenString;
    public Integer numOfEcg;
    public String numOfEcgString;
    public Integer numOfAlarmClock;
    public String numOfAlarmClockString;

    /**
     * Legacy counts are separate fields and are not combined with the current counts anywhere in
     * this class.
     */
    public Integer numOfStepDataLegacy;
    public String numOfStepDataLegacyString;
    public Integer numOfSleepDataLegacy;
    public String numOfSleepDataLegacyString;
    public Integer numOfHeartRateDataLegacy;
    public String numOfHeartRateDataLegacyString;

    /**
     * Chunk counts sit apart from the record counts above, and no field here relates one to the
     * other.
     */
    public Integer numOfStepChunkData;
    public String numOfStepChunkDataString;
    public Integer numOfSleepChunkData;
    public String numOfSleepChunkDataString;

    public Integer numOfStepChunkDataLegacy;
    public String numOfStepChunkDataLegacyString;
    public Integer numOfSleepChunkDataLegacy;
    public String numOfSleepChunkDataLegacyString;

    /**
     * User profile values; sex is stored as the Boolean isMale, and its text form is named
     * sexString.
     */
    public Date birthDay;
    public String birthDayString;
    public Float weight;
    public String weightString;
    public Integer height;
    public String heightString;
    public Boolean isMale;
    public String sexString;

    public Integer seriesNumber;
    public String seriesNumberString;
    public String softwareVersion;
    public Integer batteryPower;
    public String batteryPowerString;

    /**
     * Sleep start and end exist only as text, with no typed field behind them.
     */
    public String sleepStartTimeString;
    public String sleepEndTimeString;

    public GestureConf gestureConf;
    public String gestureConfString;

    public HeartRateMonitoringConf heartRateMonitoringConf;
    public String heartRateMonitoringConfString;

    public WaterDrinkingReminderConf waterDrinkingReminderConf;
    public String waterDrinkingReminderConfString;

    public SedentaryReminderConf sedentaryReminderConf;
    public String sedentaryReminderConfString;

    public ScreenInfo screenInfo;
    public String screenInfoString;

    public String name;

    /**
     * The checksum is held only as text.
     */
    public String crcString;
}
