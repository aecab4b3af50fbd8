/*
 * Adds the shared account request headers (access token, device id and user agent, as built by
 * AppManager) to a request. The constructor changes the given request in place, and wrappedRequest
 * is that same object.
 */
package com.quavivik.account.api

import com.quavivik.common.util.DeviceIdUtils
import com.quavivik.framework.app.AppManager
import com.quavivik.interfaces.http.APIRequest

/**
 * 给账号服务的请求加上公共请求头（令牌、设备号、User-Agent）。
 */
class AccountRequestWrapper(request: APIRequest) {

    val wrappedRequest: APIRequest = request

    init {
        // The headers are added during construction, so the request is ready once the wrapper
        // exists.
        buildAccountAPIRequestHeaders(request, request.getParams())
    }

    companion object {
        @JvmStatic
        fun buildAccountAPIRequestHeaders(request: APIRequest, params: Map<String, Any?>?) {
            val manager = AppManager.getInstance()
            val headers = manager.buildHeaders(manager.accessToken, DeviceIdUtils.getDeviceUniqueId(manager.context), manager.userAgent)
            for ((key, value) in headers) {
                // Headers whose value is null are skipped, not added empty.
                if (value != null) {
                    request.addHeader(key, value)
                }
            }
        }
    }
}
