package com.brilabex.driving;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brilabex.driving";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "gms";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean PRODUCTION = true;
  public static final String LIB_VERSION = "1.21.8";
}
