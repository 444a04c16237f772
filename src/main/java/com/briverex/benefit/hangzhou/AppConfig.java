/*
 * Compile-time build identity values for the release build; nothing here is computed or changed at
 * run time.
 */
package com.briverex.benefit.hangzhou;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.hzfi.hangzhouerong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 10005;
  public static final String VERSION_NAME = "1.0.0";
}
