/*
 * Keeps the reminder settings in a private SharedPreferences file under one key per field, so they
 * survive restarts. Each getter returns a fixed default until its key has been written, and each
 * setter stores one field with its own apply, so saving a whole reminder takes several separate
 * edits. clear removes every key at once, after which all getters report their defaults again.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 提醒设置: the sit, drink, medical and meeting reminders last sent to the band. A meeting year of
 * 17 is the default and means no meeting has been set.
 */
class ReminderStore {
    /**
     * Instances opened with the same file name share one in-memory preferences object, so a write
     * through one is seen by all.
     */
    private final SharedPreferences preferences;

    ReminderStore(Context context) {
        // MODE_PRIVATE keeps the file to this app; it is created on first write.
        preferences = context.getSharedPreferences("zh_band_reminders", Context.MODE_PRIVATE);
    }

    void clear() {
        // After this every getter returns its default, including the meeting year of 17.
        preferences.edit().clear().apply();
    }

    int getSitStartHour() {
        // Sit reminder defaults: 9:00 to 18:00, period 60, switched off.
        return preferences.getInt("SitStartHour", 9);
    }

    void setSitStartHour(int value) {
        // apply updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new value.
        preferences.edit().putInt("SitStartHour", value).apply();
    }

    int getSitStartMin() {
        return preferences.getInt("SitStartMin", 0);
    }

    void setSitStartMin(int value) {
        preferences.edit().putInt("SitStartMin", value).apply();
    }

    int getSitEndHour() {
        return preferences.getInt("SitEndHour", 18);
    }

    void setSitEndHour(int value) {
        preferences.edit().putInt("SitEndHour", value).apply();
    }

    int getSitEndMin() {
        return preferences.getInt("SitEndMin", 0);
    }

    void setSitEndMin(int value) {
        preferences.edit().putInt("SitEndMin", value).apply();
    }

    int getSitPeriod() {
        return preferences.getInt("SitPeriod", 60);
    }

    void setSitPeriod(int value) {
        preferences.edit().putInt("SitPeriod", value).apply();
    }

    boolean getSitEnable() {
        return preferences.getBoolean("SitEnable", false);
    }

    void setSitEnable(boolean value) {
        preferences.edit().putBoolean("SitEnable", value).apply();
    }

    int getDrinkStartHour() {
        // Drink reminder defaults: 9:00 to 21:00, period 120, switched off.
        return preferences.getInt("DrinkStartHour", 9);
    }

    void setDrinkStartHour(int value) {
        preferences.edit().putInt("DrinkStartHour", value).apply();
    }

    int getDrinkStartMin() {
        return preferences.getInt("DrinkStartMin", 0);
    }

    void setDrinkStartMin(int value) {
        preferences.edit().putInt("DrinkStartMin", value).apply();
    }

    int getDrinkEndHour() {
        return preferences.getInt("DrinkEndHour", 21);
    }

    void setDrinkEndHour(int value) {
        preferences.edit().putInt("DrinkEndHour", value).apply();
    }

    int getDrinkEndMin() {
        return preferences.getInt("DrinkEndMin", 0);
    }

    void setDrinkEndMin(int value) {
        preferences.edit().putInt("DrinkEndMin", value).apply();
    }

    int getDrinkPeriod() {
        return preferences.getInt("DrinkPeriod", 120);
    }

    void setDrinkPeriod(int value) {
        preferences.edit().putInt("DrinkPeriod", value).apply();
    }

    boolean getDrinkEnable() {
        return preferences.getBoolean("DrinkEnable", false);
    }

    void setDrinkEnable(boolean value) {
        preferences.edit().putBoolean("DrinkEnable", value).apply();
    }

    int getMedicalStartHour() {
        // Medical reminder defaults: 8:00 to 20:00, period 240, switched off.
        return preferences.getInt("MedicalStartHour", 8);
    }

    void setMedicalStartHour(int value) {
        preferences.edit().putInt("MedicalStartHour", value).apply();
    }

    int getMedicalStartMin() {
        return preferences.getInt("MedicalStartMin", 0);
    }

    void setMedicalStartMin(int value) {
        preferences.edit().putInt("MedicalStartMin", value).apply();
    }

    int getMedicalEndHour() {
        return preferences.getInt("MedicalEndHour", 20);
    }

    void setMedicalEndHour(int value) {
        preferences.edit().putInt("MedicalEndHour", value).apply();
    }

    int getMedicalEndMin() {
        return preferences.getInt("MedicalEndMin", 0);
    }

    void setMedicalEndMin(int value) {
        preferences.edit().putInt("MedicalEndMin", value).apply();
    }

    int getMedicalPeriod() {
        return preferences.getInt("MedicalPeriod", 240);
    }

    void setMedicalPeriod(int value) {
        preferences.edit().putInt("MedicalPeriod", value).apply();
    }

    boolean getMedicalEnable() {
        return preferences.getBoolean("MedicalEnable", false);
    }

    void setMedicalEnable(boolean value) {
        preferences.edit().putBoolean("MedicalEnable", value).apply();
    }

    int getMeetingYear() {
        // Compare against 17 to tell whether a meeting has been set; month and day default to 1
        // and the time to 9:00.
        return preferences.getInt("MeetingYear", 17);
    }

    void setMeetingYear(int value) {
        preferences.edit().putInt("MeetingYear", value).apply();
    }

    int getMeetingMonth() {
        return preferences.getInt("MeetingMonth", 1);
    }

    void setMeetingMonth(int value) {
        preferences.edit().putInt("MeetingMonth", value).apply();
    }

    int getMeetingDay() {
        return preferences.getInt("MeetingDay", 1);
    }

    void setMeetingDay(int value) {
        preferences.edit().putInt("MeetingDay", value).apply();
    }

    int getMeetingHour() {
        return preferences.getInt("MeetingHour", 9);
    }

    void setMeetingHour(int value) {
        preferences.edit().putInt("MeetingHour", value).apply();
    }

    int getMeetingMin() {
        return preferences.getInt("MeetingMin", 0);
    }

    void setMeetingMin(int value) {
        preferences.edit().putInt("MeetingMin", value).apply();
    }

    boolean getMeetingEnable() {
        return preferences.getBoolean("MeetingEnable", false);
    }

    void setMeetingEnable(boolean value) {
        preferences.edit().putBoolean("MeetingEnable", value).apply();
    }
}
