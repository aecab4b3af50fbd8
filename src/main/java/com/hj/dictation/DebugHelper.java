/*
 * Helpers that trigger failures on demand. Two parse an empty string and throw
 * NumberFormatException, one blocks the caller's thread for five seconds, and one fires a Bugly
 * test crash.
 */
package com.hj.dictation;

import com.tencent.bugly.crashreport.CrashReport;

public class DebugHelper {

	public static void parseEmptyInt() {
		Integer.parseInt("");
	}

	public static void parseEmptyIntAgain() {
		Integer.parseInt("");
	}

	public static void sleepFiveSeconds() {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void crashForTest() {
		CrashReport.testJavaCrash();
	}
}
