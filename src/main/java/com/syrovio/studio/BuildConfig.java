package com.syrovio.studio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syrovio.studio.winter.photo.frames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Winter";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.1";
  // Fields from the variant
  public static final String app_id = "YOUR_APP_ID";
}
