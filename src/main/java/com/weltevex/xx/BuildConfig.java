package com.weltevex.xx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wanxin.xianwang";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 111543;
  public static final String VERSION_NAME = "26072315(955805.990192)";
}
