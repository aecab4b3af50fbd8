/*
 * Custom permission name strings for push services, nested in a permission class as in Android's
 * generated Manifest.
 */
package com.hj.dictation;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.hj.dictation.permission.JPUSH_MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.hj.dictation.permission.MIPUSH_RECEIVE";
		public static final String dictation = "getui.permission.GetuiService.com.hj.dictation";
	}
}
