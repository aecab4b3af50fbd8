/*
 * A shortcut for HttpHammer.execute that passes null as the third argument and
 * HttpConnectOptions.getDefault() as the connect options.
 */
package com.quavivik.interfaces.http.extension

import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IAPICallback

fun HttpHammer.send(request: APIRequest, callback: IAPICallback) {
    execute(request, callback, null, HttpConnectOptions.getDefault())
}
