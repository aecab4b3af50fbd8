/*
 * Small control-flow helpers: guard yields true when every argument is non-null and null
 * otherwise, so callers attach ?: for the failure branch.
 */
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
 * Only the chosen lambda runs; the other is never invoked.
 */
fun <T> select(isTrue: Boolean, ifTrue: () -> T,ifFalse:()-> T): T {
    when(isTrue){
        true -> return ifTrue()
        false -> return ifFalse()
    }
}

fun <T> select(isTrue: Boolean, ifTrue: T,ifFalse: T): T {
    when(isTrue){
        true -> return ifTrue
        false -> return ifFalse
    }
}
