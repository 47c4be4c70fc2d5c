package com.app.grocerydeliveryapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "digi.coders.gharkidukan";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.8";
  public static final int VERSION_CODE = 8;
}
