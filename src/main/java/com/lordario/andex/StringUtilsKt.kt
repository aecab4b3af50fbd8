package com.lordario.andex

/**
 * string is number
 */
fun isNumeric(string: String): Boolean = string matches "\\d+".toRegex()
