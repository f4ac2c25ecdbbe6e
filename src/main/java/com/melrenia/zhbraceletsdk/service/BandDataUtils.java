/*
 * Static helpers that turn raw device packets into values and keep an in-memory alarm list. Byte
 * helpers read fixed offsets: a four-byte 0xAA header, packed date bits at bytes 4–7 or 13–14, a
 * big-endian index at bytes 8–9, and eighteen-byte blocks of signed 16-bit pairs. Sensor readings
 * are scaled, then passed through the filter chains of HeartRateProcessor or PulseDetector. The
 * score methods combine clamped weights into bounded integers. Alarms are stored with ids 0–4 and
 * round-trip through JSON under the key alarm_data, and the list methods change the passed list in
 * place and return that same list.
 */
package com.melrenia.zhbraceletsdk.service;

import android.os.Handler;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手环数据工具类
 */

class BandDataUtils {

    /**
     * 校验数据头
     * @param rawByte 手环发来的byte数据
     * @return true数据头正常
     */
    static boolean isHeaderValid(byte[] rawByte) {
        // Each byte is masked with 0xFF because Java bytes are signed, so a raw 0xAA reads as -86
        // and would never equal 0xAA. The array must hold at least four bytes, or this throws
        // ArrayIndexOutOfBoundsException.
        return (0xFF & rawByte[0]) == 0xAA && (0xFF & rawByte[1]) == 0xAA && (0xFF & rawByte[2]) == 0xAA
                && (0xFF & rawByte[3]) == 0xAA;
    }


    static int bytesToShort(byte[] data) {
        // Big-endian and signed. The high byte is not masked, so its sign carries into the result:
        // {0x01,0x2C} gives 300, but {0xFF,0x10} gives -256|16 = -240. The low byte is masked so
        // that it cannot sign-extend over the high bits.
        return (data[0] << 8) | ((data[1] & 0xff));
    }


    /**
     * 从18个字节中按两字节一组解析出9个值
     */
    static int[] bytesToIntArray(byte[] data) {
        int[] values = new int[9];
        // Reads exactly the first 18 bytes as nine consecutive big-endian pairs, and shorter input
        // throws. Any bytes after index 17 are ignored.
        for (int i = 0; i < 18; i += 2) {
            byte[] pair = {data[i], data[i + 1]};
            values[i / 2] = bytesToShort(pair);
        }
        return values;
    }


    /**
     * 与 bytesToIntArray 相同的解析方式
     */
    static int[] bytesToValueArray(byte[] data) {
        int[] values = new int[9];
        // Same layout as bytesToIntArray: nine signed big-endian pairs read from bytes 0–17.
        for (int i = 0; i < 18; i += 2) {
            byte[] pair = {data[i], data[i + 1]};
            values[i / 2] = bytesToShort(pair);
        }
        return values;
    }


    /**
     * 手环时间
     */
    static String decodeDateTime(byte[] srcData) {
        // Bytes 4–7 pack 32 bits from high to low: 6-bit year, 4-bit month, 5-bit day, 5-bit hour,
        // 6-bit minute, 6-bit second. Month and hour cross a byte boundary and are stitched from
        // the tail of one byte and the head of the next. Values are formatted as decoded, with no
        // range check.
        int year = (srcData[4] & 0xfc) >> 2;
        int month = ((srcData[4] & 0x03) << 2) | ((srcData[5] & 0xc0) >> 6);
        int day = (srcData[5] & 0x3e) >> 1;
        int hour = ((srcData[5] & 0x01) << 4) | ((srcData[6] & 0xf0) >> 4);
        int min = ((srcData[6] & 0xf) << 2) | ((srcData[7] & 0xc0) >> 6);
        int sec = (srcData[7] & 0x3f);

        // 年
        String strYear = "" + String.valueOf(year);
        // A one-digit year gets the prefix 200 and a two-digit year gets 20, so the year always
        // has four characters.
        if (year < 10) {
            strYear = "200" + strYear;
        } else {
            strYear = "20" + strYear;
        }

        // 月
        String strMonth = "" + String.valueOf(month);
        if (month < 10) {
            strMonth = "0" + strMonth;
        }
        // 日
        String strDay = "" + String.valueOf(day);
        if (day < 10) {
            strDay = "0" + strDay;
        }

        // 小时
        String strHour = "" + String.valueOf(hour);
        if (hour < 10) {
            strHour = "0" + strHour;
        }
        // 分钟
        String strMinute = "" + String.valueOf(min);
        if (min < 10) {
            strMinute = "0" + strMinute;
        }
        // 秒
        String strSecond = "" + String.valueOf(sec);
        if (sec < 10) {
            strSecond = "0" + strSecond;
        }

        // Every field below 10 was already zero-padded above, so the result is fixed-width
        // yyyy-MM-dd HH:mm:ss.
        return String.format("%s-%s-%s %s:%s:%s", strYear, strMonth, strDay, strHour, strMinute,
                strSecond);
    }


