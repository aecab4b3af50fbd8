package com.quavivik.hsutils

import com.quavivik.common.util.ToastUtils
import com.quavivik.framework.app.RunTimeManager

/**
 * Toast 工具类
 * @param text CharSequence toast 提示的具体内容
 */
fun showToast(text: CharSequence) {
    // Uses the application context so it can be called without an Activity. Always shown for the
    // short duration.
    ToastUtils.toastShort(RunTimeManager.instance().applicationContext,text)
}

/**
 * Toast 工具类
 * @param resId Int toast 提示内容的字符串资源 id
 */
fun showToast(resId: Int) {
    ToastUtils.toastShort(RunTimeManager.instance().applicationContext,resId)
}
