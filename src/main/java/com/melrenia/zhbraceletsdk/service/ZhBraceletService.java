/*
 * Acts as a bound Android service that turns app calls into bracelet commands. Most setters first
 * copy their input into the shared settings or reminderSettings objects, then send a command built
 * by BleCommand through writeCommand. Most getters read those stored objects back and never query
 * the device. Connection calls go to the inherited scan and GATT logic, and listener lists are
 * kept free of duplicates. openMeasurement resets the static detector counters and buffers before
 * it sends the start command, so each session begins from empty history.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.PhysiologicalCycleInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

public class ZhBraceletService extends BraceletBleService{
	
	/**
	 * The same binder goes to every client that binds, and each one reaches this service instance
	 * through getService.
	 */
	private final LocalBinder binder2 = new LocalBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder2;
	}
	
	/**
	 * Local binder: getService returns the outer service object directly, so the caller can invoke
	 * its methods without IPC.
	 */
	public class LocalBinder extends Binder {
		public ZhBraceletService getService(){
			return ZhBraceletService.this;
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void tryConnectDevice() {
		// Connecting on request is a fresh scan through the inherited rescan, not a direct GATT
		// connect.
		rescan();
	}

	@Override
	public void BindDevice(final BleDeviceWrapper bleDevice) {
		// A null or empty address ends the call with no connection attempt. bleDevice itself must
		// be non-null, or getDeviceAddress throws.
		if(bleDevice.getDeviceAddress() == null || bleDevice.getDeviceAddress().equals("")){
			return;
		}
		
		this.bleDevice = bleDevice.getDevice();
		// autoConnect is false, and connection results arrive through the inherited gattCallback.
		this.bleDevice.connectGatt(this, false, gattCallback);
	}

	@Override
	public void UnBindDevice() {
		// The saved address is cleared first. disconnect is called only when a GATT object already
		// exists.
		settings.setDeviceAddress("");
		if(bluetoothGatt != null){
			bluetoothGatt.disconnect();
		}
	}

	@Override
	public void getDeviceInfo() {
		writeCommand(BleCommand.deviceInfoCommand());
	}

	@Override
	public void openMeasurement() {
		// The flag is set and the static counters are zeroed before the start command goes out, so
		// samples from the new session never land on the old indices.
		measuring = true;

		PulseDetector.sampleIndex = 0;
		HeartRateProcessor.bufferIndex = 0;
		PulseDetector.resetHistory();
		liveEcgBuffer.reset();

		writeCommand(BleCommand.startMeasureCommand());
	}

	@Override
	public void closeMeasurement() {
		measuring = false;
		writeCommand(BleCommand.stopMeasureCommand());
	}

	@Override
	public boolean getBleConnectState() {
		return bleConnected;
	}

	@Override
	public void syncTime() {
		writeCommand(BleCommand.syncTimeCommand());
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		settings.setUserHeight(userInfo.getUserHeight());
		settings.setUserWeight(userInfo.getUserWeight());
		settings.setAge(userInfo.getAge());
		settings.setSex(userInfo.getSex());
		// The stored sex is not part of the command, whose first argument is the constant 1. Age,
		// height and weight are read back from settings after being stored.
		writeCommand(BleCommand.userInfoCommand(1, settings.getAge(), settings.getUserHeight(), settings.getUserWeight()));
	}

	@Override
	public void setSportTarget(int sportTarget) {

		// Clamps the goal to the range 1000 to 100000 before storing and sending it. For example,
		// 500 becomes 1000, 150000 becomes 100000, and 8000 passes unchanged.
		if(sportTarget<1000)
		{
			sportTarget =1000;
		}
		if(sportTarget>100000)
		{
			sportTarget =100000;
		}
		settings.setSportTarget(sportTarget);
		writeCommand(BleCommand.sportTargetCommand(sportTarget));
	}

	@Override
	public void setTimeFormat(boolean is24Hour) {
		// The stored flag is sent as 1 for 24-hour and 0 for 12-hour. The three wrist and
		// do-not-disturb toggles below follow the same store-then-send pattern.
		settings.setTimeFormat(is24Hour);
		if (is24Hour) {
			writeCommand(BleCommand.timeFormatCommand(1));
		} else {
			writeCommand(BleCommand.timeFormatCommand(0));
		}
	}

	@Override
	public void setUnit(boolean isMile) {
		// Miles are sent as 1 and the other unit as 0.
		settings.setUnit(isMile);
		if (isMile) {
			writeCommand(BleCommand.unitCommand(1));
		} else {
			writeCommand(BleCommand.unitCommand(0));
		}
	}

	@Override
	public void findDevice() {
		writeCommand(BleCommand.findDeviceCommand());
	}

	@Override
	public void restore_factory() {
		writeCommand(BleCommand.restoreFactoryCommand());
	}

	@Override
	public void enterDfu() {
		writeCommand(BleCommand.enterDfuCommand());
	}

	@Override
	public void addConnectorListener(ConnectorListener listener) {
		// The contains check keeps each listener in the list once. Adding the same listener twice
		// leaves a single entry, so one remove call clears it.
		if(!connectorListeners.contains(listener))
		{
			connectorListeners.add(listener);
		}
	}

	@Override
	public void removeConnectorListener(ConnectorListener listener) {
		if(connectorListeners.contains(listener))
		{
			connectorListeners.remove(listener);
		}
	}

	@Override
	public void addSimplePerformerListenerLis(
			SimplePerformerListener listener) {
		if(!performerListeners.contains(listener))
		{
			performerListeners.add(listener);
		}
	}

	@Override
	public void removeSimplePerformerListenerLis(
			SimplePerformerListener listener) {
		if(performerListeners.contains(listener))
		{
			performerListeners.remove(listener);
		}
	}

	@Override
	public void setPhysiologicalCycleInfo(PhysiologicalCycleInfo userInfo) {
		settings.setMenstrualLength(userInfo.getMenstrualLength());
		settings.setCycleLength(userInfo.getCycleLength());
		settings.setCycleStartTime(userInfo.getStartTime());
		settings.setCycleSwitch(userInfo.getCycleSwitch());
		// Runs after the four cycle fields are stored and before physiologicalCycleCommand reads
		// the whole settings object, so the command sees whatever state this call leaves behind.
		resetDefaultValues();
		writeCommand(BleCommand.physiologicalCycleCommand(settings));
	}

	@Override
	public void setUserCalibration(UserCalibration userInfo) {
		settings.setCalibrationHr(userInfo.getUserCalibrationHR());
		settings.setCalibrationSbp(userInfo.getUserCalibrationSBP());
		settings.setCalibrationDbp(userInfo.getUserCalibrationDBP());
		// HR, SBP and DBP are stored separately, but the command takes only the HR value and the
		// single value returned by getCalibrationBp.
		writeCommand(BleCommand.calibrationCommand(settings.getCalibrationHr(), settings.getCalibrationBp()));
	}
	@Override
	public void setMeasureInfo(MesureInfo mesureInfo) {
		// Measurement info is not kept in settings, so no getter can read it back afterwards.
		writeCommand(BleCommand.measureInfoCommand(mesureInfo.getMesureInfoHR(), mesureInfo.getMesureInfoSBP(), mesureInfo.getMesureInfoDBP()));
	}
	
	@Override
	public void setZhuanWan(boolean open) {
		settings.setZhuanWan(open);
		if(open){
			writeCommand(BleCommand.zhuanWanCommand(1));
		}else{
			writeCommand(BleCommand.zhuanWanCommand(0));
		}
	}
	
	@Override
	public void setTaiWan(boolean open) {
		settings.setTaiWan(open);
		if(open){
			writeCommand(BleCommand.taiWanCommand(1));
		}else{
			writeCommand(BleCommand.taiWanCommand(0));
		}
	}
	
	@Override
	public void setNotDisturb(boolean open) {
		settings.setNotDisturb(open);
		if(open){
			writeCommand(BleCommand.notDisturbCommand(1));
		}else{
			writeCommand(BleCommand.notDisturbCommand(0));
		}
	}
	
	@Override
	public void setPoHeart(boolean open) {
		settings.setPoHeart(open);
		if(open){
			writeCommand(BleCommand.poHeartCommand(1));
		}else{
			writeCommand(BleCommand.poHeartCommand(0));
		}
	}
	
	@Override
	public void setWoHeart(boolean open) {
		settings.setWoHeart(open);
		if(open){
			// Unlike the sibling toggles, this command builder takes the boolean itself rather
			// than 1 or 0.
			writeCommand(BleCommand.woHeartCommand(true));
		}else{
			writeCommand(BleCommand.woHeartCommand(false));
		}
	}
	
	@Override
	public void setLanguagen(int languagen) {
		// 语言编号见 BleConstant 中的 values_* 常量
		writeCommand(BleCommand.languageCommand(languagen));
	}
	
	@Override
	public void setWatherInfo(List<WeatherInfo> watherInfo) {
		// The weather list is passed through as given and nothing is stored.
		writeCommand(BleCommand.weatherCommand(watherInfo));
	}
	
	@Override  
	public void setMeetingInfo(MeetingInfo meetingInfo) {
		// Each field is stored before the command is built from the stored values, so the bytes
		// sent match what getMeetingInfo later returns. The drink, sit and medical reminders below
		// follow the same order.
		reminderSettings.setMeetingYear(meetingInfo.getMeetingYear());
		reminderSettings.setMeetingMonth(meetingInfo.getMeetingMonth());
		reminderSettings.setMeetingDay(meetingInfo.getMeetingDay());
		reminderSettings.setMeetingHour(meetingInfo.getMeetingHour());
		reminderSettings.setMeetingMin(meetingInfo.getMeetingMin());
		reminderSettings.setMeetingEnable(meetingInfo.getMeetingEnable());
		writeCommand(BleCommand.meetingCommand(reminderSettings.getMeetingYear(),reminderSettings.getMeetingMonth(),reminderSettings.getMeetingDay(),reminderSettings.getMeetingHour(),reminderSettings.getMeetingMin(),
				reminderSettings.getMeetingEnable()));
	}
	
	@Override
	public void setDrinkInfo(DrinkInfo drinkInfo) {
		reminderSettings.setDrinkStartHour(drinkInfo.getDrinkStartHour());
		reminderSettings.setDrinkStartMin(drinkInfo.getDrinkStartMin());
		reminderSettings.setDrinkEndHour(drinkInfo.getDrinkEndHour());
		reminderSettings.setDrinkEndMin(drinkInfo.getDrinkEndMin());
		reminderSettings.setDrinkPeriod(drinkInfo.getDrinkPeriod());
		reminderSettings.setDrinkEnable(drinkInfo.getDrinkEnable());
		writeCommand(BleCommand.drinkCommand(reminderSettings.getDrinkStartHour(), reminderSettings.getDrinkStartMin(), reminderSettings.getDrinkEndHour(), reminderSettings.getDrinkEndMin(), reminderSettings.getDrinkPeriod(), reminderSettings.getDrinkEnable()));
	}

	@Override  
	public void setSitInfo(SitInfo sitInfo) {
		reminderSettings.setSitStartHour(sitInfo.getSitStartHour());
		reminderSettings.setSitStartMin(sitInfo.getSitStartMin());
		reminderSettings.setSitEndHour(sitInfo.getSitEndHour());
		reminderSettings.setSitEndMin(sitInfo.getSitEndMin());
		reminderSettings.setSitPeriod(sitInfo.getSitPeriod());
		reminderSettings.setSitEnable(sitInfo.getSitEnable());
		writeCommand(BleCommand.sitCommand(reminderSettings.getSitStartHour(),reminderSettings.getSitStartMin(),reminderSettings.getSitEndHour(),reminderSettings.getSitEndMin(),reminderSettings.getSitPeriod(),reminderSettings.getSitEnable()));
	}
	
	@Override
	public void setMedicalInfo(MedicalInfo medicalInfo) {
		reminderSettings.setMedicalStartHour(medicalInfo.getMedicalStartHour());
		reminderSettings.setMedicalStartMin(medicalInfo.getMedicalStartMin());
		reminderSettings.setMedicalEndHour(medicalInfo.getMedicalEndHour());
		reminderSettings.setMedicalEndMin(medicalInfo.getMedicalEndMin());
		reminderSettings.setMedicalPeriod(medicalInfo.getMedicalPeriod());
		reminderSettings.setMedicalEnable(medicalInfo.getMedicalEnable());
		writeCommand(BleCommand.medicalCommand(reminderSettings.getMedicalStartHour(), reminderSettings.getMedicalStartMin(), reminderSettings.getMedicalEndHour(), reminderSettings.getMedicalEndMin(), reminderSettings.getMedicalPeriod(), reminderSettings.getMedicalEnable()));
	}

	@Override
	public MeetingInfo getMeetingInfo() {
		// Each call builds a new bean from the last values set through this service, not values
		// read from the bracelet.
		MeetingInfo meetingInfo = new MeetingInfo(reminderSettings.getMeetingYear(),reminderSettings.getMeetingMonth(),reminderSettings.getMeetingDay(),reminderSettings.getMeetingHour(),reminderSettings.getMeetingMin(),reminderSettings.getMeetingEnable());
		return meetingInfo;
	}
	
	@Override
	public DrinkInfo getDrinkInfo() {
		DrinkInfo meetingInfo = new DrinkInfo(reminderSettings.getDrinkStartHour(),reminderSettings.getDrinkStartMin(),reminderSettings.getDrinkEndHour(),reminderSettings.getDrinkEndMin(),reminderSettings.getDrinkPeriod(),reminderSettings.getDrinkEnable());
		return meetingInfo;
	}
	
	@Override
	public MedicalInfo getMedicalInfo() {
		MedicalInfo meetingInfo = new MedicalInfo(reminderSettings.getMedicalStartHour(),reminderSettings.getMedicalStartMin(),reminderSettings.getMedicalEndHour(),reminderSettings.getMedicalEndMin(),reminderSettings.getMedicalPeriod(),reminderSettings.getMedicalEnable());
		return meetingInfo;
	}
	@Override
	public SitInfo getSitInfo() {
		SitInfo meetingInfo = new SitInfo(reminderSettings.getSitStartHour(),reminderSettings.getSitStartMin(),reminderSettings.getSitEndHour(),reminderSettings.getSitEndMin(),reminderSettings.getSitPeriod(),reminderSettings.getSitEnable());
		return meetingInfo;
	}
	
	@Override
	public int getCheckInt(boolean[] booleans) {
		// Packing and unpacking between a boolean array and an int or byte bit mask is done by
		// BandDataUtils.
		return BandDataUtils.booleansToValue(booleans);
	}
	
	@Override
	public boolean[] getCheckBoolean(byte Integers) {
		return BandDataUtils.byteToBooleans(Integers);
	}
	
	/****警报数据*****/
	@Override
	public ArrayList<AlarmInfo> getAlarmData() {
		// Alarms are kept in settings as a JSON string, and this decodes the last saved string
		// into a list.
		return BandDataUtils.jsonToAlarms(settings.getAlarmJson());
	}
	
	@Override
	public ArrayList<AlarmInfo> deleteAlarmData(ArrayList<AlarmInfo> bandAlarms, int position) {
		// Delete, add and update work only on the list the caller passes in and return a list.
		// Nothing is stored or sent to the device until saveAlarmData is called.
		return BandDataUtils.removeAlarm(bandAlarms, position);
	}
	
	@Override
	public ArrayList<AlarmInfo> addAlarmData(ArrayList<AlarmInfo> bandAlarms, AlarmInfo bandAlarm) {
		return BandDataUtils.addAlarm(bandAlarms, bandAlarm);
	}
	
	@Override
	public ArrayList<AlarmInfo> updateAlarmData(ArrayList<AlarmInfo> bandAlarms, AlarmInfo bandAlarm, int position) {
		return BandDataUtils.replaceAlarm(bandAlarms, bandAlarm, position);
	}
	
	@Override
	public void saveAlarmData(ArrayList<AlarmInfo> bandAlarms) {
		// The JSON copy is stored before the full list is sent, so getAlarmData returns this list
		// even if the write does not reach the device.
		settings.setAlarmJson(BandDataUtils.alarmsToJson(bandAlarms));
		writeCommand(BleCommand.alarmCommand(bandAlarms));
	}
	
	@Override
	public void setRemind(String phoneNumber, int type) {
		// Forwards the reminder to the inherited sendRemind. The type values match the NotifaceMsg
		// constants.
		sendRemind(phoneNumber, type);
	}

	@Override
	public int getPhysiologicalCycleState(String time) {
		// The cycle state for the given time string comes from the inherited calcCycleState.
		return calcCycleState(time);
	}

	@Override
	public boolean getTimeFormat() {
		return settings.getTimeFormat();
	}

	@Override
	public boolean getUnit() {
		return settings.getUnit();
	}
	@Override
	public boolean getWearType() {
		return settings.getWearType();
	}
	@Override
	public void setWearType(Boolean wearType) {
		// Wear type and photo are only stored in settings: no command is sent to the device.
		settings.setWearType(wearType);
	}
	@Override
	public boolean getNotDisturb() {
		return settings.getNotDisturb();
	}
	
	@Override
	public boolean getPoHeart() {
		return settings.getPoHeart();
	}
	
	@Override
	public boolean getWoHeart() {
		return settings.getWoHeart();
	}
	@Override
	public boolean getZhuanWan() {
		return settings.getZhuanWan();
	}
	
	@Override
	public boolean getTaiWan() {
		return settings.getTaiWan();
	}
	
	@Override
	public boolean getPhoto() {
		return settings.getPhoto();
	}
	
	@Override
	public void setPhoto(boolean photo) {
		settings.setPhoto(photo);
	}
	
	@Override
	public int getSportTarget() {
		// Returns the stored goal, which setSportTarget has already clamped to the range 1000 to
		// 100000.
		return settings.getSportTarget();
	}
}
