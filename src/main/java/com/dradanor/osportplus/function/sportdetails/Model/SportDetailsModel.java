/*
 * Reads stored sport records from the greenDAO tables through DBHelper, with one group of methods
 * per table and, in most groups, week, month, year and all-time lookups for a sport mode. Every
 * dated lookup first calls setDate, which writes the year, the month and the week's first and last
 * day into public fields that the query builders then read. When a week crosses a month or year
 * boundary, the week lookup runs an extra query for the neighbouring part and rewrites those
 * fields between queries. It then appends that part to the final query's list. The device address
 * is read from preferences once, in the constructor, and filters every query except those on
 * SportDao and Sport2503Dao and the FitCloud and CRREPA all-time ones.
 */
package com.dradanor.osportplus.function.sportdetails.Model;

import android.content.Context;
import android.text.TextUtils;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BleSport;
import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.CRREPASportDao;
import data.greendao.dao.FitCloudSportDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.WdbSportDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * Every date-taking method overwrites this instance's date fields, and the week methods rewrite
 * them again between their queries, so calls on one instance need to run one after another. After
 * a week lookup returns, the fields hold the values of its final query, which can name a different
 * month and different day bounds than the date passed in.
 */
public class SportDetailsModel {


    /**
     * Day parts, as strings, of the first and last dates of the week around the date last given to
     * setDate. When weekStartStr is numerically greater than weekEndStr, the week runs past a
     * month end. The week methods replace them with "1" or a month-end value while they query the
     * other part.
     */
    public String weekStartStr;
    public String weekEndStr;
    /**
     * These keep the formatting of the date string, such as "01". The week methods swap in values
     * built by integer arithmetic, such as "12", "1" or a month shifted by one, while they query a
     * neighbouring month.
     */
    public String dataYear;
    public String dataMonth;

    /**
     * Application context taken from UIUtils when the instance is created and passed to
     * DBHelper.getInstance on every query.
     */
    public Context mContext = UIUtils.getContext();

    /**
     * Splits a dash-separated date into its year and month, and takes the third dash piece of the
     * dates DateTools gives for the week's start and end. An empty or null string returns at once
     * and leaves the fields as a previous call set them, or null on a new instance. With null
     * fields, the week methods' Integer.valueOf calls throw NumberFormatException.
     */
    public void setDate(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Only the day is kept here; weekStartsInPreviousMonth reads the week start's month again
        // on its own. If DateTools gives 2023-12-30 and 2024-01-05, these become "30" and "05".
        weekStartStr = DateTools.getWeekStartStr(data).split("-")[2];
        weekEndStr = DateTools.getWeekEndStr(data).split("-")[2];

        // Year and month come from data itself, not from the week dates. For 2024-01-02 they are
        // "2024" and "01" even when the week began in December.
        dataMonth = data.split("-")[1];
        dataYear = data.split("-")[0];
    }

    /**
     * True when the week that contains data starts in the month before the month of data. Call it
     * right after setDate(data).
     */
    private boolean weekStartsInPreviousMonth(String data) {
        // Parsing both sides as integers makes "03" and "3" compare equal. For data 2024-03-01
        // with a week starting 2024-02-26, 2 differs from 3, so the result is true. An empty
        // string yields false without calling DateTools.
        return !TextUtils.isEmpty(data) && Integer.parseInt(DateTools.getWeekStartStr(data).split("-")[1]) != Integer.parseInt(dataMonth);
    }


    /**
     * Preferences wrapper obtained once. The constructor reads the device type and address from
     * it, and nothing else here reads it again.
     */
    public PreferencesHelper preferencesHelper;
    /**
     * Decides which stored address is read. Types 0 and 5 use getDeviceAddressMTK, and every other
     * value uses getDeviceAddress.
     */
    public int deviceType;
    /**
     * Compared with the BleMac column in the filtered queries. It is fixed when the instance is
     * built, so an address saved to preferences later is not seen by this instance.
     */
    public String deviceAddress;

    /**
     * Only reads preferences and touches no database; the first query runs when a getter is
     * called.
     */
    public SportDetailsModel() {
        preferencesHelper = PreferencesHelper.getInstance();

        deviceType = preferencesHelper.getDeviceType();
        if (deviceType != 0 && deviceType != 5) {
            deviceAddress = preferencesHelper.getDeviceAddress();
        } else {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        }
    }

