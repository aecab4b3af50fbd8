package com.quavivik.hsutils

import android.graphics.drawable.Drawable
import com.quavivik.framework.app.RunTimeManager
import com.lordario.andex.extensions.getResColor
import com.lordario.andex.extensions.getResDrawable

/**
 * 获取资源文件的方法扩展
 */

//获取字符串，String 可以支持仿C
fun getResString(res: Int, vararg params: Any): String {
    // Uses the application context, so strings do not follow an Activity's configuration. params
    // are spread as format arguments.
    return RunTimeManager.instance().applicationContext.getString(res, *params)
}

//获取字符串
fun getResString(res: Int): String {
    return RunTimeManager.instance().applicationContext.getString(res)
}

/**
 * Calls the imported andex extension on the application context, not back to this function.
 */
fun getResDrawable(res: Int): Drawable = RunTimeManager.instance().applicationContext.getResDrawable(res)

fun getResColor(res: Int) = RunTimeManager.instance().applicationContext.getResColor(res)
