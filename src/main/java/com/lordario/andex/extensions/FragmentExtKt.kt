/*
 * Gives framework and support-library Fragments the same toast, view lookup and resource helpers
 * as Context and Activity. Toasts go through the fragment's activity to the Context extensions.
 * View lookups search the fragment's root view, and resource reads use the fragment's resources.
 * Both fragment types get identical bodies.
 */
package com.lordario.andex.extensions

import android.app.Fragment
import android.view.View
import android.graphics.drawable.Drawable
import android.widget.Toast

/**
 * activity!! throws if the fragment is not attached, so call these only between attach and detach.
 */
fun Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    activity!!.toast(resId, duration)
}

fun Fragment.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    activity!!.toast(text, duration)
}

fun Fragment.toastView(view: View, duration: Int = Toast.LENGTH_LONG) {
    activity!!.toastView(view, duration)
}

/**
 * The cast to T is erased at runtime, so a wrong view type fails where the caller uses the result.
 * If the fragment has no view yet, the lookup yields null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Fragment.findView(id: Int): T = view?.findViewById<View>(id) as T

/**
 * Passes a null theme, so no theme is applied when the drawable is loaded.
 */
fun Fragment.getResDrawable(resId: Int): Drawable = resources.getDrawable(resId, null)

@Suppress("DEPRECATION")
fun Fragment.getResColor(resId: Int) = resources.getColor(resId)

/**
 * These mirror the framework Fragment helpers above for the support-library Fragment. They also
 * assume an attached activity.
 */
fun android.support.v4.app.Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    activity!!.toast(resId, duration)
}

fun android.support.v4.app.Fragment.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    activity!!.toast(text, duration)
}

fun android.support.v4.app.Fragment.toastView(view: View, duration: Int = Toast.LENGTH_LONG) {
    activity!!.toastView(view, duration)
}

@Suppress("UNCHECKED_CAST")
fun <T : View> android.support.v4.app.Fragment.findView(id: Int): T = view?.findViewById<View>(id) as T

fun android.support.v4.app.Fragment.getResDrawable(resId: Int): Drawable = resources.getDrawable(resId, null)

@Suppress("DEPRECATION")
fun android.support.v4.app.Fragment.getResColor(resId: Int) = resources.getColor(resId)
