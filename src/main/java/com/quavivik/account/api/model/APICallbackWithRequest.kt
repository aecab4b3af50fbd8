/*
 * Callback base that carries an optional APIRequest, null until assigned and overridable by
 * subclasses.
 */
package com.quavivik.account.api.model

import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.request.AbsRequestData

abstract class APICallbackWithRequest<D : AbsRequestData> : HJAPICallback<D>() {
    open var request: APIRequest? = null
}
