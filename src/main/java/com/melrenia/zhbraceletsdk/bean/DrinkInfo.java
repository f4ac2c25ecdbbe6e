/*
 * A mutable holder for one reminder schedule: a start time, an end time, an interval and an on/off
 * flag. The constructor fills every field through the public setters, and each getter returns the
 * stored value unchanged. Nothing checks ranges, so an hour of 25, a negative minute or a zero
 * interval is kept as given, and any limits are up to whoever reads the object.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 * 喝水提醒: active from start to end, repeating every period minutes.
 */
public class DrinkInfo {
    private int DrinkStartHour;//开始小时
    private int DrinkStartMin;//开始分钟
    private int DrinkEndHour;//结束小时
    private int DrinkEndMin;//结束分钟
    private int DrinkPeriod;//间隔分钟
    private boolean DrinkEnable;//开关

    /**
     * Assigns through the setters rather than the fields, so any check later added to a setter
     * also covers construction.
     */
    public DrinkInfo(int drinkStartHour, int drinkStartMin, int drinkEndHour, int drinkEndMin, int drinkPeriod, boolean drinkEnable) {
        setDrinkStartHour(drinkStartHour);
        setDrinkStartMin(drinkStartMin);
        setDrinkEndHour(drinkEndHour);
        setDrinkEndMin(drinkEndMin);
        setDrinkPeriod(drinkPeriod);
        setDrinkEnable(drinkEnable);
    }

    public int getDrinkStartHour() {
        return DrinkStartHour;
    }

    public int getDrinkStartMin() {
        return DrinkStartMin;
    }

    public int getDrinkEndHour() {
        return DrinkEndHour;
    }

    public int getDrinkEndMin() {
        return DrinkEndMin;
    }

    public int getDrinkPeriod() {
        return DrinkPeriod;
    }

    public boolean getDrinkEnable() {
        return DrinkEnable;
    }

    public void setDrinkStartHour(int drinkStartHour) {
        DrinkStartHour = drinkStartHour;
    }

    public void setDrinkStartMin(int drinkStartMin) {
        DrinkStartMin = drinkStartMin;
    }

    public void setDrinkEndHour(int drinkEndHour) {
        DrinkEndHour = drinkEndHour;
    }

    public void setDrinkEndMin(int drinkEndMin) {
        DrinkEndMin = drinkEndMin;
    }

    public void setDrinkPeriod(int drinkPeriod) {
        DrinkPeriod = drinkPeriod;
    }

    public void setDrinkEnable(boolean drinkEnable) {
        DrinkEnable = drinkEnable;
    }
}
