package com.brilabex.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  @Deprecated
  public static final String APPLICATION_ID = "com.brilabex.sdk";
  public static final String LIBRARY_PACKAGE_NAME = "com.brilabex.sdk";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String FLAVOR = "distribution";
  public static final String TEST_TYPE = "Quick";
}
