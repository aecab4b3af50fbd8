/*
 * Static helpers that pick the animations for the next activity switch. Each passes one slide
 * animation plus R.anim.nothing for the other screen, so only one screen visibly moves.
 */
package com.quavivik.util;

import android.app.Activity;

import com.quavivik.tingliku.common.R;

/**
 * activity的切入切出类
 */
public class ActivityTransition {
	/**
	 * Call this right after startActivity or finish so the animations apply to that switch.
	 */
	public static void enterFromLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.nothing);
	}

	public static void exitToRight(Activity activity) {
		activity.overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
	}

	public static void enterFromBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.translate_bottom_in, R.anim.nothing);
	}

	public static void exitToBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
	}
}
