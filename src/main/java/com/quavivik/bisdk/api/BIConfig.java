/*
 * Build constants for this package: debug off, a release build with no flavor, and its version
 * code and name.
 */
package com.quavivik.bisdk.api;

public final class BIConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.quavivik.bisdk.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "5.4.0.6";
}
