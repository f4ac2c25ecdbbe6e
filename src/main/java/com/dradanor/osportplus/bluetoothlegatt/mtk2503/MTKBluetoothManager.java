/*
 * Sends text commands to the watch over the wearable link and triggers a full history sync.
 * sendCommand decodes the packed bytes as text and splits them at the fifth space into a command
 * header and a parameter tail, then passes both to EXCDController. Nothing is sent while
 * WearableManager reports the link unavailable. updataSynchroData sends six packed requests in a
 * fixed order, then stores the current time as the last sync time.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import android.util.Log;

import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.mtk.app.thirdparty.EXCDController;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.DateTools;

import java.util.Arrays;

public class MTKBluetoothManager {
    private static final String TAG = "MTKBluetoothManager";
    private static MTKBluetoothManager instance;
    private MTKBluetoothManager(){}
    /**
     * Creates the instance lazily, checking again inside the class lock before constructing it.
     */
    public static MTKBluetoothManager getInstance(){
        if(instance==null){
            synchronized (MTKBluetoothManager.class){
                if (instance==null){
                    instance=new MTKBluetoothManager();
                }
            }
        }
        return instance;
    }

    public void sendCommand(byte[] datas) {
        if(WearableManager.getInstance().isAvailable())
        {
            String cmd = new String();
            String para = new String();

            // Errors from decoding or sending are printed and dropped, so callers get no failure
            // signal.
            try {
                // The bytes are decoded with the platform default charset.
                String data = new String(datas);
                // 拆分命令
                Log.i(TAG,"GET EXCD CMD FROM THRIDPARTY:"+ Arrays.toString(datas));
                // Characters up to and including the fifth space go to cmd and everything after it
                // goes to para. E.g. "a b c d e xyz" gives cmd "a b c d e " and para "xyz"; with
                // fewer than five spaces, para stays empty.
                int spaceCount = 0;
                for(int i = 0; i < data.length(); i++)
                {
                    char currentChar = data.charAt(i);
                    if(spaceCount == 5)
                    {
                        para += currentChar;
                        continue;
                    }
                    cmd += currentChar;
                    if(currentChar == ' ')
                    {
                        spaceCount++;
                    }
                }
                EXCDController.getInstance().send(cmd, para.getBytes(),true,false,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Log.e(TAG,"sendCommand: Bluetooth connection error");
        }
    }

    /**
    * 主动同步
    */
    public void updataSynchroData(){
            // Requests go out in this order: all-day steps, burst steps, all-day sleep, burst
            // sleep, heart rate, then the sport record index.
            byte[] CurrentAllRun = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack(); // 历史数据
            MTKBluetoothManager.getInstance().sendCommand(CurrentAllRun);
            byte[] BurstRun = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstRun_pack();
            MTKBluetoothManager.getInstance().sendCommand(BurstRun);//计步
            byte[] CurrentAllSleep = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllSleep_pack();//全天睡眠
            MTKBluetoothManager.getInstance().sendCommand(CurrentAllSleep);
            byte[] BurstSleep = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstSleep_pack();
            MTKBluetoothManager.getInstance().sendCommand(BurstSleep);
            byte[] Heart = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKHeart_pack();
            MTKBluetoothManager.getInstance().sendCommand(Heart);
            byte[] SportIndex = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack();
            MTKBluetoothManager.getInstance().sendCommand(SportIndex);//所有的运动记录  索引

            // The last-sync time is written after all six calls, even if the link was down and
            // sendCommand sent nothing.
            updataSynchroDate();
    }

    private void updataSynchroDate(){
        // Stored with minute precision in the yyyy-MM-dd HH:mm pattern.
        String currentDate = DateTools.getCurDateStr("yyyy-MM-dd HH:mm");
        PreferencesHelper.getInstance().setDeviceLastSynved(currentDate);
    }



}
