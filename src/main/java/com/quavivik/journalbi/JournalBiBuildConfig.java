/*
 * Compile-time build constants for this module: a release, non-debug build with no flavor, plus
 * its application id, version code and version name.
 */
package com.quavivik.journalbi;

public final class JournalBiBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavivik.journalbi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "5.4.0.7";
}
