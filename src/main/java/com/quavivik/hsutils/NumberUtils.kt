/*
 * True only for a non-empty string made entirely of ASCII digits 0-9.
 */
package com.quavivik.hsutils

fun isNumeric(string: String): Boolean {
    return "\\d+".toRegex().matches(string)
}
