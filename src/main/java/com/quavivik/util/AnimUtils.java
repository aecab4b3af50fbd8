/*
 * Wraps Activity.overridePendingTransition with four fixed enter/exit animation pairs; each must
 * be called right after startActivity or finish to affect that transition.
 */
package com.quavivik.util;

import android.app.Activity;

import com.quavivik.tingliku.common.R;

public class AnimUtils {

	/**
	 * 用于打开新的activity，入场动画
	 * @param activity
	 */
	public static void  startActivityAnim(Activity activity){
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.nothing);
	}
	
	/**
	 * 用于关闭当前activiy，出场动画
	 * @param activity
	 */
	public static void finishActivityAnim(Activity activity){
		activity.overridePendingTransition(R.anim.nothing,
				R.anim.push_right_out);
	}
	
	/**
	 * Pairs translate_bottom_in for the incoming activity with R.anim.nothing for the outgoing
	 * one; finishActivityToBottomAnim is its counterpart.
	 */
	public static void startActivityFromBottomAnim(Activity activity) {
		activity.overridePendingTransition(R.anim.translate_bottom_in, R.anim.nothing);
	}
	
	public static void finishActivityToBottomAnim(Activity activity){
		activity.overridePendingTransition(R.anim.nothing,
				R.anim.translate_bottom_out);
	}
}
