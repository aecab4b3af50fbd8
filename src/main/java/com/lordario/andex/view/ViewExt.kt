package com.lordario.andex.view

import android.view.View

/**
 * Finds a child view by id; unchecked cast, so a wrong T fails where the result is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findView(id: Int): T = findViewById<View>(id) as T
