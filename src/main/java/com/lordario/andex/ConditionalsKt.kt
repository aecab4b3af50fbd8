package com.lordario.andex

/**
 * Guard against nulls
 * guard(optional) ?:  { //error }
 */
fun guard(vararg params: Any?) = params.all { it != null }.takeIf { it } ?: null

inline fun <R> orElse(block: () -> R): R {
    return block()
}

/**
 * Only the chosen lambda is invoked; the other never runs.
 */
fun <T> select(isTrue: Boolean, param1: () -> T,param2:()-> T): T {
    when(isTrue){
        true -> return param1()
        false -> return param2()
    }
}

/**
 * Both values are evaluated before the call, whichever is returned.
 */
fun <T> select(isTrue: Boolean, param1: T,param2: T): T {
    when(isTrue){
        true -> return param1
        false -> return param2
    }
}
