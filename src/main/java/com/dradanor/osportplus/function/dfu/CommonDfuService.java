/*
 * Nordic DFU service subclass whose only customization shown is the notification target: tapping
 * the firmware-update progress notification opens FirmwareUpdateActivity.
 */
package com.dradanor.osportplus.function.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class CommonDfuService extends DfuBaseService {

	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return FirmwareUpdateActivity.class;
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