    /**
     * Returns BleSport rows for this device and mode in the week around data. A week inside one
     * month needs a single query from weekStartStr to weekEndStr. A week that crosses a boundary
     * takes one of three branches: it queries one side into tempBleData, then adjusts the fields
     * so that the final query covers the other side.
     */
    public List getBleWeekData(int mode, String data) {
        // Stays null when the week lies within one month, so nothing is appended at the end.
        List<BleSport> tempBleData = null;
        setDate(data);
        Slog.d("getBleWeekData  " + data);
        // Computed once, after setDate and before any branch rewrites dataMonth. Evaluated later,
        // it would compare the week start with an already shifted month and pick the wrong branch.
        boolean startsLastMonth = weekStartsInPreviousMonth(data);

        // A start day greater than the end day means the week wraps past a month end; a week from
        // the 29th to the 4th gives 29 > 4. Integer parsing treats "05" and "5" alike. A
        // non-numeric day throws NumberFormatException.
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            Slog.d("Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)");
            // A January date whose week starts in the month before belongs to a week that began in
            // December of the year before. For 2024-01-02 with a week starting 2023-12-30, that part
            // queries 2023, month 12, days 30 to 31.
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                // The year is lowered only for the December query; setDate further down puts
                // data's year back.
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";
                // First part: December of the year before, from the week's start day to the value
                // getMonthLastDay returns for that December. The between bounds are inclusive on
                // both ends.
                tempBleData = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder()
                        .where(BleSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(BleSportDao.Properties.Mode.eq(mode))
                        .where(BleSportDao.Properties.DateYear.eq(dataYear))
                        .where(BleSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(BleSportDao.Properties.DateDay.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(BleSportDao.Properties.Id)
                        .build().list();
                // Resets year and month to data's. With the start forced to "1", the final query
                // covers January from day 1 to weekEndStr: for a week from 2023-12-30 to
                // 2024-01-05 it reads 2024, "01", days "1" to "05".
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                // A December date whose week starts in December and crosses the boundary runs into
                // January of the next year. That part is queried first, as month "1" (not
                // zero-padded), for days "1" to weekEndStr.
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // Uses the same device and mode filters as every other part. The end bound is the
                // week's own end day, for example "04" for a week that ends on January 4.
                tempBleData = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder()
                        .where(BleSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(BleSportDao.Properties.Mode.eq(mode))
                        .where(BleSportDao.Properties.DateYear.eq(dataYear))
                        .where(BleSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(BleSportDao.Properties.DateDay.between("1", weekEndStr))
                        .orderDesc(BleSportDao.Properties.Id)
                        .build().list();
                // Puts year and month back to data's December. With weekEndStr set to the
                // month-end value below, the final query reads December from the week's start day,
                // say 29 to 31, after the January part above read days 1 to 4.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    // The subtraction gives an unpadded string, so "03" becomes "2". The year is
                    // left alone: a January date written as "01" whose week starts earlier goes to
                    // the first branch instead.
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // This stores the last day of the month queried here. For a 31-day month and a
                // start of 29, this part's range is "29" to "31".
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                // An end of "0" would become the start, so the range would be that single day.
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                // Built as a Query before list() runs so that its filter values can be logged
                // first. It matches device, mode, year, month and the inclusive day range.
                Query<BleSport> query = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder()
                        .where(BleSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(BleSportDao.Properties.Mode.eq(mode))
                        .where(BleSportDao.Properties.DateYear.eq(dataYear))
                        .where(BleSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(BleSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                        .orderDesc(BleSportDao.Properties.Id)
                        .build();

                // Debug trace of the filter values used by this first part.
                Slog.d("selectSportMode  " + mode);
                Slog.d("dataYear  " + dataYear);
                Slog.d("dataMonth  " + dataMonth);
                Slog.d("weekStartStr  " + weekStartStr);
                Slog.d("weekEndStr  " + weekEndStr);
                Slog.d("deviceAddress  " + deviceAddress);

                // These rows belong to the earlier month, or to data's own month when the week
                // runs forward. They end up after the final query's rows in the returned list.
                tempBleData = query.list();

                // Restores the caller's date before the final query. Unless the week began in the
                // month before, that query uses the month after the stored one, from day "1", with
                // no zero padding; for month "03" it becomes "4".
                setDate(data);
                // Forced to "1" on both paths, because the remaining part always begins on the
                // first day of its month.
                weekStartStr = "1";
                // When the week began in the month before, the month stays data's own. For data on
                // March 2 with a week from February 27 to March 4, the first part read "2", days
                // 27 to its month end, and the final query reads "03", days "1" to "04".
                if (!startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                }
            }
        }


        // Final query, shared by every path. It covers the whole week when the week lies inside
        // one month, and otherwise the side that the branch taken above left in the fields. Its
        // list is the one returned.
        Query<BleSport> query = DBHelper.getInstance(mContext).getBleSportDao().queryBuilder()
                .where(BleSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleSportDao.Properties.Mode.eq(mode))
                .where(BleSportDao.Properties.DateYear.eq(dataYear))
                .where(BleSportDao.Properties.DateMonth.eq(dataMonth))
                .where(BleSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                .orderDesc(BleSportDao.Properties.Id)
                .build();


        // Logs the final filter; the dashes set it apart from the first part's trace in the log.
        Slog.d("selectSportMode  " + mode+"------------------------");
        Slog.d("dataYear  " + dataYear);
        Slog.d("dataMonth  " + dataMonth);
        Slog.d("weekStartStr  " + weekStartStr);
        Slog.d("weekEndStr  " + weekEndStr);
        Slog.d("deviceAddress  " + deviceAddress);

        // Fetched after tempBleData, but these rows come first in the result.
        List<BleSport> bleSportList = query.list();

        Slog.d("------------------------------------");

        // The other part is appended, not merged, so each part keeps its own descending Id order
        // and the combined list is not sorted as a whole.
        if (tempBleData != null)
            bleSportList.addAll(tempBleData);
        return bleSportList;
    }

    /**
     * Same boundary handling as getBleWeekData, but on BleGPSSportDao and without logging the
     * filter values. Every part still filters on device address and mode.
     */
    public List getBleGpsWeekData(int mode, String data) {
        // Raw List that stays null unless the week crosses a month end.
        List tempBleGpsData = null;
        setDate(data);
        // setDate has just run and no branch has changed dataMonth yet, which is what this
        // comparison relies on.
        boolean startsLastMonth = weekStartsInPreviousMonth(data);
        Slog.d(" getBleGpsWeekData   " + data);
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";

                // December of the previous year, from the week's start day to the value
                // getMonthLastDay gives for it.
                tempBleGpsData = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder()
                        .where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(BleGPSSportDao.Properties.Mode.eq(mode))
                        .where(BleGPSSportDao.Properties.DateYear.eq(dataYear))
                        .where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(BleGPSSportDao.Properties.DateDay.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(BleGPSSportDao.Properties.Id)
                        .build().list();
                // Resets to data's January and starts from day "1", so the final query reads
                // January 1 to the week's end day.
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // January of the following year, days "1" to the week's end day.
                tempBleGpsData = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder()
                        .where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(BleGPSSportDao.Properties.Mode.eq(mode))
                        .where(BleGPSSportDao.Properties.DateYear.eq(dataYear))
                        .where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(BleGPSSportDao.Properties.DateDay.between("1", weekEndStr))
                        .orderDesc(BleGPSSportDao.Properties.Id)
                        .build().list();
                // Back on data's December: the final query reads from the week's start day up to
                // the month-end value.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    // Unpadded result, so "11" becomes "10".
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // Holds the month's last day. For a 30-day month and a start of 28 this part
                // covers 28 to 30.
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                // Earlier or current month part; the final query below covers the rest of the
                // week.
                tempBleGpsData = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder()
                        .where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(BleGPSSportDao.Properties.Mode.eq(mode))
                        .where(BleGPSSportDao.Properties.DateYear.eq(dataYear))
                        .where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(BleGPSSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                        .orderDesc(BleGPSSportDao.Properties.Id)
                        .build().list();
                // Restores the caller's date, then, unless the week began in the month before,
                // moves to the following month from day "1" for the final query.
                setDate(data);
                weekStartStr = "1";
                if (!startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                }
            }
        }

        // Final GPS query and the list that is returned; for a week inside one month it is the
        // only query.
        List bleGpsSportList = DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder()
                .where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleGPSSportDao.Properties.Mode.eq(mode))
                .where(BleGPSSportDao.Properties.DateYear.eq(dataYear))
                .where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth))
                .where(BleGPSSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                .orderDesc(BleGPSSportDao.Properties.Id)
                .build().list();

        // The other part's rows go after this list's rows.
        if (tempBleGpsData != null)
            bleGpsSportList.addAll(tempBleGpsData);

        return bleGpsSportList;
    }


    /**
     * All BleSport rows for this device and mode in data's year and month, highest Id first.
     * setDate also fills the week fields, but this query ignores them.
     */
    public List getBleMonthData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getBleSportDao().queryBuilder()
                .where(BleSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleSportDao.Properties.Mode.eq(mode))
                .where(BleSportDao.Properties.DateYear.eq(dataYear))
                .where(BleSportDao.Properties.DateMonth.eq(dataMonth))
                .orderDesc(BleSportDao.Properties.Id)
                .build().list();
    }

    /**
     * Same month filter as getBleMonthData, on the GPS table.
     */
    public List getBleGpsMonthData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder()
                .where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleGPSSportDao.Properties.Mode.eq(mode))
                .where(BleGPSSportDao.Properties.DateYear.eq(dataYear))
                .where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth))
                .orderDesc(BleGPSSportDao.Properties.Id)
                .build().list();
    }

