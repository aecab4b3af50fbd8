/*
 * Answers a JavaScript bridge call by sending the callback, with status 0, the names registered in
 * BusinessRegistry joined into one message string.
 */
package com.quavivik.browser.handler

import android.content.Context
import com.quavivik.browser.BusinessRegistry
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor

class GetRegisteredBusinessListProcessor : BaseDataProcessor {

    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callback: String?,
        jsCallback: JSCallback?
    ) {
        val registeredNames = BusinessRegistry.registeredNames
        // joinToString uses its default ", " separator, so names a and b arrive as "a, b", and no
        // names arrive as an empty message.
        JSEvent.callJSMethod(
            jsCallback,
            callback,
            JSONUtil.getInstance().addStatus(0)
                .addMessage(registeredNames.joinToString())
                .build()
        )
    }

}
