/*
 * Decodes command packets of packet type 18 into lists of MeasureData, choosing the byte layout by
 * the packet's item number. Item 2 carries one date followed by four-byte timed readings, items 4
 * and 5 carry thirteen-byte step, distance and calorie records, and item 3 carries a two-byte
 * version. The static parseRecords does all the work, and the instance's parse only delegates to
 * it, so an instance's mode never changes the result. A null return means the type, item or length
 * did not fit.
 */
package com.obvelio.fundo;

import com.obvelio.fundo.bean.MeasureData;
import com.valbelia.bluetooth.pkt.FunDo;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataParser {

    /**
     * Set once by the constructor and only read back through getMode.
     */
    final private int mode;

    public DataParser(int mode) {
        this.mode = mode;
    }


    int getMode() {
        return mode;
    }

    /**
     * 从设备接收的指令包解析数据
     *
     * @param packet 包
     * @return null if failed
     */
    public List<MeasureData> parse(FunDo.FunDoCommand packet) {
        return parseRecords(packet);
    }

    /**
     * 从设备接收的指令包解析数据
     *
     * @param packet 包
     * @return null if failed
     */
    public static List<MeasureData> parseRecords(FunDo.FunDoCommand packet) {
        // Any packet type other than 18 yields null before the payload is touched.
        if (packet.getPacketType() != 18)
            return null;

        byte[] data = packet.getData();
        final int what = packet.getItem();
        List<MeasureData> result = null;
        switch (what) {

            case 2: {
                // 前四个字节是日期，之后四个字节一组：时、分、数值整数部分、数值小数部分
                if (data.length >= 4) {
                    // The year byte is an unsigned offset from 2000, so years run from 2000 to
                    // 2255.
                    int year = (data[0] & 0xff) + 2000;
                    int month = data[1] & 0xff;
                    int day = data[2] & 0xff;
                    byte extra = data[3];
                    Calendar calendar = DataUtils.buildCalendar(year, month, day, 0, 0, 0);
                    result = new ArrayList<>();

                    // The bound keeps every group whole: with 11 bytes, one group at offset 4 is
                    // read and the trailing 3 bytes are dropped; with 4 to 7 bytes the list is
                    // empty but not null.
                    for (int i = 4; i <= data.length - 4; i += 4) {
                        int hour = data[i] & 0xff;
                        int minute = data[i + 1] & 0xff;
                        // The two bytes are joined as text, so 36 and 5 become "36.5" and parse to
                        // 36.5.
                        double value = Double.parseDouble((data[i + 2] & 0xff) + "." + (data[i + 3] & 0xff));
                        // One calendar is reused and only its hour and minute change per reading;
                        // getTime returns a new Date each call, so earlier entries keep their own
                        // times.
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        result.add(new MeasureData(calendar.getTime(), value, 0));
                    }
                }

                break;
            }

            case 5: {
                if (data.length >= 13) {
                    result = new ArrayList<>();
                    Calendar calendar = DataUtils.calendarFromBytes(data);

                    // Bytes before offset 6 hold the timestamp read by calendarFromBytes, followed
                    // by three 16-bit fields at 6, 8 and 10 and a status byte at 12.
                    short steps = ByteUtils.ByteReader.readShort(data, 6);
                    short distance = ByteUtils.ByteReader.readShort(data, 8);
                    short calorie = ByteUtils.ByteReader.readShort(data, 10);
                    int status = data[12] & 0xff;

                    // -32768 表示无效值
                    Double stepsValue = steps == -32768 ? null : steps / 100.0;
                    Double distanceValue = distance == -32768 ? null : distance / 100.0;
                    Double calorieValue = calorie == -32768 ? null : calorie / 100.0;

                    result.add(new MeasureData(calendar.getTime(), stepsValue, distanceValue, calorieValue, status));

                }

                break;
            }

            case 4: {
                // 十三个字节一组
                if (data.length >= 13) {
                    result = new ArrayList<>();
                    int i = 0;

                    // Only whole 13-byte records are read: 30 bytes give records at offsets 0 and
                    // 13, and the last 4 bytes are ignored.
                    while (i <= data.length - 13) {
                        Calendar calendar = DataUtils.calendarFromBytesAt(data, i);

                        short steps = ByteUtils.ByteReader.readShort(data, i + 6);
                        short distance = ByteUtils.ByteReader.readShort(data, i + 8);
                        short calorie = ByteUtils.ByteReader.readShort(data, i + 10);
                        int status = data[i + 12] & 0xff;

                        // -32768 表示无效值
                        Double stepsValue = steps == -32768 ? null : steps / 100.0;
                        Double distanceValue = distance == -32768 ? null : distance / 100.0;
                        Double calorieValue = calorie == -32768 ? null : calorie / 100.0;

                        i += 13;
                        result.add(new MeasureData(calendar.getTime(), stepsValue, distanceValue, calorieValue, status));
                    }

                }

                break;
            }

            case 3: {
                if (data.length >= 2) {
                    result = new ArrayList<>();
                    // Major and minor bytes are joined as text, so 1 and 2 parse to 1.2; the entry
                    // is stamped with the time of parsing rather than a device time.
                    String version = (data[0] & 0xff) + "." + (data[1] & 0xff);
                    result.add(new MeasureData(new Date(), Double.parseDouble(version), 0));
                }

                break;
            }
        }

        return result;

    }



}
