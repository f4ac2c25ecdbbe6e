/*
 * Lets the user create or edit one alarm-style reminder for the saved Bluetooth device and stores
 * it for device type 2. On createStart, the presenter reads the device address and type from
 * preferences; in edit mode (position other than -1) it loads that reminder from the database and
 * pushes its type, days, time and interval to the view. The view then feeds user edits back
 * through the setter methods, which only change fields here. saveReminder turns those fields into
 * a BLERemind record, saves it in the database, passes it to AlphaBleService and sends a
 * broadcast.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;
import android.widget.Toast;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.List;

public class AlphaAddRemindersPresenter implements AddRemindersContract.Presenter {

    private static final String TAG = "AlphaAddRemindersPresenter";

    /**
     * Each day flag is 0 or 1; saveReminder joins them Sunday first into a seven-character repeat
     * string, so only Monday and Friday set gives "0100010".
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;
    private int reminderType = 4;
    /**
     * Kept as "HH:mm"; saveReminder and setPickenValue split it on ':' and parse both halves as
     * integers, so any other shape makes them throw.
     */
    private String reminderTime = "00:00";

    private int snooze = 5;//间隔时间
    /**
     * -1 means a new reminder; any other value is an index into the list that getReminderData
     * queries, in that query's order.
     */
    private int position=-1;
    /**
     * Stays null for a new reminder until saveReminder builds one; once loaded or created, later
     * saves reuse and update this same object.
     */
    private BLERemind bleRemind=null;//闹钟


    private String bleAddress="";
    private PreferencesHelper preferencesHelper;
    private int deviceType;

    private AddRemindersContract.View mAddRemindersView;

    /**
     * Registers itself on the view right away, because the fragment calls createStart on this
     * presenter from onCreateView.
     */
    public AlphaAddRemindersPresenter(AddRemindersContract.View addRemindersView,int pos) {
        mAddRemindersView = addRemindersView;
        mAddRemindersView.setPresenter(this);
        position=pos;
    }

    @Override
    public void createStart() {
        preferencesHelper=PreferencesHelper.getInstance();
        getReminderData();

    }

    @Override
    public void resumeStart() {

    }

    /**
     * Does any loading only for device type 2; for other types the fields keep their defaults and
     * the view is not touched.
     */
    private void getReminderData(){
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        if (deviceType==2){
            // Reminders for the current device address whose remind flag is false; saveReminder
            // runs the same query, so positions and counts agree.
            List<BLERemind> list=DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).where(BLERemindDao.Properties.Remind.eq(false)).build().list();

            if (list!=null&&list.size()>0){
                if (position!=-1){
                    bleRemind=list.get(position);
                    int hour=bleRemind.getStartHour();
                    int min=bleRemind.getStartMinute();
                    // Pads single digits, so hour 7 and minute 5 become "07:05".
                    String hourStr=hour>9?hour+"":"0"+hour;
                    String minStr=min>9?min+"":"0"+min;
                    reminderType=bleRemind.getType();
                    reminderTime=hourStr+":"+minStr;
                    String repeat = bleRemind.getRepeat();

                    // Reads the same Sunday-first layout that saveReminder writes, e.g. "1000001"
                    // sets only Sunday and Saturday to 1.
                    isRepeatSun =  Integer.valueOf(repeat.substring(0, 1));
                    isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
                    isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
                    isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
                    isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
                    isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
                    isRepeatSat = Integer.valueOf(repeat.substring(6));

                    mAddRemindersView.showReminderType(bleRemind.getType());
                    mAddRemindersView.showReminderDays(bleRemind.getRepeat());
                    mAddRemindersView.showTvTime(hourStr + ":" + minStr);


                    snooze=bleRemind.getInterval();
                    mAddRemindersView.showTvSnooze(snooze+"");
                }
            }

            // Runs for device type 2 whether or not a reminder was loaded.
            mAddRemindersView.hideRemindBleType();//隐藏提醒事件布局
        }
    }

    @Override
    public void setReminderMake(String reminderMake) {

    }

    @Override
    public void saveReminder() {
        if (UtilTools.isNullOrEmpty(reminderTime)) return;//时间为空则直接返回

        String result = "" + isRepeatSun + isRepeatMon + isRepeatTue + isRepeatWed +
                isRepeatThu + isRepeatFri + isRepeatSat;
        if (deviceType==2){

            // A new reminder needs a free serial number and the device's identity before its
            // fields can be filled.
            if (bleRemind==null){

                //判断提醒数量,并查找未使用的序号(0-19)
                List<BLERemind> list=DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).where(BLERemindDao.Properties.Remind.eq(false)).build().list();

                // With no stored reminders for this device, the loop below is skipped and serial 0
                // is used.
                int intem=0;
                if (list!=null&&list.size()>0){
                    // Refuses a seventh reminder with a toast.
                    if (list.size()>=6){//最多设置6个事件
                        Toast.makeText(UIUtils.getContext(),R.string.reminders_hint1,Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Picks the lowest serial from 0 to 19 that no stored reminder uses. With at
                    // most five stored, one is always free. Stored serials 0, 1 and 3 give 2.
                    for (int i=0;i<20;i++){
                        int itemValue=0;
                        for (int j=0;j<list.size();j++){
                            if (list.get(j).getSerial()==i){
                                itemValue=1;
                                break;
                            }
                        }

                        if (itemValue==0){//表示这个值未使用
                            intem=i;
                            break;
                        }

                    }

                }


                bleRemind=new BLERemind();
                bleRemind.setBleMac(bleAddress);
                bleRemind.setRemind(false);
                bleRemind.setDeviceType(deviceType);
                bleRemind.setSerial(intem);

            }

            // The time fields are written on every save, so an edited reminder takes the latest
            // picked time.
            int startH=Integer.valueOf(reminderTime.split(":")[0].trim());
            int startM=Integer.valueOf(reminderTime.split(":")[1].trim());

            bleRemind.setOpen(true);
            bleRemind.setRepeat(result+"");
            bleRemind.setType(reminderType);
            bleRemind.setStartHour(startH);
            bleRemind.setStartMinute(startM);
            bleRemind.setInterval(snooze);

            DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

            AlphaBleService.getInstance().setReminderRequst(bleRemind,1);

            Intent intent = new Intent();
            intent.setAction("com.dradanor.reminder");
            UIUtils.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void setPickenValue() {
        // Both arrays are zero-padded, so each index equals its value ("00" at 0, "23" at 23).
        // This lets the current hour and minute be passed directly as picker positions.
        String[] hour = new String[24];
        String[] min = new String[60];

        for (int k=0;k<60;k++){

            String str = k > 9 ? "" + k : "0" + k;
            min[k] = str;

            if (k<24)hour[k] = k > 9 ? "" + k : "0" + k;
        }

        String[] time = reminderTime.split(":");


        int h = Integer.valueOf(time[0].trim());
        int m = Integer.valueOf(time[1].trim());

        mAddRemindersView.showTimeSetPPW(hour, min, h, m);
    }

    @Override
    public void setSnoozeValue() {

    }

    @Override
    public void setReminderTime(String h, String m) {
        // Only updates the field and label; nothing is stored until saveReminder.
        reminderTime = h + ":" + m;
        mAddRemindersView.showTvTime(reminderTime);
    }

    @Override
    public void setSnoozeTime(int snoozeTime) {
        snooze = snoozeTime;
    }

    @Override
    public void setReminderType(int type) {
        this.reminderType = type;
    }

    @Override
    public void setRepeatMon(int isCheck) {
        isRepeatMon = isCheck;
    }

    @Override
    public void setRepeatTue(int isCheck) {
        isRepeatTue = isCheck;
    }

    @Override
    public void setRepeatWed(int isCheck) {
        isRepeatWed = isCheck;
    }

    @Override
    public void setRepeatThu(int isCheck) {
        isRepeatThu = isCheck;
    }

    @Override
    public void setRepeatFri(int isCheck) {
        isRepeatFri = isCheck;
    }

    @Override
    public void setRepeatSat(int isCheck) {
        isRepeatSat = isCheck;
    }

    @Override
    public void setRepeatSun(int isCheck) {
        isRepeatSun = isCheck;
    }
}
