/*
 * Builds a Toast that shows the given custom view, by default centered with zero offsets and long
 * duration, and returns it without showing it.
 */
package com.quavivik.hsutils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast

/**
 * 自定义Toast的方法扩展
 */

//创建toast   保持与原来Toast相似，但是提供了更友好的默认值
fun makeViewToast(context: Context, customeView: View, gravity: Int= Gravity.CENTER, xOff:Int = 0, yOff:Int = 0, duration:Int = Toast.LENGTH_LONG):Toast
        = Toast(context).apply {
            this.view = customeView
            this.setGravity(gravity,xOff, yOff)
            this.duration = duration
        }
