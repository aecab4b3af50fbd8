/*
 * Resolves the base URL for a named API type by loading a string-array resource called
 * "<type>_url" and picking one entry by the current runtime environment. getApiUrl gets the array
 * through getStringArrayFromContext, which finds the resource id by reflection in getResId. Any
 * lookup failure, or an array with fewer than four entries, yields null.
 */
package com.quavivik.api

import android.content.Context
import android.util.Log
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.AppEnvironment
import com.quavivik.hsinterface.http.IApiUrl

class ApiUrlImpl : IApiUrl {
    override fun getApiUrl(type: String): String? {
        val urls: Array<String>
        try {
            urls = getStringArrayFromContext(RunTimeManager.instance().applicationContext, "${type}_url")
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // Indexes 0 to 3 are read below, so shorter arrays are rejected here instead of failing
        // with an out-of-bounds read.
        if (urls.size < 4) {
            return null
        }

        // For example, alpha in dev mode takes index 0 and alpha in any other mode takes 1; beta
        // takes 2, and release or an unset environment takes 3.
        return when (RunTimeManager.instance().environment) {
            AppEnvironment.ENV_ALPHA -> if (AppEnvironment.AppMode.MODE_DEV == RunTimeManager.instance().envMode) urls[0] else urls[1]
            AppEnvironment.ENV_BETA -> urls[2]
            AppEnvironment.ENV_RELEASE, null -> urls[3]
        }
    }

    private fun getStringArrayFromContext(context: Context, name: String): Array<String> {
        return context.resources.getStringArray(getArrayIdFromContext(context, name))
    }

    private fun getArrayIdFromContext(context: Context, name: String): Int {
        return getResId(context, "array", name)
    }

    // Looks up the resource id through the generated R class of the app package
    private fun getResId(context: Context, type: String, fieldName: String): Int {
        var id = 0
        try {
            val rField = Class.forName("${context.packageName}.R\$$type").getField(fieldName)
            // The string passed to get is ignored for a static field, and R fields are static. On
            // failure the id stays 0; getStringArray then throws, and getApiUrl catches that.
            id = rField.get(rField.name).toString().toInt()
        } catch (e: Exception) {
            Log.e("getIdByReflection error", e.message.toString())
            id = 0
        }
        return id
    }
}
