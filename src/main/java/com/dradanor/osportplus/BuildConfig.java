package com.dradanor.osportplus;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.thinkrace.oplay_watch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "owatch";
  public static final int VERSION_CODE = 23060206;
  public static final String VERSION_NAME = "V2.0.8";
}
