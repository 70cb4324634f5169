package com.welrolor.recordmovie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.welrolor.recordmovie";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 702;
  public static final String VERSION_NAME = "9.4.2";
}
