package com.milevio.mondly.languages;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.milevio.mondly.id";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "indonesian-arm64";
  public static final int VERSION_CODE = 2102;
  public static final String VERSION_NAME = "7.10.0";
}