    /**
     * 压测电阻转化
     *
     * @param xOffset 为true时结果取反
     */
    static double voltageToValue(double ohm, boolean xOffset) {
        // The reading is scaled by 3300/1.638E06, then sent through biquadFilter, sortedDifference
        // and firFilter in that nesting order. The cast to float narrows the filtered result
        // before it widens back to double.
        double value = (float) HeartRateProcessor.firFilter(
                HeartRateProcessor.sortedDifference(HeartRateProcessor.biquadFilter(ohm * 3300.0 / 1.638E06)));
        if (xOffset) {
            value = -value;
        }

        return value;
    }

    /**
     * 原始读数经滤波后记录到历史中并交给 handler 处理
     *
     * @param xOffset 为true时结果取反
     */
    static double processSensorValue(int resistance, SampleHistory history, Handler handler,
                                     boolean xOffset) {
        double value = resistance;
        // Same scaling as voltageToValue with an extra factor of 64, sent through iirFilter,
        // medianDetrend and firFilter. The result is narrowed through float.
        value = (float) PulseDetector.firFilter(
                PulseDetector.medianDetrend(PulseDetector.iirFilter(value * 3300.0 / 1.638E06 * 64.0)));

        // The order matters: recordRange receives ten times the value, then the sample goes into
        // history, and only after that does processSample see the history, so the newest value is
        // already included.
        PulseDetector.recordRange(10.0 * value);
        history.addSample(value);
        PulseDetector.processSample(history, handler);

        // Only the returned copy is negated. The history and PulseDetector always receive the
        // un-negated value.
        return xOffset ? -value : value;
    }


    /**
     * 移动热量 公式：热量（kcal) = 步长(m) * 1.036 * 体重(kg) *
     * 0.32*步数*1*10^(-5)
     */
    static float calcWalkCalories(float height, float stepLength, int stepCount) {
        // Factors multiply in the order shown. For example height 60, stepLength 0.7 and 10000
        // steps give 1.036*0.7*60*0.32*10000*1e-5 ≈ 1.39.
        return (float) (1.036 * stepLength * height * 0.32 * stepCount * 0.00001);
    }


    /**
     * 跑步热量 公式：热量（kcal) = 步长(m) * 1.036 * 体重(kg) *
     * 0.41*步数*1*10^(-5)
     */
    static float calcRunCalories(float height, float stepLength, int stepCount) {
        // Differs from calcWalkCalories only by the factor 0.41 in place of 0.32. The same inputs
        // (60, 0.7, 10000) give ≈ 1.78.
        return (float) (1.036 * stepLength * height * 0.41 * stepCount * 0.00001);
    }


    /**
     * 计算移动距离
     *
     * @param stepLength 步长
     * @return 返回距离：单位时是千米公军
     */
    static float calcWalkDistance(float stepLength, int stepCount) {
        // The constants reduce to 3.2e-6 * stepLength * stepCount. For example 0.7 and 10000 steps
        // give 0.0224.
        return (float) (32 * stepLength * stepCount * 0.00001 * 10 * 0.001);
    }


