/*
 * Collects the one-byte command codes of the WDB protocol, split into codes sent to the device and
 * replies received from it, with notification, weather and sport codes at the end. Each reply pair
 * follows its request's low nibble: the negative reply is that nibble alone, and the positive
 * reply adds 0x20. For example, time set 0xC2 gives replies 0x02 and 0x22, and step read 0xC6
 * gives 0x06 and 0x26.
 */
package com.dradanor.osportplus.bluetoothlegatt.wdb;

public class WDBCommandCode {

    /***************以下发送部分命令**************/
    public static final byte COMMAND_TIME_SET = (byte) 0xC2;//同步时间
    public static final byte COMMAND_PERSONAL_SET = (byte) 0x83;//个人信息设置
    public static final byte COMMAND_DATA_VISIT_RECEIVE = (byte) 0xE3;//数据接受访问口令
    public static final byte COMMAND_HISTORY_DATA_READ = (byte) 0xC4;//历史数据读取
    public static final byte COMMAND_HISTORY_DATA_READ_POSITIVE =  (byte) 0x24;//历史数据读取肯定回复
    public static final byte COMMAND_HISTORY_DATA_READ_NEGATIVE =  (byte) 0x04;//历史数据读取否定回复
    public static final byte COMMAND_FIND_DEVICE = (byte) 0xF3;//寻找设备
    public static final byte COMMAND_FIND_DEVICE_ON = (byte) 0x01;//寻找设备-开
    public static final byte COMMAND_FIND_DEVICE_OFF = (byte) 0xA1;//寻找设备-关
    public static final byte COMMAND_MUSIC_CONTROL = (byte) 0xF6;//音乐控制
    public static final byte COMMAND_CAMERA_CONTROL = (byte) 0xF5;//拍照控制
    public static final byte COMMAND_DEVICE_PARAMETER_SET = (byte) 0x9B; //设备参数设置
    public static final byte COMMAND_REMIND_SENDENTARY_SET = (byte) 0x86; //久坐提醒参数设置
    public static final byte COMMAND_REMIND_DRINK_SET = (byte) 0x84; //喝水提醒参数设置
    public static final byte COMMAND_SENSOR_HEARTRATA = (byte) 0x99; //心率采集灵敏度算法设置
    public static final byte COMMAND_SYNCHRO_SENSOR_DATA = (byte) 0xB1; //同步设备与远程端传感器数据

    /**************以下接受部分命令**************/
    public static final byte COMMAND_TIME_SET_POSITIVE = (byte) 0x22;//同步时间成功
    public static final byte COMMAND_OPEN_SENSOR = (byte) 0xFF;
    public static final byte COMMAND_TIME_SET_NEGATIVE = (byte) 0x02;//同步时间失败
    public static final byte COMMAND_STEP_READ = (byte) 0xC6;//计步数据读取
    public static final byte COMMAND_STEP_READ_POSITIVE = (byte) 0x26;//计步数据读取肯定回复
    public static final byte COMMAND_STEP_READ_NEGATIVE = (byte) 0x06;//计步数据读取否定回复
    public static final byte COMMAND_PERSONAL_SET_POSITIVE = (byte) 0x23;//个人信息设置肯定回复
    public static final byte COMMAND_PERSONAL_SET_NEGATIVE = (byte) 0x03;//个人信息设置否定回复

    //通知
    public static final byte COMMAND_NOTIFICATION_SEND = (byte) 0xA4;//通知（仅为发送命令）
    public static final byte COMMAND_WEATHER_SEND = (byte)0xF2; //天气（仅为发送命令）
    public static final byte COMMAND_SPORT_READ = (byte)0xB3; //运动读取
    public static final byte COMMAND_SPORT_GPS_READ = (byte)0xB5; //GPS读取
    public static final byte COMMAND_SPORT_GPS_A = (byte)0xB6; //GPS读取A
    public static final byte COMMAND_SPORT_GPS_B = (byte)0xB7; //GPS读取B
}
