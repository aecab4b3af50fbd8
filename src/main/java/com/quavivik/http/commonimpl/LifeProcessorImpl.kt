/*
 * Reads the user agent, device id and access token from the AppManager singleton on every call, so
 * a changed token applies to the next request.
 */
package com.quavivik.http.commonimpl

import com.quavivik.common.util.DeviceIdUtils
import com.quavivik.common.util.LogUtil
import com.quavivik.framework.app.AppManager
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.request.RequestLifeProcessor

/**
 * 请求发出前设置UA，并添加设备标识与令牌请求头
 */
class LifeProcessorImpl : RequestLifeProcessor {

    private val PARAM_UUID = "pragma-uuid"
    private val PARAM_TOKEN = "access_token"

    override fun beforeRequest(apiRequest: APIRequest) {
        val userAgent = AppManager.getInstance().getUserAgent()
        LogUtil.debug("userAgent = " + userAgent)
        // The user agent is stored with setTag rather than sent as a header.
        apiRequest.setTag(userAgent)
        apiRequest.addHeader(PARAM_UUID, DeviceIdUtils.getDeviceUniqueId(AppManager.getInstance().getContext()))
        apiRequest.addHeader(PARAM_TOKEN, AppManager.getInstance().accessToken)
    }
}
