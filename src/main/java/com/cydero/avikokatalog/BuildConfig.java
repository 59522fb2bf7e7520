package com.cydero.avikokatalog;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.cydero.avikokatalog";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.33";
  public static final int VERSION_CODE = 64;
}
