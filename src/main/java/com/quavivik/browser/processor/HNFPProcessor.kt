/*
 * Answers a JavaScript bridge request for an identifier value. When the caller is an HJWebView,
 * the page URL must be non-null and its host must match the domain allowlist, or the reply is
 * status -1. Otherwise a method on an MFCross class is called by reflection, chosen by
 * hnfp_method. Its string goes back under the "hnfp" key with status 0. If the reflective call
 * fails, the value stays null, but status 0 is still sent.
 */
package com.quavivik.browser.processor

import android.content.Context
import android.net.Uri
import com.quavivik.browser.reflect.ReflectiveInvoker
import com.quavivik.browser.view.HJWebView
import com.quavivik.common.util.LogUtil
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor

/**
 * hnfp_method is expected to be one of the companion constants. Any other value leaves the method
 * name empty, which fails in the reflective call and produces a null value.
 */
class HNFPProcessor(val hnfp_method: Int) : BaseDataProcessor {
    companion object {
        @JvmField
        val HNFP_X3 = 3
        @JvmField
        val HNFP_X2 = 2
        @JvmField
        val HNFP_X5 = 5
        private val HNFP_RESULT_KEY = "hnfp"
    }

    // Only pages from these domains may read the value
    private val domainList = arrayOf(
            "cctalk.com",
            "ccteacher.cn",
            "hitalk.com",
            "hjact.com",
            "hjapi.com",
            "hjclass.com",
            "hjcontent.com",
            "hjdict.com",
            "hjenglish.com",
            "hjjapanese.com",
            "hjlearn.com",
            "hjschool.com",
            "hjstudy.cn",
            "hjword.cn",
            "hujia.com",
            "hujia.org",
            "quavivik.com",
            "shangkedu.com",
            "tinglixuexi.com",
            "tinglixx.com",
            "uxuepay.com",
            "xcommon.com",
            "xuejintech.com",
            "yeshj.com",
            "com.quavivik.local")

    override fun <D : BaseJSModelData?> process(context: Context?, data: D, callback: String?, jsCallback: JSCallback?) {

        // A JSCallback that is not an HJWebView skips the URL and domain checks entirely and goes
        // straight to the lookup.
        if (jsCallback is HJWebView) {
            val url = jsCallback.getUrl()
            if (url == null) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(-1).build())
                return
            }
            val host = Uri.parse(url).host
            val legal = domainList.any {
                // Matches the domain itself or any subdomain; the leading dot keeps "xhujiang.com"
                // from matching "quavivik.com". A null host never matches.
                host != null && (host.equals(it, ignoreCase = true) || host.endsWith(".$it", ignoreCase = true))
            }
            if (!legal) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addStatus(-1).build())
                return
            }
        }
        var hnfpValue: String? = null
        try {
            // For example, HNFP_X3 (3) selects "getCData" and HNFP_X5 (5) selects
            // "getFingerprintID".
            val methodName = when (hnfp_method) {
                HNFP_X2 -> "getBData"
                HNFP_X3 -> "getCData"
                HNFP_X5 -> "getFingerprintID"
                else -> ""
            }
            // Catching Throwable instead of Exception also covers linkage errors, such as the
            // class being absent at runtime. A non-String result makes the cast throw, which is
            // caught the same way.
            hnfpValue = ReflectiveInvoker.forClass("com.quavivik.mfcross.MFCross").invoke(methodName, context).result as String?
        } catch (e: Throwable) {
            //如果不存在则不使用这个功能
            LogUtil.error("hnfp not catch")
            e.printStackTrace()
        }


        // hnfpValue may still be null here. The caller tells the two cases apart only by the
        // value, not by the status.
        JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                .addStatus(0).addExtraData(HNFP_RESULT_KEY, hnfpValue).build())
    }

    /**
     * Calls a public static method by class name and returns its result. Any exception is printed
     * and yields null, which cannot be told apart from a method that itself returns null.
     */
    fun invokeStaticMethod(className: String, methodName: String,
                           paramTypes: Array<Class<*>>, paramValues: Array<Any>): Any? {
        try {
            val c = Class.forName(className)
            val m = c.getMethod(methodName, *paramTypes)

            return m.invoke(null, *paramValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
