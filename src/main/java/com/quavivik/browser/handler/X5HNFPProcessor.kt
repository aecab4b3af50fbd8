/*
 * Lets a page in an embedded web view fetch a value from the class named in the reflective call,
 * where the constructor's hnfp_method code picks which method is called. process first reads the
 * url from the calling view and checks its host against domainList through isHostInDomain. Only a
 * page that passes this check reaches the reflective call. The result, or null when the call
 * throws, goes back to the page under the "hnfp" key with success status.
 */
package com.quavivik.browser.handler

import android.content.Context
import android.net.Uri
import com.quavivik.browser.reflect.ReflectiveInvoker
import com.quavivik.browser.view.HJWebView
import com.quavivik.browser.view.X5HJWebView
import com.quavivik.common.util.LogUtil
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor

class X5HNFPProcessor(val hnfp_method: Int) : BaseDataProcessor {

    /**
     * Entries are bare domains, and isHostInDomain also lets every subdomain of each one pass.
     */
    private val domainList = arrayOf(
        "site1.example", "site2.example", "site3.example", "site4.example", "site5.example", "site6.example",
        "site7.example", "site8.example", "site9.example", "site10.example", "site11.example", "site12.example",
        "site13.example", "site14.example", "site15.example", "site16.example", "site17.example", "site18.example",
        "site19.example", "site20.example", "site21.example", "site22.example", "site23.example", "site24.example",
        "site25.example"
    )

    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callback: String?,
        jsCallback: JSCallback?
    ) {
        // Web pages are only served when their host belongs to one of the known domains
        val url = when (jsCallback) {
            is X5HJWebView -> jsCallback.url
            is HJWebView -> jsCallback.url
            else -> null
        }
        // A null url, or a callback that is no web view, is rejected with status -1 before any
        // data is read.
        if (url == null
            || !domainList.any { isHostInDomain(Uri.parse(url).host.orEmpty(), it) }) {

            JSEvent.callJSMethod(
                jsCallback,
                callback,
                JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).build()
            )
            return
        }
        // result stays null when the reflective call throws, and that null is still sent to the
        // page.
        var result: String? = null
        try {
            result = ReflectiveInvoker.of("com.quavivik.mfcross.MFCross")
                .invoke(
                    when (hnfp_method) {
                        HNFP_X2 -> "getBData"
                        HNFP_X3 -> "getCData"
                        HNFP_X5 -> "getFingerprintID"
                        else -> ""
                    }, context
                )
                .result() as String?
        } catch (e: Throwable) {
            // A failure is only logged here; the page still receives success status, with the
            // result key carrying null.
            LogUtil.error("hnfp not catch")
            e.printStackTrace()
        }

        val jsonData = JSONUtil.getInstance()
            .addStatus(JSEvent.STATUS_SUCCESS)
            .addExtraData(HNFP_RESULT_KEY, result)
        JSEvent.callJSMethod(jsCallback, callback, jsonData.build())
    }

    /**
     * A host matches when it equals the domain or ends with a dot plus the domain, ignoring case:
     * "m.site3.example" matches "site3.example", but "xsite3.example" does not, because the dot is
     * required.
     */
    private fun isHostInDomain(host: String, domain: String): Boolean {
        return host.equals(domain, ignoreCase = true)
                || host.endsWith(".$domain", ignoreCase = true)
    }

    /**
     * Looks up a public method on the named class by name and parameter types and invokes it with
     * no receiver; any exception is printed and becomes a null return, which looks the same as a
     * method that returned null.
     */
    fun invokeStaticMethod(
        className: String, methodName: String,
        paramTypes: Array<Class<*>>,
        paramValues: Array<Any>
    ): Any? {
        try {
            val clazz = Class.forName(className)
            val method = clazz.getMethod(methodName, *paramTypes)
            return method.invoke(null, *paramValues) // 第一个参数是null，语明调用静态方法
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    companion object {
        @JvmField
        var HNFP_X2: Int = 0x02
        @JvmField
        var HNFP_X3: Int = 0x03
        @JvmField
        var HNFP_X5: Int = 0x05

        private val HNFP_RESULT_KEY = "hnfp"
    }
}