    /**
     * 计算跑步距离
     *
     * @param stepLength 步长
     * @return 返回距离：单位时是千米公军
     */
    static float calcRunDistance(float stepLength, int stepCount) {
        // The constants reduce to 4.1e-6 * stepLength * stepCount. For example 0.7 and 10000 steps
        // give 0.0287.
        return (float) (41 * stepLength * stepCount * 0.00001 * 10 * 0.001);
    }


    /**
     * 计算压力分数
     */
    static int calcStressScore(int hrvrmssd) {
        // The weight is half the distance of the input from 50, capped at 30. An input of zero or
        // below gives weight 0, so the score is 35. For example 20 gives |30|/2 = 15, so the score
        // is 50. Results always lie in 35–65.
        float w = hrvrmssd > 0 ? Math.abs((50.0f - hrvrmssd) / (2.0f)) : 0;
        if (w > 30.0f) {
            w = 30.0f;
        }
        if (w < 0.0f) {
            w = 0.0f;
        }
        int score = (int) (35 + w);
        if (score > 65) {
            score = 65;
        }
        if (score < 35) {
            score = 35;
        }
        return score;
    }

    /**
     * 睡眠质量计分
     */
    static int calcSleepQuality(int hrv, int heartRate) {
        // w1 is the distance of hrv from 50 divided by 5, capped at 10. An hrv of zero or below
        // counts as 0.
        float w1 = hrv > 0 ? Math.abs((50.0f - hrv) / (5.0f)) : 0;
        if (w1 > 10.0f) {
            w1 = 10.0f;
        }
        if (w1 < 0.0f) {
            w1 = 0.0f;
        }
        // This is integer division before widening to float, so heart rate 65 gives 135/10 = 13,
        // not 13.5. Rates above 200 go negative and are raised to 0.
        float w2 = (200 - heartRate) / 10;
        if (w2 > 10.0f) {
            w2 = 10.0f;
        }
        if (w2 < 0.0f) {
            w2 = 0.0f;
        }
        // For example hrv 30 and heart rate 60 give w1 = 4 and w2 = 14, clamped to 10, so the
        // score is 100 - 6 - 10 = 84.
        int score = (int) (100 - (w1 * 1.5) - w2);
        if (score > 100) {
            score = 100;
        }
        // Any score below 65 is replaced by 50, not by 65, so the possible results are 50 or
        // 65–100.
        if (score < 65) {
            score = 50;
        }
        return score;
    }


    /**
     * 两个读数分别换算后的差值，再加上偏移量
     */
    static int calcTemperatureDelta(int resistance, int temCalibration, int humCalibration) {
        // A zero reading returns 0 at once and skips the calibration offset entirely.
        if (resistance == 0) {
            return 0;
        }
        // Each reading is mapped by (5.12 + x*0.0318)/0.05852 and truncated separately before
        // subtracting. For example resistance 1000 gives 630, temCalibration 500 gives 359, and
        // humCalibration 2 makes the result 630 - 359 + 2 = 273.
        return (int) ((5.12 + resistance * 0.0318) / 0.05852) - (int) ((5.12 + temCalibration * 0.0318) / 0.05852)
                + humCalibration;
    }


