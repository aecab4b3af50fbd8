package com.quavivik.hsutils.view

import android.view.View
import com.lordario.andex.view.findView

/***
 * 用法同findView，查找子View并转换为指定类型
 */
fun <T : View> View.findChildView(id: Int): T = findView(id) as T
