package com.hikvision.mobilebus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hikvision.mobilebus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hikvision";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.0";
}