    /**
     * 计算恢复分数
     *
     * @param height 身高
     * @param weight 体重
     */
    static int calcRecoveryScore(int height, int weight, int joinStrength, int heartRate) {
        // This is weight divided by the square of height in metres, and w1 is its distance from
        // 21. Height 170 and weight 65 give 22.49, so w1 is about 1.49.
        float w1 = Math.abs((weight / (height / 100.0f * height / 100.0f)) - (21.0f));
        float w2;
        if (w1 > 10.0f) {
            w1 = 10f;
        }
        if (w1 < 0.0f) {
            w1 = 0.0f;
        }
        // joinStrength of 15000 or more costs nothing. Below that, each 1500 short costs one
        // point, capped at 10, so 9000 gives w2 = 4.
        if (joinStrength >= 15000.0f) {
            w2 = 0.0f;
        } else {
            w2 = (15000.0f - joinStrength) / (1500.0f);
        }
        if (w2 > 10.0f) {
            w2 = 10.0f;
        }
        if (w2 < 0.0f) {
            w2 = 0.0f;
        }
        // w3 is the distance of heartRate from 50 divided by 5, capped at 10. A heartRate of zero
        // or below counts as 0.
        float w3 = heartRate > 0 ? Math.abs((50.0f - heartRate) / (5.0f)) : 0.0f;
        if (w3 > 10.0f) {
            w3 = 10.0f;
        }
        if (w3 < 0.0f) {
            w3 = 0.0f;
        }
        // With the example values w1 ≈ 1.49, w2 = 4 and heart rate 60 (w3 = 2), the score is 100 -
        // 2.24 - 4 - 3 ≈ 90.8, truncated to 90. The result is then held in 60–100.
        int score = (int) (100 - (w1 * 1.5) - w2 - (w3 * 1.5));
        if (score > 100) {
            score = 100;
        }
        if (score < 60) {
            score = 60;
        }
        return score;
    }


    /**
     * 计算活动指数
     *
     * @param height 身高
     * @param weight 体重
     */
    static int calcActivityScore(int height, int weight, int heartRate) {
        float w1 = Math.abs((weight / (height / 100.0f * height / 100.0f)) - (21.0f));
        if (w1 > 10.0f) {
            w1 = 10f;
        }
        if (w1 < 0.0f) {
            w1 = 0.0f;
        }
        float w3 = heartRate > 0 ? Math.abs((50.0f - heartRate) / (5.0f)) : 0.0f;
        if (w3 > 10.0f) {
            w3 = 10.0f;
        }
        if (w3 < 0.0f) {
            w3 = 0.0f;
        }
        // Unlike the other scores, the weights add to a base of 35 here. Height 170, weight 65 and
        // heart rate 60 give 35 + 2.24 + 6 ≈ 43. The result is held in 35–80.
        int score = (int) ((w1 * 1.5) + 35 + (w3 * 3.0f));
        if (score > 80) {
            score = 80;
        }
        if (score < 35) {
            score = 35;
        }
        return score;
    }


    /**
     * 计算疲劳指数
     *
     * @param height 身高
     * @param weight 体重
     */
    static int calcFatigueScore(int height, int weight, int joinStrength, int heartRate) {
        float w1 = Math.abs((weight / (height / 100.0f * height / 100.0f)) - (21.0f));
        if (w1 > 10.0f) {
            w1 = 10f;
        }
        if (w1 < 0.0f) {
            w1 = 0.0f;
        }
        // Here joinStrength is measured from 50 in steps of 5, unlike its 15000-based use in
        // calcRecoveryScore. A value of zero or below counts as 0.
        float w2 = joinStrength > 0 ? Math.abs((50.0f - joinStrength) / (5.0f)) : 0.0f;
        if (w2 > 10.0f) {
            w2 = 10.0f;
        }

        if (w2 < 0.0f) {
            w2 = 0.0f;
        }
        // This is integer division, as in calcSleepQuality, so fractional tenths are dropped
        // before the clamp to 0–10.
        float w3 = (200 - heartRate) / 10;
        if (w3 > 10.0f) {
            w3 = 10.0f;
        }
        if (w3 < 0.0f) {
            w3 = 0.0f;
        }
        // For example height 170, weight 65, joinStrength 40 and heart rate 120 give 100 - 2.24 -
        // 3 - 8 ≈ 86.8, so the score is 86. The result is held in 50–100.
        int score = (int) (100 - (w1 * 1.5) - (w2 * 1.5) - w3);
        if (score > 100) {
            score = 100;
        }
        if (score < 50) {
            score = 50;
        }
        return score;
    }


