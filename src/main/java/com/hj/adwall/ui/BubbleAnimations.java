/*
 * Builds the view animations for the bubble wall: a staggered slide-in with fade, press and
 * release animations loaded from resources, and two drift sets that reverse forever. The index
 * argument scales the start offsets, so bubbles with higher indices start later. Each built set is
 * started before it is returned.
 */
package com.hj.adwall.ui;

import android.content.Context;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.hj.adwall.R;

public class BubbleAnimations {
	private static final String TAG = "ADBubbleAnimationCreator";

	public static Animation createExpandAnimation(Context context, int index, long expandDuration, int itemMarginH, int itemMarginV) {

		Log.d(TAG, "index :" + index + " expandDuration: " + expandDuration + "" + itemMarginH + "" + itemMarginV);

		// Slides up from 500 px below to rest over expandDuration, while the fade-in takes the
		// first third. For example, 900 ms gives a 300 ms fade.
		TranslateAnimation expandAnim = new TranslateAnimation(0.0F, 0.0F, 500, 0.0F);
		expandAnim.setDuration(expandDuration);

		AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setDuration(expandDuration / 3);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.setFillBefore(true);
		set.setFillEnabled(true);
		set.addAnimation(alpha);
		set.addAnimation(expandAnim);
		// Each index waits another fifth of the duration, so with 900 ms, index 3 starts after 540
		// ms. Integer division drops remainders, so durations under 5 ms give no stagger.
		set.setStartOffset(expandDuration / 5 * index);
		set.start();
		set.startNow();
		return set;
	}

	public static Animation createClickDownAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.item_anim_click_down);
	}

	public static Animation createClickUpAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.item_anim_click_up);
	}

	public static Animation createFloatAnimation(Context context, int index, long expandDuration) {
		Log.d(TAG, "index :" + index + " expandDuration: " + expandDuration);

		// Drifts 20 px across over 3550 ms and 20 px up and down over 2750 ms, both reversing
		// forever. The unequal periods make the combined motion wander rather than trace one line.
		TranslateAnimation animX = new TranslateAnimation(-10, 10, 0.0F, 0.0F);
		animX.setDuration(3550);
		animX.setRepeatCount(Animation.INFINITE);
		animX.setRepeatMode(Animation.REVERSE);
		// The child offset grows by a tenth of expandDuration per index, and the set's own offset
		// by a fifth. With 1000 ms and index 2, these are 200 ms and 400 ms.
		animX.setStartOffset(expandDuration / 10 * index);

		animX.setInterpolator(context, R.anim.item_anticipate_interpolator);

		TranslateAnimation animY = new TranslateAnimation(0.0F, 0.0F, 10, -10);
		animY.setDuration(2750);
		animY.setRepeatCount(Animation.INFINITE);
		animY.setRepeatMode(Animation.REVERSE);
		animY.setStartOffset(expandDuration / 10 * index);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.setFillBefore(true);
		set.setFillEnabled(true);
		set.addAnimation(animX);
		set.addAnimation(animY);
		set.setStartOffset(expandDuration / 5 * index);
		set.start();
		set.startNow();
		return set;
	}

	public static Animation createWobbleAnimation(Context context, int index, long expandDuration) {
		Log.d(TAG, "index :" + index + " expandDuration: " + expandDuration);

		TranslateAnimation animX = new TranslateAnimation(-5, 5, 0.0F, 0.0F);
		// The wobble periods are 1.1 and 0.9 times expandDuration, 5 px each way, so 1000 ms gives
		// 1100 ms across and 900 ms vertically.
		animX.setDuration((long) (expandDuration * 1.1));
		animX.setRepeatCount(Animation.INFINITE);
		animX.setRepeatMode(Animation.REVERSE);
		animX.setStartOffset(expandDuration / 3 * index);

		TranslateAnimation animY = new TranslateAnimation(0.0F, 0.0F, 5, -5);
		animY.setDuration((long) (expandDuration * 0.9));
		animY.setRepeatCount(Animation.INFINITE);
		animY.setRepeatMode(Animation.REVERSE);
		animY.setStartOffset(expandDuration / 3 * index);

		// Alpha swings between invisible and opaque every second, forever, offset by half
		// expandDuration per index. Unlike the other builders, no offset is set on the whole set.
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(1000);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.REVERSE);
		alpha.setStartOffset(expandDuration / 2 * index);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.setFillBefore(true);
		set.setFillEnabled(true);
		set.addAnimation(alpha);
		set.addAnimation(animX);
		set.addAnimation(animY);
		set.start();
		set.startNow();
		return set;
	}
}
