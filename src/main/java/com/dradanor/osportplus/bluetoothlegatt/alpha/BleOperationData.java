/*
 * Holds one pending GATT request: an operation type plus either an MTU length, a characteristic
 * with bytes to write, or a UUID with an enable flag. Each constructor fills only its own group;
 * the other fields keep their defaults of 0, null or false.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class BleOperationData {
   // The operate characteristic command id.
   public int mCurrCharType = 0;

   // Client characteristic operation parameter.
   public UUID mOperateUUID;
   public boolean mEnable;

   // Characteristic operation parameter.
   public BluetoothGattCharacteristic mOperateCharacteristic;
   public byte[] mSendBytes;
   public int mtuLength;

   public BleOperationData(int opreateType, int length) {
      mCurrCharType = opreateType;
      this.mtuLength = length;
   }

   public BleOperationData(int opreateType, BluetoothGattCharacteristic operateCharacteristic, byte[] sendBytes) {
      mCurrCharType = opreateType;
      mOperateCharacteristic = operateCharacteristic;
      mSendBytes = sendBytes;
   }

   public BleOperationData(int opreateType, UUID operateUUID, boolean enable) {
      mCurrCharType = opreateType;
      mOperateUUID = operateUUID;
      mEnable = enable;
   }
}