    /**
     * Only dataYear limits the date, so the month and week values from setDate have no effect
     * here.
     */
    public List getBleYearData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getBleSportDao().queryBuilder()
                .where(BleSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleSportDao.Properties.Mode.eq(mode))
                .where(BleSportDao.Properties.DateYear.eq(dataYear))
                .orderDesc(BleSportDao.Properties.Id)
                .build().list();
    }

    /**
     * GPS rows for the device and mode in data's year, highest Id first.
     */
    public List getBleGpsYearData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder()
                .where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleGPSSportDao.Properties.Mode.eq(mode))
                .where(BleGPSSportDao.Properties.DateYear.eq(dataYear))
                .orderDesc(BleGPSSportDao.Properties.Id)
                .build().list();
    }


    /**
     * No date filter and no setDate call, so the date fields keep whatever an earlier call left.
     */
    public List getBleAllData(int mode) {
        return DBHelper.getInstance(mContext).getBleSportDao().queryBuilder()
                .where(BleSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleSportDao.Properties.Mode.eq(mode))
                .orderDesc(BleSportDao.Properties.Id)
                .build().list();
    }

    /**
     * Every GPS row for this device and mode, highest Id first.
     */
    public List getBleGpsAllData(int mode) {
        return DBHelper.getInstance(mContext).getBleGPSSportDao().queryBuilder()
                .where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress))
                .where(BleGPSSportDao.Properties.Mode.eq(mode))
                .orderDesc(BleGPSSportDao.Properties.Id)
                .build().list();
    }



    /**
     * Week lookup on AlphaSportDao with the same three boundary branches and the same device and
     * mode filters as getBleWeekData. The other-month part is kept in temp.
     */
    public List getAlphaWeekData(int mode, String data) {
        List temp = null;
        setDate(data);
        boolean startsLastMonth = weekStartsInPreviousMonth(data);
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";
                // First part: the previous year's December, from the start day to its month-end
                // value.
                temp = DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder()
                        .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(AlphaSportDao.Properties.Mode.eq(mode))
                        .where(AlphaSportDao.Properties.DateYear.eq(dataYear))
                        .where(AlphaSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(AlphaSportDao.Properties.DateDay.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(AlphaSportDao.Properties.Id)
                        .build().list();
                // Back to data's January, starting at day "1" for the final query.
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // Next year's January, days "1" to the week's end day.
                temp = DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder()
                        .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(AlphaSportDao.Properties.Mode.eq(mode))
                        .where(AlphaSportDao.Properties.DateYear.eq(dataYear))
                        .where(AlphaSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(AlphaSportDao.Properties.DateDay.between("1", weekEndStr))
                        .orderDesc(AlphaSportDao.Properties.Id)
                        .build().list();
                // Data's December again; the end bound becomes its month-end value below.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // Holds the month's last day, for example "30" for a 30-day month with a start of
                // 27.
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                // Earlier or current month part of a boundary-crossing week.
                temp = DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder()
                        .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(AlphaSportDao.Properties.Mode.eq(mode))
                        .where(AlphaSportDao.Properties.DateYear.eq(dataYear))
                        .where(AlphaSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(AlphaSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                        .orderDesc(AlphaSportDao.Properties.Id)
                        .build().list();
                // Unless the week began in the month before, the final query after this reset
                // covers the next month, whose number is written without padding.
                setDate(data);
                weekStartStr = "1";
                if (!startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                }
            }
        }

        // Final Alpha query, covering the whole week or the side left after the branch above.
        List alphaSport = DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder()
                .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaSportDao.Properties.Mode.eq(mode))
                .where(AlphaSportDao.Properties.DateYear.eq(dataYear))
                .where(AlphaSportDao.Properties.DateMonth.eq(dataMonth))
                .where(AlphaSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                .orderDesc(AlphaSportDao.Properties.Id)
                .build().list();
        // Appended after the final query's rows.
        if (temp != null)
            alphaSport.addAll(temp);
        return alphaSport;
    }


    /**
     * Alpha rows for the device and mode in data's year and month, highest Id first.
     */
    public List getAlphaMonthData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder()
                .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaSportDao.Properties.Mode.eq(mode))
                .where(AlphaSportDao.Properties.DateYear.eq(dataYear))
                .where(AlphaSportDao.Properties.DateMonth.eq(dataMonth))
                .orderDesc(AlphaSportDao.Properties.Id)
                .build().list();
    }


    /**
     * Alpha rows for the device and mode in data's year only.
     */
    public List getAlphaYearData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder()
                .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaSportDao.Properties.Mode.eq(mode))
                .where(AlphaSportDao.Properties.DateYear.eq(dataYear))
                .orderDesc(AlphaSportDao.Properties.Id)
                .build().list();
    }

    /**
     * All Alpha rows for the device and mode, with no date filter and no setDate call.
     */
    public List getAlphaAllData(int mode) {
        return DBHelper.getInstance(mContext).getAlphaSportDao().queryBuilder()
                .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaSportDao.Properties.Mode.eq(mode))
                .orderDesc(AlphaSportDao.Properties.Id)
                .build().list();
    }


    /**
     * All WdbSport rows for the device and mode, highest Id first; the date fields are not
     * touched.
     */
    public List getWdbAllData(int mode) {
        return DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder()
                .where(WdbSportDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSportDao.Properties.Mode.eq(mode))
                .orderDesc(WdbSportDao.Properties.Id)
                .build().list();
    }

    /**
     * Week lookup on WdbSportDao, following the same steps as getBleWeekData and keeping the
     * device and mode filters on every part.
     */
    public List getWdbWeekData(int mode, String data) {
        List temp = null;
        setDate(data);
        boolean startsLastMonth = weekStartsInPreviousMonth(data);
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";
                // First part: December of the year before, from the start day to the month-end
                // value.
                temp = DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder()
                        .where(WdbSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(WdbSportDao.Properties.Mode.eq(mode))
                        .where(WdbSportDao.Properties.DateYear.eq(dataYear))
                        .where(WdbSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(WdbSportDao.Properties.DateDay.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(WdbSportDao.Properties.Id)
                        .build().list();
                // Data's January from day "1" is what the final query reads next.
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // January of the following year, days "1" to the week's end day.
                temp = DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder()
                        .where(WdbSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(WdbSportDao.Properties.Mode.eq(mode))
                        .where(WdbSportDao.Properties.DateYear.eq(dataYear))
                        .where(WdbSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(WdbSportDao.Properties.DateDay.between("1", weekEndStr))
                        .orderDesc(WdbSportDao.Properties.Id)
                        .build().list();
                // Data's December with the month-end value as the final query's end bound.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // The end bound becomes the month's last day; for a 31-day month and a start of
                // 30 it is "31".
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                // First part for the earlier month, or for data's month when the week runs
                // forward.
                temp = DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder()
                        .where(WdbSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(WdbSportDao.Properties.Mode.eq(mode))
                        .where(WdbSportDao.Properties.DateYear.eq(dataYear))
                        .where(WdbSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(WdbSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                        .orderDesc(WdbSportDao.Properties.Id)
                        .build().list();
                // Same reset as the other week methods: the caller's date, with day "1" of the
                // month after unless the week began in the month before.
                setDate(data);
                weekStartStr = "1";
                if (!startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                }
            }
        }

        // Final Wdb query; its list is returned with temp appended.
        List wdbSport = DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder()
                .where(WdbSportDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSportDao.Properties.Mode.eq(mode))
                .where(WdbSportDao.Properties.DateYear.eq(dataYear))
                .where(WdbSportDao.Properties.DateMonth.eq(dataMonth))
                .where(WdbSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                .orderDesc(WdbSportDao.Properties.Id)
                .build().list();
        if (temp != null)
            wdbSport.addAll(temp);
        return wdbSport;
    }

    /**
     * Wdb rows for the device and mode in data's year and month.
     */
    public List getWdbMonthData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder()
                .where(WdbSportDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSportDao.Properties.Mode.eq(mode))
                .where(WdbSportDao.Properties.DateYear.eq(dataYear))
                .where(WdbSportDao.Properties.DateMonth.eq(dataMonth))
                .orderDesc(WdbSportDao.Properties.Id)
                .build().list();
    }

    /**
     * Wdb rows for the device and mode in data's year, with month and week fields unused.
     */
    public List getWDBYearData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getWdbSportDao().queryBuilder()
                .where(WdbSportDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSportDao.Properties.Mode.eq(mode))
                .where(WdbSportDao.Properties.DateYear.eq(dataYear))
                .orderDesc(WdbSportDao.Properties.Id)
                .build().list();
    }



    /**
     * Week lookup on SportDao with the same three branches. None of its queries filters on device
     * address, so matching rows from every device are returned.
     */
    public List getWatchWeekData(int mode, String data) {
        List temp = null;
        setDate(data);
        boolean startsLastMonth = weekStartsInPreviousMonth(data);
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";
                // First part: the previous year's December from the start day, with no device
                // filter.
                temp = DBHelper.getInstance(mContext).getSportDao().queryBuilder()
                        .where(SportDao.Properties.Mode.eq(mode))
                        .where(SportDao.Properties.DateYear.eq(dataYear))
                        .where(SportDao.Properties.DateMonth.eq(dataMonth))
                        .where(SportDao.Properties.DateDay.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(SportDao.Properties.Id)
                        .build().list();
                // Resets to data's January; the final query starts at day "1".
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // January of the following year, days "1" to the week's end day.
                temp = DBHelper.getInstance(mContext).getSportDao().queryBuilder()
                        .where(SportDao.Properties.Mode.eq(mode))
                        .where(SportDao.Properties.DateYear.eq(dataYear))
                        .where(SportDao.Properties.DateMonth.eq(dataMonth))
                        .where(SportDao.Properties.DateDay.between("1", weekEndStr))
                        .orderDesc(SportDao.Properties.Id)
                        .build().list();
                // Data's December, read by the final query up to the month-end value.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // The month's last day, as in the other week methods; a 28-day month with a start
                // of 26 gives "28".
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                // Earlier or current month part; it matches mode and date only.
                temp = DBHelper.getInstance(mContext).getSportDao().queryBuilder()
                        .where(SportDao.Properties.Mode.eq(mode))
                        .where(SportDao.Properties.DateYear.eq(dataYear))
                        .where(SportDao.Properties.DateMonth.eq(dataMonth))
                        .where(SportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                        .orderDesc(SportDao.Properties.Id)
                        .build().list();
                setDate(data);
                weekStartStr = "1";
                if (!startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                }
            }
        }

        // Final SportDao query; temp is appended to this list.
        List sportDaos = DBHelper.getInstance(mContext).getSportDao().queryBuilder()
                .where(SportDao.Properties.Mode.eq(mode))
                .where(SportDao.Properties.DateYear.eq(dataYear))
                .where(SportDao.Properties.DateMonth.eq(dataMonth))
                .where(SportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                .orderDesc(SportDao.Properties.Id)
                .build().list();
        if (temp != null)
            sportDaos.addAll(temp);
        return sportDaos;
    }

    /**
     * SportDao rows for the mode in data's year and month, for every device.
     */
    public List getWatchMonthData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getSportDao().queryBuilder()
                .where(SportDao.Properties.Mode.eq(mode))
                .where(SportDao.Properties.DateYear.eq(dataYear))
                .where(SportDao.Properties.DateMonth.eq(dataMonth))
                .orderDesc(SportDao.Properties.Id)
                .build().list();
    }


    /**
     * SportDao rows for the mode in data's year, for every device.
     */
    public List getWatchYearData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getSportDao().queryBuilder()
                .where(SportDao.Properties.Mode.eq(mode))
                .where(SportDao.Properties.DateYear.eq(dataYear))
                .orderDesc(SportDao.Properties.Id)
                .build().list();
    }

    /**
     * Every SportDao row with this mode, highest Id first.
     */
    public List getWatchAllData(int mode) {
        return DBHelper.getInstance(mContext).getSportDao().queryBuilder()
                .where(SportDao.Properties.Mode.eq(mode))
                .orderDesc(SportDao.Properties.Id)
                .build().list();
    }

    /**
     * Week lookup on Sport2503Dao. mode is matched against SportType, the date against Dateyear,
     * Datemonth and Dateday, and there is no device filter. The boundary branches are the same as
     * in the other week methods.
     */
    public List get2503WeekData(int mode, String data) {
        List temp = null;
        setDate(data);
        boolean startsLastMonth = weekStartsInPreviousMonth(data);
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";
                // First part: December of the year before, from the start day to the month-end
                // value.
                temp = DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder()
                        .where(Sport2503Dao.Properties.SportType.eq(mode))
                        .where(Sport2503Dao.Properties.Dateyear.eq(dataYear))
                        .where(Sport2503Dao.Properties.Datemonth.eq(dataMonth))
                        .where(Sport2503Dao.Properties.Dateday.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(Sport2503Dao.Properties.Id)
                        .build().list();
                // Data's January from day "1" for the final query.
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // January of the following year, days "1" to the week's end day.
                temp = DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder()
                        .where(Sport2503Dao.Properties.SportType.eq(mode))
                        .where(Sport2503Dao.Properties.Dateyear.eq(dataYear))
                        .where(Sport2503Dao.Properties.Datemonth.eq(dataMonth))
                        .where(Sport2503Dao.Properties.Dateday.between("1", weekEndStr))
                        .orderDesc(Sport2503Dao.Properties.Id)
                        .build().list();
                // Data's December; the final query ends at the month-end value.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // As in the other week methods, this stores the month's last day: "31" for a
                // 31-day month with a start of 29.
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                // Earlier or current month part, matched on SportType and date.
                temp = DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder()
                        .where(Sport2503Dao.Properties.SportType.eq(mode))
                        .where(Sport2503Dao.Properties.Dateyear.eq(dataYear))
                        .where(Sport2503Dao.Properties.Datemonth.eq(dataMonth))
                        .where(Sport2503Dao.Properties.Dateday.between(weekStartStr, weekEndStr))
                        .orderDesc(Sport2503Dao.Properties.Id)
                        .build().list();
                setDate(data);
                weekStartStr = "1";
                if (!startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                }
            }
        }

        // Final 2503 query, with the other part appended after it.
        List sportDaos = DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.SportType.eq(mode))
                .where(Sport2503Dao.Properties.Dateyear.eq(dataYear))
                .where(Sport2503Dao.Properties.Datemonth.eq(dataMonth))
                .where(Sport2503Dao.Properties.Dateday.between(weekStartStr, weekEndStr))
                .orderDesc(Sport2503Dao.Properties.Id)
                .build().list();
        if (temp != null)
            sportDaos.addAll(temp);
        return sportDaos;
    }

    /**
     * Matches on SportType and on the year and month that setDate takes from data.
     */
    public List get2503MonthData(int mode, String data) {
        // No device address filter is applied here.
        setDate(data);
        return DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.SportType.eq(mode))
                .where(Sport2503Dao.Properties.Dateyear.eq(dataYear))
                .where(Sport2503Dao.Properties.Datemonth.eq(dataMonth))
                .orderDesc(Sport2503Dao.Properties.Id)
                .build().list();
    }


    /**
     * 2503 rows for SportType and data's year, for every device.
     */
    public List get2503YearData(int mode, String data) {
        setDate(data);
        return DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.SportType.eq(mode))
                .where(Sport2503Dao.Properties.Dateyear.eq(dataYear))
                .orderDesc(Sport2503Dao.Properties.Id)
                .build().list();
    }

    /**
     * Every 2503 row with this SportType, highest Id first.
     */
    public List get2503AllData(int mode) {
        return DBHelper.getInstance(mContext).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.SportType.eq(mode))
                .orderDesc(Sport2503Dao.Properties.Id)
                .build().list();
    }


    /**
     * The caller's mode goes through BleSportModelToFitModel, and only the value that comes back
     * is compared with the Mode column.
     */
    public List getFitCMonthData(int mode, String data) {
        mode = FitCloudBluetoothService.BleSportModelToFitModel(mode);
        setDate(data);
        return DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder()
                .where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSportDao.Properties.Mode.eq(mode))
                .where(FitCloudSportDao.Properties.DateYear.eq(dataYear))
                .where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth))
                .orderDesc(FitCloudSportDao.Properties.Id)
                .build().list();
    }

    /**
     * Week lookup on FitCloudSportDao. The mode is converted once, up front, and every part uses
     * it. In the third branch, the extra query and the reset sit inside the else of the "0" test,
     * so they run only when that test fails.
     */
    public List getFitCWeekData(int rxMode, String data) {
        List temp = null;
        rxMode = FitCloudBluetoothService.BleSportModelToFitModel(rxMode);
        setDate(data);
        boolean startsLastMonth = weekStartsInPreviousMonth(data);
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";
                // First part: the previous year's December, from the start day to the month-end
                // value, with the converted mode.
                temp = DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder()
                        .where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(FitCloudSportDao.Properties.Mode.eq(rxMode))
                        .where(FitCloudSportDao.Properties.DateYear.eq(dataYear))
                        .where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(FitCloudSportDao.Properties.DateDay.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(FitCloudSportDao.Properties.Id)
                        .build().list();
                // Data's January from day "1" for the final query.
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // January of the following year, days "1" to the week's end day.
                temp = DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder()
                        .where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(FitCloudSportDao.Properties.Mode.eq(rxMode))
                        .where(FitCloudSportDao.Properties.DateYear.eq(dataYear))
                        .where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth))
                        .where(FitCloudSportDao.Properties.DateDay.between("1", weekEndStr))
                        .orderDesc(FitCloudSportDao.Properties.Id)
                        .build().list();
                // Data's December, read by the final query up to the month-end value.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // This holds the month's last day, which is never 0, so the next branch always
                // runs. For a 31-day month and a start of 29, this part covers days 29 to 31, and
                // the final query covers the next month from day "1".
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                // An end of "0" would run no extra query and leave the final query on weekStartStr
                // only.
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                } else {
                    weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
                    // Earlier or current month part, from the week's start day to the month-end
                    // value.
                    temp = DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder()
                            .where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress))
                            .where(FitCloudSportDao.Properties.Mode.eq(rxMode))
                            .where(FitCloudSportDao.Properties.DateYear.eq(dataYear))
                            .where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth))
                            .where(FitCloudSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                            .orderDesc(FitCloudSportDao.Properties.Id)
                            .build().list();
                    // Resets to data's date and starts the remaining part on day "1".
                    setDate(data);
                    weekStartStr = "1";
                    if (!startsLastMonth) {
                        dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                    }
                }
            }
        }

        // Final FitCloud query, filtered by device and the converted mode.
        List fitCloudSport = DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder()
                .where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSportDao.Properties.Mode.eq(rxMode))
                .where(FitCloudSportDao.Properties.DateYear.eq(dataYear))
                .where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth))
                .where(FitCloudSportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                .orderDesc(FitCloudSportDao.Properties.Id)
                .build().list();
        // Appends the other part after the final query's rows.
        if (temp != null)
            fitCloudSport.addAll(temp);
        return fitCloudSport;
    }

    /**
     * FitCloud rows for the device, the converted mode and data's year.
     */
    public List getFitCYearData(int mode, String data) {
        mode = FitCloudBluetoothService.BleSportModelToFitModel(mode);
        setDate(data);
        return DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder()
                .where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSportDao.Properties.Mode.eq(mode))
                .where(FitCloudSportDao.Properties.DateYear.eq(dataYear))
                .orderDesc(FitCloudSportDao.Properties.Id)
                .build().list();
    }

    /**
     * Matches only the converted mode, with no device address filter, unlike this table's week,
     * month and year lookups.
     */
    public List getFitCloudAllData(int mode) {
        mode = FitCloudBluetoothService.BleSportModelToFitModel(mode);
        return DBHelper.getInstance(mContext).getFitCloudSportDao().queryBuilder()
                .where(FitCloudSportDao.Properties.Mode.eq(mode))
                .orderDesc(FitCloudSportDao.Properties.Id)
                .build().list();
    }




    /**
     * getInstance() is called on CRREPABluetoothService first. The mode is then converted with
     * BleSportModelToCrrpeaModel, and only the converted value is matched, together with device,
     * year and month.
     */
    public List getCrrepaMonthData(int mode, String data) {
        CRREPABluetoothService.getInstance();
        mode = CRREPABluetoothService.BleSportModelToCrrpeaModel(mode);
        setDate(data);
        return DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder()
                .where(CRREPASportDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASportDao.Properties.Mode.eq(mode))
                .where(CRREPASportDao.Properties.DateYear.eq(dataYear))
                .where(CRREPASportDao.Properties.DateMonth.eq(dataMonth))
                .orderDesc(CRREPASportDao.Properties.Id)
                .build().list();
    }

    /**
     * Week lookup on CRREPASportDao, laid out like getFitCWeekData: the mode is converted once,
     * and in the third branch the extra query and the reset sit inside the else of the "0" test.
     */
    public List getCrrepaWeekData(int rxMode, String data) {
        List temp = null;
        CRREPABluetoothService.getInstance();
        rxMode = CRREPABluetoothService.BleSportModelToCrrpeaModel(rxMode);
        setDate(data);
        boolean startsLastMonth = weekStartsInPreviousMonth(data);
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {  //需要跨月查询
            if (dataMonth.equals("01") && startsLastMonth) {   //如果是1月份的，那么先查12月份的
                dataYear = (Integer.valueOf(dataYear) - 1) + "";
                dataMonth = "12";
                // First part: December of the year before, from the start day to the month-end
                // value.
                temp = DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder()
                        .where(CRREPASportDao.Properties.BleMac.eq(deviceAddress))
                        .where(CRREPASportDao.Properties.Mode.eq(rxMode))
                        .where(CRREPASportDao.Properties.DateYear.eq(dataYear))
                        .where(CRREPASportDao.Properties.DateMonth.eq(dataMonth))
                        .where(CRREPASportDao.Properties.DateDay.between(weekStartStr, DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + ""))
                        .orderDesc(CRREPASportDao.Properties.Id)
                        .build().list();
                // Data's January from day "1" is read by the final query.
                setDate(data);
                weekStartStr = "1";
            } else if (dataMonth.equals("12") && !startsLastMonth) {
                dataYear = (Integer.valueOf(dataYear) + 1) + "";
                dataMonth = "1";
                // January of the following year, days "1" to the week's end day.
                temp = DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder()
                        .where(CRREPASportDao.Properties.BleMac.eq(deviceAddress))
                        .where(CRREPASportDao.Properties.Mode.eq(rxMode))
                        .where(CRREPASportDao.Properties.DateYear.eq(dataYear))
                        .where(CRREPASportDao.Properties.DateMonth.eq(dataMonth))
                        .where(CRREPASportDao.Properties.DateDay.between("1", weekEndStr))
                        .orderDesc(CRREPASportDao.Properties.Id)
                        .build().list();
                // Data's December, up to the month-end value, for the final query.
                setDate(data);
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
            } else {
                // When the week began in the month before, that earlier month is queried here.
                if (startsLastMonth) {
                    dataMonth = (Integer.valueOf(dataMonth) - 1) + "";
                }
                // Holds the month's last day, which is never 0, so the branch below runs and the
                // next month is queried as well.
                weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";

                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                } else {
                    weekEndStr = DateTools.getMonthLastDay(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
                    // Earlier or current month part of the week, with the converted mode.
                    temp = DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder()
                            .where(CRREPASportDao.Properties.BleMac.eq(deviceAddress))
                            .where(CRREPASportDao.Properties.Mode.eq(rxMode))
                            .where(CRREPASportDao.Properties.DateYear.eq(dataYear))
                            .where(CRREPASportDao.Properties.DateMonth.eq(dataMonth))
                            .where(CRREPASportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                            .orderDesc(CRREPASportDao.Properties.Id)
                            .build().list();
                    // Back to data's date; the remaining part starts on day "1", in the following
                    // month unless the week began earlier.
                    setDate(data);
                    weekStartStr = "1";
                    if (!startsLastMonth) {
                        dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
                    }
                }
            }
        }

        // Final CRREPA query; the other part's rows are appended after it.
        List fitCloudSport = DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder()
                .where(CRREPASportDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASportDao.Properties.Mode.eq(rxMode))
                .where(CRREPASportDao.Properties.DateYear.eq(dataYear))
                .where(CRREPASportDao.Properties.DateMonth.eq(dataMonth))
                .where(CRREPASportDao.Properties.DateDay.between(weekStartStr, weekEndStr))
                .orderDesc(CRREPASportDao.Properties.Id)
                .build().list();
        if (temp != null)
            fitCloudSport.addAll(temp);
        return fitCloudSport;
    }

    /**
     * The mode is converted through the instance returned by getInstance(), then matched with
     * device and data's year.
     */
    public List getCrrepaYearData(int mode, String data) {
        mode = CRREPABluetoothService.getInstance().BleSportModelToCrrpeaModel(mode);
        setDate(data);
        return DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder()
                .where(CRREPASportDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASportDao.Properties.Mode.eq(mode))
                .where(CRREPASportDao.Properties.DateYear.eq(dataYear))
                .orderDesc(CRREPASportDao.Properties.Id)
                .build().list();
    }

    /**
     * Matches the converted mode only; there is no device filter and no date filter.
     */
    public List getCrrepaAllData(int mode) {
        mode = CRREPABluetoothService.getInstance().BleSportModelToCrrpeaModel(mode);
        return DBHelper.getInstance(mContext).getCRREPASportDao().queryBuilder()
                .where(CRREPASportDao.Properties.Mode.eq(mode))
                .orderDesc(CRREPASportDao.Properties.Id)
                .build().list();
    }
}
