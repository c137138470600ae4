package com.allatia.sparkle.two;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allatia.sparkle.two";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tablet";
  public static final int VERSION_CODE = 1251;
  public static final String VERSION_NAME = "1.2.5";
}
