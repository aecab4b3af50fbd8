/*
 * Maps three names onto two http.callback types, so APICallback and HJAPICallback are
 * interchangeable.
 */
package com.quavivik.hsinterface.http

import com.quavivik.http.callback.ApiCallback
import com.quavivik.http.callback.ApiUrlSource

/** Older names of the http.callback types. */
typealias APICallback<D> = ApiCallback<D>

typealias HJAPICallback<D> = ApiCallback<D>

typealias IApiUrl = ApiUrlSource
