/*
 * Kotlin extension that sets a custom view and duration on an existing Toast and returns it, so
 * the call can be chained.
 */
package com.lordario.andex.toast

import android.view.View
import android.widget.Toast

/**
 * Gives the toast a custom view and duration; returns the same toast.
 */
@Suppress("DEPRECATION")
fun Toast.makeView(view: View, duration: Int = Toast.LENGTH_SHORT): Toast {
    this.view = view
    this.duration = duration
    return this
}
