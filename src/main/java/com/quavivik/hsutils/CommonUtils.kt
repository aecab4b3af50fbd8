/*
 * Stateless helpers: throttling taps on a view, telling whether a context's Activity is ending,
 * and trimming a list's strings in place.
 */
package com.quavivik.hsutils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

object CommonUtils {

    /**
     * 禁用重复点击
     */
    fun disableRepeatClick(view: View?, timeInMillSeconds: Long = 1000) {
        // Both flags are cleared; the posted runnable sets both true after the delay, whatever
        // they were before.
        view?.isEnabled = false
        view?.isClickable = false
        // 延时后重新启用点击
        view?.postDelayed({
            view?.isEnabled = true
            view?.isClickable = true
        }, timeInMillSeconds)
    }

    fun isActivityFinished(context: Context?): Boolean {
        // A null context counts as finished and a non-Activity context as not finished;
        // isDestroyed is read only from API 17.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context == null) {
                true
            } else {
                if (context is Activity) {
                    context.isFinishing || context.isDestroyed
                } else {
                    false
                }
            }
        } else {
            if (context == null) {
                true
            } else {
                if (context is Activity) {
                    context.isFinishing
                } else {
                    false
                }
            }
        }
    }

    /**
     * 去掉list中item字符串的空格
     */
    fun trimList(list: MutableList<String?>?) {
        list?.run {
            for ((i, value) in list.withIndex()) {
                // Each element is replaced in place; null items stay null.
                list[i] = value?.trim()
            }
        }
    }
}
