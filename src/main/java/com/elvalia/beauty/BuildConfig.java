package com.elvalia.beauty;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elvalia.beauty";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chocolate";
  public static final int VERSION_CODE = 23032;
  public static final String VERSION_NAME = "1.3.2";
}