    /**
     * 计算两个时间点之间的分钟数，20点之前的小时按次日计算
     *
     * @param time1 => start time
     * @param time2 => end time
     * @return 分钟数，不小于0
     */
    static int calcSpanMinutes(String time1, String time2) {
        // Both arguments must be "H:mm" text with numeric parts. A missing colon throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] splitTimeStart = time1.split(":");
        int start;
        // Hours 20–24 keep their value. All other hours are moved 24 hours later, so an evening
        // start and a morning end lie on one axis. For example "22:30" becomes 1350 and "06:15"
        // becomes 30*60+15 = 1815.
        if (Integer.valueOf(splitTimeStart[0]) >= 20
                && Integer.valueOf(splitTimeStart[0]) <= 24) {
            start = Integer.valueOf(splitTimeStart[0]) * 60 + Integer.valueOf(splitTimeStart[1]);
        } else {
            start = (Integer.valueOf(splitTimeStart[0]) + 24) * 60
                    + Integer.valueOf(splitTimeStart[1]);
        }
        String[] splitTimeEnd = time2.split(":");
        int end;
        if (Integer.valueOf(splitTimeEnd[0]) >= 20 && Integer.valueOf(splitTimeEnd[0]) <= 24) {
            end = Integer.valueOf(splitTimeEnd[0]) * 60 + Integer.valueOf(splitTimeEnd[1]);
        } else {
            end = (Integer.valueOf(splitTimeEnd[0]) + 24) * 60 + Integer.valueOf(splitTimeEnd[1]);
        }
        // With the example above the span is 1815 - 1350 = 465 minutes. An end earlier than the
        // start on this shifted axis gives 0.
        int duration = end - start;
        if (duration < 0) {
            duration = 0;
        }
        return duration;
    }


