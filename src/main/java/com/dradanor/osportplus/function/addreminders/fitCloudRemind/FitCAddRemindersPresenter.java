/*
 * Presenter behind the screen that adds or edits one wristband reminder. createStart reads the
 * current device address and its stored reminders, and when a position is given it loads that
 * reminder's type, time and seven repeat flags into fields and onto the view. The view's setters
 * then change those fields. saveReminder writes them back to the database, and when exactly five
 * reminders exist for the device it sends all of them to the band as alarms. It then broadcasts a
 * refresh intent.
 */
package com.dradanor.osportplus.function.addreminders.fitCloudRemind;

import android.content.Intent;

import com.garmetor.wristband2.bean.WristbandAlarm;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.addreminders.AddRemindersContract;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import data.greendao.bean.BLERemind;
import data.greendao.bean.Reminders;
import data.greendao.dao.BLERemindDao;

import java.util.ArrayList;
import java.util.List;

public class FitCAddRemindersPresenter implements AddRemindersContract.Presenter {

	private static final String TAG = "AddRemindersPresenter";

	/**
	 * View this presenter drives; the constructor registers the presenter with it through
	 * setPresenter.
	 */
	private AddRemindersContract.View mAddRemindersView;

	private int deviceType;
	/**
	 * One flag per weekday; saveReminder appends each as a digit, so values of 0 and 1 give a
	 * seven-character repeat string.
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
	 * Kept as "HH:mm", because setPickenValue and saveReminder split on the colon and parse both
	 * halves. The default "00:00" lets the picker open before a time is chosen.
	 */
	private String reminderTime = "00:00";
	private int reminderRing = 1;
	private int reminderMode = 0;
	private boolean reminderFlag = true;
	private String reminderMark = "";
	/**
	 * Index of the edited reminder within the device's reminder query result; -1 means a new
	 * reminder is being added.
	 */
	private int position = -1;

	//私有变量处理
	private Reminders reminders = null;
	/**
	 * Row being edited; while it is null, saveReminder inserts a new row instead of updating.
	 */
	private BLERemind bleRemind = null;
	/**
	 * Set in getReminderData; filters both queries and becomes the mac of newly added rows.
	 */
	private String bleAddress = "";

	private PreferencesHelper preferencesHelper = null;

	public FitCAddRemindersPresenter(AddRemindersContract.View AddRemindersView, int position) {
		this.mAddRemindersView = AddRemindersView;
		mAddRemindersView.setPresenter(this);
		this.position = position;
	}

	@Override
	public void createStart() {
		// Must be assigned before getReminderData runs, since that method reads the address and
		// type from it.
		preferencesHelper= PreferencesHelper.getInstance();
		getReminderData();
	}

	@Override
	public void resumeStart() {

	}

	private void getReminderData() {
		bleAddress = preferencesHelper.getDeviceAddress();
		deviceType = preferencesHelper.getDeviceType();
		// Only rows for this address whose Remind flag is false belong to this screen;
		// saveReminder repeats the same query.
		List<BLERemind> plist = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).where(BLERemindDao.Properties.Remind.eq(false)).build().list();

