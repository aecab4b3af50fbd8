/*
 * Pads values below ten with a leading zero, so 7 becomes "07" and 12 stays "12".
 */
package com.quavivik.hsutils.view

fun Int.toDoubleFigure(): String {
    return if (this < 10) "0$this" else toString()
}
