package com.dradanor.osportplus.bean;

/**
 * An installed app that takes media buttons, offered as the player the watch controls.
 */
public class MusicApp {

    private final String appPackageName;
    private final String appName;

    public MusicApp(String appPackageName, String appName) {
        // Both values are stored as given; null is not checked.
        this.appPackageName = appPackageName;
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppName() {
        return appName;
    }
}
