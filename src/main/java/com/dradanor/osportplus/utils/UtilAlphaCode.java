/*
 * Works out an age in whole years from a birth date and the current date.
 */
package com.dradanor.osportplus.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Profile figures for the heart-rate zones.
 */
public class UtilAlphaCode {

    /** Age in whole years on today's date. */
    public static int getAgeByBirthday(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Birthday not yet reached this year: an earlier month, or the same month with an earlier
        // day, takes one year off the year difference.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
