package com.bellalia.dgrouppatient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellalia.dgrouppatient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shichang_360";
  public static final int VERSION_CODE = 195;
  public static final String VERSION_NAME = "1.0";
}
