/*
 * Reads the debug flag once, at class load, so later changes to the stored mode are not reflected.
 */
package sdk.quavivik.analytics.debug;

import sdk.quavivik.analytics.storage.AnalyticsStorageHelper;

public class Config {

	public static final boolean DEBUG = AnalyticsStorageHelper.getDebugMode();
}
