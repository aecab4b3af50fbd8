/*
 * Calendar extension shortcuts for reading time fields and checking the date against the current
 * day.
 */
package com.quavivik.util.calendar

import java.util.Calendar

/**
 * 返回值：是否是今天
 */
fun Calendar.isToday(): Boolean {
    val day = get(Calendar.DAY_OF_YEAR)
    val today = Calendar.getInstance()
    // Matches year and day of year against now in the default time zone.
    return get(Calendar.YEAR) == today.get(Calendar.YEAR) && day == today.get(Calendar.DAY_OF_YEAR)
}

/**
 * 返回值：秒
 */
fun Calendar.second(): Int {
    return get(Calendar.SECOND)
}

/**
 * 返回值：24小时制
 */
fun Calendar.hourOfDay(): Int {
    return get(Calendar.HOUR_OF_DAY)
}

/**
 * 返回值：12小时制
 */
fun Calendar.hour(): Int {
    return get(Calendar.HOUR)
}

/**
 * 返回值：分钟
 */
fun Calendar.minute(): Int {
    return get(Calendar.MINUTE)
}
