package com.valbelia.bluetooth;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.valbelia.bluetooth";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 43;
  public static final String versionName = "1.9.6";
}
