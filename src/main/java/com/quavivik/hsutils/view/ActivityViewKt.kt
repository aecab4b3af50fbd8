/*
 * Looks up a view by resource id and casts it to the caller's chosen View type.
 */
package com.quavivik.hsutils.view

import android.app.Activity
import android.view.View
import com.lordario.andex.extensions.findView

fun <T : View> Activity.findActivityView(resId: Int): T = findView(resId) as T
