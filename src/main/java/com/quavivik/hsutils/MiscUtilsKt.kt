/*
 * Top-level helpers for inline value choice, decimal formatting, random sampling from a list, and
 * building colors and oval drawables from hex strings with an added alpha byte.
 */
package com.quavivik.hsutils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import java.text.DecimalFormat
import java.util.Random

/**
 * 三目运算符
 */
fun <T> select(expression: Boolean, trueValue: T, falseValue: T) = if (expression) {
    // Both arguments are evaluated before the call, unlike a plain if expression.
    trueValue
} else {
    falseValue
}

/**
 * 保留多位小数
 * @param value: 传入数字
 * @param keepNumber: 保留几位小数，小于等于0时四舍五入取整
 */
fun formatNumber(value: Float, keepNumber: Int): String {
    return try {
        if (keepNumber <= 0) {
            // Math.round on a Float gives an Int, so 2.5 becomes "3".
            Math.round(value).toString()
        } else {
            val builder = StringBuilder()
            builder.append("0".repeat(keepNumber))
            // keepNumber 2 builds "#0.00", so 3.14159 formats as "3.14" and 0.5 as "0.50".
            val formatString = "#0.$builder"
            val format = DecimalFormat(formatString)
            format.format(value.toDouble())
        }
    } catch (e: Exception) {
        value.toString()
    }
}

/**
 * 从list中随机获取指定个数的items
 * @param list 待获取数据的List
 * @param number 获取指定个数的
 */
fun getRandomArrayFromList(list: List<Any?>?, number: Int): MutableList<Any?>? {
    if (list.isNullOrEmpty()) return null
    val temp = ArrayList<Any?>(list)
    val newList: MutableList<Any?>
    // In range, distinct positions are drawn without replacement; any other count returns the
    // whole copy shuffled.
    if (number in 1..list.size) {
        val random = Random()
        newList = MutableList<Any?>(number,{i -> null})
        for (i in 0 until number) {
            if (0 < temp.size) {
                val index = random.nextInt(temp.size)
                newList[i] = temp[index]
                temp.removeAt(index)
            }
        }
    } else {
        newList = ArrayList()
        newList.addAll(temp)
        newList.shuffle()
    }

    return newList
}

/**
 * 得到指定颜色的椭圆圆角GradientDrawable
 */
fun getDrawable(color: String): GradientDrawable {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.shape = GradientDrawable.OVAL
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
    gradientDrawable.setColor(Color.parseColor(color))
    return gradientDrawable
}

/**
 * 给指定颜色增加透明度
 * @param alpha 添加的透明度
 */
fun addAlpha(originalColor: String, alpha: Int): String {
    val string =
        java.lang.Long.toHexString(alpha.toLong())
    // An alpha of 128 gives "80", so "#FF0000" becomes "#80FF0000"; a single hex digit such as 5
    // is padded to "05".
    val alphaString = if (string.length == 1) "0$string" else string
    return originalColor.replace("#", "#$alphaString")
}

/**
 * 给指定颜色增加透明度
 * @param originalColor 颜色
 * @param alpha 添加的透明度
 */
fun getAlphaColor(originalColor: String, alpha: Int): Int {
    return android.graphics.Color.parseColor(addAlpha(originalColor, alpha))
}
