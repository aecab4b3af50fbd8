/*
 * Context helpers that show toasts and read drawables and colors from resources. The text and
 * resource toasts build a standard Toast, while the view toast hands a custom view to makeView.
 * Fragment helpers elsewhere forward to these.
 */
package com.lordario.andex.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import com.lordario.andex.toast.makeView

fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Defaults to LENGTH_LONG, unlike the text toasts, which default to LENGTH_SHORT.
 */
fun Context.toastView(view: View, duration: Int = Toast.LENGTH_LONG) {
    Toast(this).makeView(view, duration = duration).show()
}

/**
 * Uses the one-argument getDrawable and getColor, so the suppression covers their deprecation
 * warnings.
 */
@Suppress("DEPRECATION")
fun Context.getResDrawable(resId: Int): Drawable = resources.getDrawable(resId)

@Suppress("DEPRECATION")
fun Context.getResColor(resId: Int) = resources.getColor(resId)
