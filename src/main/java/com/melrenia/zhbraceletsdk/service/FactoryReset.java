package com.melrenia.zhbraceletsdk.service;

/**
 * The band has been reset to its factory state (command 0x0C), so the settings and reminders kept
 * for it go back to their defaults too. The band stays bound: its address is kept.
 */
class FactoryReset {

    static void onReset(BraceletBleService service) {
        // Read the address before clear() wipes it, so it can be written back afterwards.
        String address = service.settings.getDeviceAddress();
        service.settings.clear();
        service.reminderSettings.clear();
        service.settings.setDeviceAddress(address);
    }
}
