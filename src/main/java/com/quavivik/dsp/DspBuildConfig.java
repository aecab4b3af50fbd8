/*
 * Fixed build constants for the library; VERSION_NAME is the value DeviceInfo2.getSdkVersion
 * reports.
 */
package com.quavivik.dsp;

public final class DspBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavivik.dsp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "3.8.3";
}
