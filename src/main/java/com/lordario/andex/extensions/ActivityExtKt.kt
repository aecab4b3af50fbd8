/*
 * Adds a generic view lookup to Activity that casts the result unchecked.
 */
package com.lordario.andex.extensions

import android.app.Activity
import android.view.View

@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.findView(id: Int): T = findViewById<View>(id) as T
