/*
 * Builds view animations for ad bubble items: an entrance that slides each item up while fading
 * in, click-down and click-up animations loaded from XML resources, and endless drifting loops for
 * items and backgrounds. The builders are static and keep no state. The id argument scales start
 * offsets, so higher ids begin later and the items appear one after another. Each set is made
 * without a shared interpolator, so every part keeps its own curve.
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

public class ADBubbleAnimationCreator {
    private static final String TAG = "ADBubbleAnimationCreator";
    public static Animation createItemInAnimation(Context contex, int id, long duration, int x, int y) {
            Log.d(TAG,"index :"+id+" expandDuration: "+duration+" x: "+x+" y : "+y);
            TranslateAnimation translateanim = new TranslateAnimation (0,0,500,0);
            translateanim.setDuration(duration);// 里面图片所渲染的时间duration毫秒，根据自己的喜好进行设置
            AlphaAnimation alphaanim = new AlphaAnimation(0, 1);
            // The fade ends in the first third of the slide: for duration 900 the item is opaque
            // after 300 ms while it is still moving up from 500 px below.
            alphaanim.setDuration(duration/3);
            AnimationSet set = new AnimationSet(false);
            set.setFillAfter(false);// 设置动画结束后的效果，true的话，图片会停在最后一帧中
            // With fill enabled and fill-before on, the first frame applies during the start
            // delay, so a waiting item stays transparent instead of showing at its final spot.
            set.setFillBefore(true);
            set.setFillEnabled(true);
            set.addAnimation(alphaanim);
            set.addAnimation(translateanim);// 加入这个动画
            // 根据id的不同，进行错落有致的动画吧
            set.setStartOffset((duration / 5) * id);
            set.start();
            set.startNow();
            return set;
    }

    public static Animation  createItemClickDownAnimation(Context context){
        return AnimationUtils.loadAnimation(
                context, R.anim.item_anim_click_down);
    }

    public static Animation  createItemClickUpAnimation(Context context){
        return AnimationUtils.loadAnimation(
                context, R.anim.item_anim_click_up);
    }

    public static Animation  createItemStandingAnimation(Context contex, int id, long duration){
        Log.d(TAG,"index :"+id+" expandDuration: "+duration);
        TranslateAnimation animX = new TranslateAnimation(-10, 10,0, 0);
        animX.setDuration(3550);// 里面图片所渲染的时间duration毫秒，根据自己的喜好进行设置
        animX.setRepeatCount(Animation.INFINITE);
        animX.setRepeatMode(Animation.REVERSE);
        // Children wait duration/10 per id and the set waits duration/5 per id; for duration 1000
        // and id 2 that is 200 ms and 400 ms.
        animX.setStartOffset((duration / 10) * id);
        animX.setInterpolator(contex, R.anim.item_anticipate_interpolator);

        TranslateAnimation animY = new TranslateAnimation (0,0,10,-10);
        animY.setDuration(2750);// 里面图片所渲染的时间duration毫秒，根据自己的喜好进行设置
        animY.setRepeatCount(Animation.INFINITE);
        animY.setRepeatMode(Animation.REVERSE);
        animY.setStartOffset((duration / 10) * id);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);// 设置动画结束后的效果，true的话，图片会停在最后一帧中
        set.setFillBefore(true);
        set.setFillEnabled(true);
        set.addAnimation(animX);
        set.addAnimation(animY);// 加入这个动画
        // 根据id的不同，进行错落有致的动画吧
        set.setStartOffset((duration / 5) * id);//延迟开始时间
        set.start();
        set.startNow();
        return set;
    }

    public static Animation  createBgStandingAnimation(Context contex, int id, long duration){
        Log.d(TAG,"index :"+id+" expandDuration: "+duration);
        // Background drift is ±5 px with periods tied to duration, 2200 ms on X and 1800 ms on Y
        // for duration 2000, so the two axes fall out of step.
        TranslateAnimation animX = new TranslateAnimation(-5, 5,0, 0);
        animX.setDuration((long)(duration*1.1));
        animX.setRepeatCount(Animation.INFINITE);
        animX.setRepeatMode(Animation.REVERSE);
        animX.setStartOffset((duration / 3) * id);

        TranslateAnimation animY = new TranslateAnimation (0,0,5,-5);
        animY.setDuration((long)(duration*0.9));// 里面图片所渲染的时间duration毫秒，根据自己的喜好进行设置
        animY.setRepeatCount(Animation.INFINITE);
        animY.setRepeatMode(Animation.REVERSE);
        animY.setStartOffset((duration / 3) * id);

        AlphaAnimation alphaanim = new AlphaAnimation(0, 1);
        alphaanim.setDuration(1000);
        alphaanim.setRepeatCount(Animation.INFINITE);
        alphaanim.setRepeatMode(Animation.REVERSE);
        // The pulse waits duration/2 per id and the drift waits duration/3, so for duration 600
        // and id 2 these are 600 ms and 400 ms.
        alphaanim.setStartOffset((duration / 2) * id);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);// 设置动画结束后的效果，true的话，图片会停在最后一帧中
        set.setFillBefore(true);
        set.setFillEnabled(true);
        set.addAnimation(alphaanim);
        set.addAnimation(animX);
        set.addAnimation(animY);// 加入这个动画
        set.start();
        set.startNow();
        return set;
    }
}
