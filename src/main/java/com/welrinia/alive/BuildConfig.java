package com.welrinia.alive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrinia.alive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 1889;
  public static final String VERSION_NAME = "1.8.8.9";
  // Fields from build type: release
  public static final String FILE_URL = "http://talk-server.example:8080/images/";
  public static final String SERVLET_URL = "http://talk-server.example:8080/cloud-talk/";
}