    /**
     * 整数平均数
     *
     * @return int
     */
    static int averageOf(List<Integer> list) {
        int sum = 0;
        int avg = 0;
        // An empty list returns 0. Otherwise the sum is truncated by integer division, so {1,2}
        // gives 1. A null element would throw when unboxed.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sum += list.get(i);
            }
            avg = sum / list.size();
        }
        return avg;
    }


    /**
     * 匹配id：列表为空时返回1，id已被占用时返回-1，否则返回id
     */
    static int findFreeAlarmId(List<AlarmInfo> alarmList, int id) {
        int alarmNewId = id;
        // An empty list always yields 1, whatever id was asked for. addAlarm relies on this, which
        // is why the first alarm stored gets id 1.
        if (alarmList.size() == 0) {
            alarmNewId = 1;
        } else {
            for (int i = 0; i < alarmList.size(); i++) {
                // A single match with any existing alarm yields -1. If no alarm matches, the
                // requested id comes back.
                if (alarmList.get(i).getAlarmId() == id) {
                    alarmNewId = -1;
                    break;
                }
                alarmNewId = id;
            }

        }
        return alarmNewId;
    }


    static int bytesToIndex(byte[] bytes) {
        // Bytes 8–9 form an unsigned big-endian count that is turned into a zero-based index:
        // {0x00,0x01} gives 0, and two zero bytes give -1.
        return ((((bytes[8] & 0xff) << 8) | (bytes[9] & 0xff))) - 1;
    }


    /**
     * 二进制数组转int
     */
    static int binaryToValue(int data) {
        // Only the low 8 bits of data are used, read as unsigned through BigInteger with signum 1.
        byte[] bytes = new byte[1];
        bytes[0] = (byte) data;
        String bin = new BigInteger(1, bytes).toString(2);
        int len = bin.length();
        // BigInteger drops leading zeros, so the string is left-padded back to exactly eight
        // characters. Position 0 then always means the top bit.
        for (int i = 0; i < 8 - len; i++) {
            bin = "0" + bin;
        }
        int sum = 0;
        for (int i = 0; i < bin.length(); i++) {
            String substring = bin.substring(i, i + 1);
            Integer integer = Integer.valueOf(substring);
            if (integer == 1) {
                // Position 0, the top bit, keeps weight 128. Position i from 1 to 7 gets weight
                // 2^(i-1), so the lower seven bits come out in reversed order. For example 0x01
                // gives 64, 0x03 gives 96, and 0x80 gives 128.
                sum = sum + (int) Math.pow(2.0, i == 0 ? 7 : (i - 1));
            }
        }
        return sum;
    }


    /**
     * boolean数组转int，下标0为最高位
     */
    static int booleansToValue(boolean[] bools) {
        int value = 0;
        // Only indices 0–7 are read, so the array needs at least eight entries. Index 0 gets
        // weight 128 and index 7 gets weight 1, so {true,false,false,false,false,false,false,true}
        // gives 129.
        for (int i = 7; i >= 0; i--) {
            if (bools[i]) {
                value = (int) (value + Math.pow(2.0, 7 - i));
            }
        }
        return value;
    }


    /**
     * byte数组转boolean数组
     */
    static boolean[] byteToBooleans(byte data) {
        boolean[] bools = new boolean[8];
        // The binary string has no leading zeros, so its digits are right-aligned into the eight
        // slots below. Slots that receive no digit stay false. A zero byte yields "0", which only
        // sets slot 7.
        String bin = toRadixString(new byte[]{data}, 2);
        for (int i = bin.length() - 1; i >= 0; i--) {
            String substring = bin.substring(i, i + 1);
            Integer integer = Integer.valueOf(substring);
            if (integer == 1) {
                // The offset 8 - bin.length() right-aligns the digits. For example 0x05 gives
                // "101", filling slots 5, 6 and 7 with true, false, true. This is the inverse of
                // booleansToValue.
                bools[8 + i - bin.length()] = true;
            } else {
                bools[8 + i - bin.length()] = false;
            }
        }
        return bools;
    }


    /**
     * byte转int数组
     */
    static int[] byteToDigitArray(byte data) {
        int[] ints = new int[8];
        // Uses the same right-aligned layout as byteToBooleans, but stores 0 or 1. Leading slots
        // keep Java's default 0.
        String bin = toRadixString(new byte[]{data}, 2);
        for (int i = bin.length() - 1; i >= 0; i--) {
            String substring = bin.substring(i, i + 1);
            ints[8 + i - bin.length()] = Integer.valueOf(substring);
        }
        return ints;
    }


    /**
     * 根据byte获取radix进制数
     */
    static String toRadixString(byte[] bytes, int radix) {
        // Signum 1 makes the bytes an unsigned big-endian magnitude, so {0xFF} in radix 16 gives
        // "ff", not a negative value. The output has no leading zeros.
        return new BigInteger(1, bytes).toString(radix);
    }


    /**
     * 将区间五等分，返回五个分点（含终点）
     */
    static double[] splitRange(double beginData, double endData) {
        double[] yData = new double[5];
        // beginData itself is not in the result. The fifth point is set to endData directly rather
        // than by a fifth addition, so rounding drift cannot move the end. For example 0 to 100
        // gives 20, 40, 60, 80, 100.
        double offset = (endData - beginData) / 5.0;
        double value1 = beginData + offset;
        double value2 = value1 + offset;
        double value3 = value2 + offset;
        double value4 = value3 + offset;
        double value5 = endData;
        yData[0] = value1;
        yData[1] = value2;
        yData[2] = value3;
        yData[3] = value4;
        yData[4] = value5;
        return yData;
    }


    /**
     * 闹钟数据添加
     */
    static ArrayList<AlarmInfo> addAlarm(ArrayList<AlarmInfo> alarmList, AlarmInfo alarmInfo) {
        int alarmNewId = alarmInfo.getAlarmId();
        // Candidate ids 0–4 are tried in order, and the first one findFreeAlarmId accepts is
        // written into alarmInfo before it is appended. In an empty list the first alarm gets 1,
        // the next gets 0, and then 2. When all five ids are taken, the alarm is silently not
        // added.
        for (int j = 0; j < 5; j++) {
            int alarmId = findFreeAlarmId(alarmList, j);
            if (alarmId != -1) {
                alarmInfo.setAlarmId(alarmId);
                alarmList.add(alarmInfo);
                break;
            }
        }
        return alarmList;
    }

    /**
     * 闹钟数据编辑
     */
    static ArrayList<AlarmInfo> replaceAlarm(ArrayList<AlarmInfo> alarmList, AlarmInfo alarmInfo, int index) {
        // The replacement inherits the id already stored at that index, so ids stay unique without
        // a new search. An index out of range throws.
        int id = alarmList.get(index).getAlarmId();
        alarmInfo.setAlarmId(id);
        alarmList.set(index, alarmInfo);
        return alarmList;
    }


    static ArrayList<AlarmInfo> removeAlarm(ArrayList<AlarmInfo> alarmList, int index) {
        // This is ArrayList.remove(int), so it removes by position. The remaining alarms keep
        // their ids, leaving a gap that a later addAlarm can reuse.
        alarmList.remove(index);
        return alarmList;
    }


    /**
     * 根据日期获取下一天
     */
    static String nextDay(String date) {
        // A new formatter is made on each call, so separate calls never share formatter state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nextDay = "";
        try {
            Date date2 = format.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(date2);
            // Calendar carries the added day over month and year ends.
            c.add(Calendar.DAY_OF_MONTH, +1);
            nextDay = format.format(c.getTime());
        } catch (ParseException e2) {
            // If the text does not parse, the stack trace is printed and an empty string is
            // returned.
            e2.printStackTrace();
        }

        return nextDay;
    }


    /**
     * 计算间隔天数
     */
    static int daysBetween(String starDate, String endDate) {
        // Both strings must parse as yyyy-MM-dd. If either fails, date1 or date2 stays null and
        // the final return line throws NullPointerException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int time1 = 0;
        int time2 = 0;
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(starDate);
            date2 = format.parse(endDate);
            // These seconds values are written only to standard error. The returned count is
            // computed from the Date millisecond values instead.
            time1 = (int) (date1.getTime() / 1000);
            time2 = (int) (date2.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.err.println(time1);
        System.err.println(time2);
        // The sign is start minus end, so a start after the end is positive. Integer division
        // truncates partial days toward zero.
        return (int) ((date1.getTime() - date2.getTime()) / 1000 / 60 / 60 / 24);
    }


    /**
     * json格式转普通格式
     */
    static ArrayList<AlarmInfo> jsonToAlarms(String jsonStr) {
        ArrayList<AlarmInfo> alarmInfoList = new ArrayList<AlarmInfo>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The JSON must look like {"alarm_data":[{"id":…,"hour":…,"min":…,"data":…},…]}. A
            // missing key throws JSONException, and the alarms parsed up to that point are still
            // returned.
            JSONArray jsonArray = jsonObject.getJSONArray("alarm_data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                AlarmInfo alarmInfo = new AlarmInfo(jsonObject2.getInt("id"),
                        jsonObject2.getInt("hour"), jsonObject2.getInt("min"),
                        jsonObject2.getInt("data"));
                // Because each alarm goes through addAlarm, the stored "id" from the JSON is
                // replaced with a newly chosen one. Entries beyond the fifth are dropped.
                alarmInfoList = addAlarm(alarmInfoList, alarmInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmInfoList;
    }


    /**
     * 普通格式转json格式
     */
    static String alarmsToJson(ArrayList<AlarmInfo> alarmList) {
        String jsonStr = "";
        // An empty list gives an empty string, not a JSON object. Any other list produces the same
        // keys that jsonToAlarms reads back.
        if (alarmList.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < alarmList.size(); i++) {
                AlarmInfo alarmInfo = alarmList.get(i);
                Map<String, Object> jsonMap = new HashMap<String, Object>();
                jsonMap.put("id", alarmInfo.getAlarmId());
                jsonMap.put("data", alarmInfo.getAlarmtData());
                jsonMap.put("hour", alarmInfo.getAlarmtHour());
                jsonMap.put("min", alarmInfo.getAlarmtMin());
                JSONObject jsonObject = new JSONObject(jsonMap);
                jsonArray.put(jsonObject);
            }
            Map<String, Object> objMap = new HashMap<String, Object>();
            objMap.put("alarm_data", jsonArray);
            JSONObject object = new JSONObject(objMap);
            jsonStr = object.toString();
        }
        return jsonStr;
    }


    /**
     * 日期格式转换
     */
    static String decodeDate(byte[] srcData) {
        // Bytes 13–14 pack a 6-bit year in bits 6–1 of byte 13, a 4-bit month (bit 0 of byte 13
        // plus the top three bits of byte 14), and a 5-bit day. Bit 7 of byte 13 is not read.
        int year = (srcData[13] & 0x7e) >> 1;
        int month = ((srcData[13] & 0x01) << 3) | ((srcData[14] & 0xe0) >> 5);
        int day = (srcData[14] & 0x1f);

        // 年
        String strYear = "" + String.valueOf(year);

        // 月
        String strMonth = "" + String.valueOf(month);
        if (month < 10) {
            strMonth = "0" + strMonth;
        }
        // 日
        String strDay = "" + String.valueOf(day);
        if (day < 10) {
            strDay = "0" + strDay;
        }

        // The year digits are placed straight after the prefix 20 with no padding. Only month and
        // day are zero-padded.
        String date = "20" + strYear + "-" + strMonth + "-" + strDay;
        return date;
    }


    /**
     * 按字节数截取，起始计14字节，总数不超过100
     */
    static String truncateBy100Bytes(String value) {
        char[] charsOfString = value.toCharArray();
        // The count starts at 14, so at most 86 bytes of text fit. Each char is measured in the
        // platform default charset: pure ASCII keeps 86 chars, and three-byte chars keep 28.
        int countByte = 14;
        String msg = "";
        for (int i = 0; i < charsOfString.length; i++) {
            String charStr = String.valueOf(charsOfString[i]);
            byte[] bytesOfChar = charStr.getBytes();
            int length = bytesOfChar.length;
            countByte = countByte + length;
            // The loop stops at the first char that would pass the limit, so later chars are
            // dropped even if they are shorter.
            if (countByte > 100) {
                break;
            }
            msg = msg + String.valueOf(charsOfString[i]);
        }
        return msg;
    }


    /**
     * 按字节数截取，起始计14字节，总数不超过250
     */
    static String truncateBy250Bytes(String value) {
        char[] charsOfString = value.toCharArray();
        // Works like truncateBy100Bytes with a 250 limit, leaving 236 bytes of text: 236 ASCII
        // chars, or 78 three-byte chars.
        int countByte = 14;
        String msg = "";
        for (int i = 0; i < charsOfString.length; i++) {
            String charStr = String.valueOf(charsOfString[i]);
            byte[] bytesOfChar = charStr.getBytes();
            int length = bytesOfChar.length;
            countByte = countByte + length;
            if (countByte > 250) {
                break;
            }
            msg = msg + String.valueOf(charsOfString[i]);
        }

        return msg;
    }



    /**
     * 与 calcTemperatureDelta 相同的差值，再乘以 0.4 / 0.62
     */
    static int calcAdjustedDelta(int height, int weight, int heartRate) {
        // A zero first argument returns 0 at once.
        if (height == 0) {
            return 0;
        }
        // Same truncated mapping and subtraction as calcTemperatureDelta, applied to height and
        // weight, with heartRate added as the offset. For example 1000, 500 and 2 give 273.
        double delta = ((int) ((height * 0.0318 + 5.12) / 0.05852)) - ((int) ((weight * 0.0318 + 5.12) / 0.05852)) + heartRate;
        // Scaling by 0.4/0.62 (about 0.645) and truncating turns the example's 273 into 176.
        return (int) (delta * 0.4 / 0.62);
    }
}