		// Edit mode needs both stored rows and a position; otherwise the fields keep their
		// defaults and bleRemind stays null.
		if (plist != null && plist.size() > 0&& position != -1) {
			String sTimeHour = "";
			String sTimeMin = "";
			bleRemind = plist.get(position);
			int sHour = bleRemind.getStartHour();
			int sMin = bleRemind.getStartMinute();

			// Zero-pads single digits, so hour 7 and minute 5 give "07:05".
			if (sHour > 9) {
				sTimeHour = sTimeHour + sHour;
			} else {
				sTimeHour = sTimeHour + "0" + sHour;
			}
			if (sMin > 9) {
				sTimeMin = sTimeMin + sMin;
			} else {
				sTimeMin = sTimeMin + "0" + sMin;
			}
			reminderType = bleRemind.getType();
			reminderTime = sTimeHour + ":" + sTimeMin;
			// stored repeat string: one digit per day, Sunday first
			String repeat = bleRemind.getRepeat();
			// Needs at least seven characters; "0111110" gives Sunday 0, Monday to Friday 1,
			// Saturday 0.
			isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
			isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
			isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
			isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
			isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
			isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
			isRepeatSat = Integer.valueOf(repeat.substring(6));

			mAddRemindersView.showReminderType(reminderType);
			mAddRemindersView.showReminderDays(bleRemind.getRepeat());
			mAddRemindersView.showTvTime(sTimeHour + ":" + sTimeMin);
		}
		// Called in both add and edit mode.
		mAddRemindersView.hideRemindType();
	}

	@Override
	public void saveReminder() {
		// Without a time nothing is saved, sent or broadcast.
		if (UtilTools.isNullOrEmpty(reminderTime)) {
			return;
		}
		// Rebuilds the Sunday-first order that getReminderData parses.
		StringBuilder repeat = new StringBuilder();
		repeat.append(isRepeatSun);
		repeat.append(isRepeatMon);
		repeat.append(isRepeatTue);
		repeat.append(isRepeatWed);
		repeat.append(isRepeatThu);
		repeat.append(isRepeatFri);
		repeat.append(isRepeatSat);
		if (bleRemind == null) {//add reminders
			bleRemind = new BLERemind();
			bleRemind.setBleMac(bleAddress);
			bleRemind.setRemind(false);
			int tHour = Integer.valueOf(reminderTime.split(":")[0].trim());
			int tMin = Integer.valueOf(reminderTime.split(":")[1].trim());
			bleRemind.setOpen(true);
			bleRemind.setRepeat(repeat + "");
			bleRemind.setType(reminderType);
			bleRemind.setStartHour(tHour);
			bleRemind.setStartMinute(tMin);
			DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
		} else { //update reminders
			int tHour = Integer.valueOf(reminderTime.split(":")[0].trim());
			int tMin = Integer.valueOf(reminderTime.split(":")[1].trim());
			bleRemind.setOpen(true);
			bleRemind.setRepeat(repeat + "");
			bleRemind.setType(reminderType);
			bleRemind.setStartHour(tHour);
			bleRemind.setStartMinute(tMin);
			// Unlike the add branch, the mac is read again from preferences rather than taken from
			// bleAddress.
			bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
			DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

		}
		List<WristbandAlarm> mList = new ArrayList<WristbandAlarm>();
		// Queries again after saving so that the list includes the row just written.
		List<BLERemind> plist = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).where(BLERemindDao.Properties.Remind.eq(false)).build().list();
		// The band is updated only when exactly five rows exist; with any other count only the
		// database changes.
		if (plist != null && plist.size() == 5) {
			for (int i = 0; i < plist.size(); i++) {
				BLERemind bleRemind = plist.get(i);
				String currentRepeat = bleRemind.getRepeat();
				// move Sunday from the front to the end so Monday comes first
				String newRepeat =  currentRepeat.substring(1) +  currentRepeat.substring(0, 1);
				WristbandAlarm al = new WristbandAlarm();
				// The alarm id is the row's index in the query result, 0 to 4.
				al.setAlarmId(i);
				al.setEnable(bleRemind.getOpen());
				al.setHour(bleRemind.getStartHour());
				al.setMinute(bleRemind.getStartMinute());
				char[] s = (newRepeat).toCharArray();
				int res = 0;
				// Each '1' at index j flips bit j of res. Since res starts at 0 and each index is
				// visited once, every flagged day ends up enabled.
				for (int j = 0; j < s.length; j++) {
					if (String.valueOf(s[j]).equals("1")) {
						if (WristbandAlarm.isRepeatEnableIndex(res, j)) {
							res = WristbandAlarm.setRepeatEnableIndex(res, j, false);
						} else {
							res = WristbandAlarm.setRepeatEnableIndex(res, j, true);
						}
					}
				}
				al.setRepeat(res);
				mList.add(al);
			}
			FitCloudBluetoothService.getInstance().setAlarmList(mList);
		}
		// Sent whether or not the alarms went to the band.
		Intent mIntent = new Intent();
		mIntent.setAction("com.dradanor.reminder");
		UIUtils.getContext().sendBroadcast(mIntent);
	}

	@Override
	public void setSnoozeTime(int code) {
	}

	@Override
	public void setPickenValue() {
		// Builds the picker labels "00" to "59" and "00" to "23"; the hour array is filled in the
		// same loop while i is below 24.
		String[] minStr = new String[60];
		String[] hourStr = new String[24];
		for (int i = 0; i < 60; i++) {
			minStr[i] = "";
			if (i > 9) {
				minStr[i] = minStr[i] + i;
			} else {
				minStr[i] = minStr[i] + "0" + i;
			}
			if (i < 24) {
				hourStr[i] = "";
				if (i > 9) {
					hourStr[i] = hourStr[i] + i;
				} else {
					hourStr[i] = hourStr[i] + "0" + i;
				}
			}
		}
		// Opens the picker preselected at the current reminder time.
		String s = reminderTime.split(":")[0].trim();
		int sHour = Integer.valueOf(s);
		int sMin = Integer.valueOf(reminderTime.split(":")[1].trim());
		mAddRemindersView.showTimeSetPPW(hourStr, minStr, sHour, sMin);
	}

	/*添加提醒时间*/
	@Override
	public void setReminderTime(String hour, String min) {
		// Stored as given; saveReminder trims each half before parsing it.
		reminderTime = hour + ":" + min;
		mAddRemindersView.showTvTime(hour + ":" + min);
	}

	/*设置提醒类型*/
	@Override
	public void setReminderType(int type) {
		reminderType = type;
	}

	@Override
	public void setReminderMake(String mark) {
		this.reminderMark = mark;
	}

	@Override
	public void setSnoozeValue() {
	}

	@Override
	public void setRepeatMon(int c) {
		isRepeatMon = c;
	}

	@Override
	public void setRepeatTue(int c) {
		isRepeatTue = c;
	}

	@Override
	public void setRepeatWed(int c) {
		isRepeatWed = c;
	}

	@Override
	public void setRepeatThu(int c) {
		isRepeatThu = c;
	}

	@Override
	public void setRepeatFri(int c) {
		isRepeatFri = c;
	}

	@Override
	public void setRepeatSat(int c) {
		isRepeatSat = c;
	}

	@Override
	public void setRepeatSun(int c) {
		isRepeatSun = c;
	}
}
