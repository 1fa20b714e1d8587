package com.quavivik.news;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavivik.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "5.4.0";
}
