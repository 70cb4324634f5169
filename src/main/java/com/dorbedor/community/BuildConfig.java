package com.dorbedor.community;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorbedor.community";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 702;
  public static final String VERSION_NAME = "9.4.2";
}
