/*
 * Date helpers that compare given moments with Calendar.getInstance, so the today check, year
 * check and greeting all follow the device's default time zone and clock.
 */
package com.quavivik.hsutils

import com.quavivik.util.calendar.isToday
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 与日期有关的工具方法
 */

//将毫秒级时间转为Calendar对象
fun getCalendarFromLong(timeMilliSecond:Long):Calendar = Calendar.getInstance().apply {
    this.timeInMillis = timeMilliSecond
}


//判断是否是今天（毫秒级时间）
fun isToday(timeMilliSecond: Long) = getCalendarFromLong(timeMilliSecond).isToday()

//判断是否是今年
fun isThisYear(utcTime: String?): Boolean {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    var checkDate: String? = utcTime
    // Cuts input to 19 characters, the length the pattern expects, so a suffix such as a fraction
    // or zone marker is dropped before parsing.
    if (checkDate != null && checkDate.length >= 19) {
        checkDate = checkDate.substring(0, 19)
    }

    // Null or unparsable input throws inside this block and yields false.
    try {
        val date = format.parse(checkDate)
        val itemCalendar = Calendar.getInstance()
        itemCalendar.timeInMillis = date.time

        return itemCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
    } catch (e: Exception) {
        return false
    }
}

//是不是早上好，中午好，下午好，晚上好，深夜24点好
fun getNowGreet(): String {
    val currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    // Hours 0 to 12 all map to morning, so both midnight and noon greet with morning.
    when (currentTime) {
        in 0..12 -> {
            return getResString(R.string.activity_splash_greet_morning)
        }
        in 13..16 -> {
            return getResString(R.string.activity_splash_greet_afternooon)
        }
        in 17..21 -> {
            return getResString(R.string.activity_splash_greet_evening)
        }
        in 21..23 -> {
            return getResString(R.string.activity_splash_greet_night)
        }
        else -> {
            return getResString(R.string.activity_splash_greet_morning)
        }
    }
}

//将音频的秒数转为字符串的时间格式 Example: 44“ 2‘5“
fun formatAudioTime(timeInSecond: Int):String {
    if (timeInSecond<0) {
        return "0“"
    }  else if (timeInSecond>3600) {
        return "59‘59“"
    }
    // For example 125 seconds gives minute 2 and second 5, shown as 2‘5“; seconds are not
    // zero-padded.
    val minute = timeInSecond/60
    val second = timeInSecond-60*minute
    if (minute == 0) {
        return "${second}“"
    } else {
        return "${minute}‘${second}“"
    }
}
