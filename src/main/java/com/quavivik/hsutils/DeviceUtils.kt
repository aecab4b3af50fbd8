/*
 * Reads device details: the first non-loopback address found across network interfaces, and the
 * app's own version code, with failures yielding null or 0.
 */
package com.quavivik.hsutils

import android.content.Context
import com.quavivik.common.util.LogUtil
import java.net.NetworkInterface

object DeviceUtils {

    /**
     * 获取手机上的IP，可能返回空
     */
    fun getIp(): String? {
        var ipAddress: String? = null
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            loop@while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    // The labelled break stops both loops at the first match, which may be an IPv4
                    // or IPv6 address depending on enumeration order.
                    if (!inetAddress.isLoopbackAddress) {
                        LogUtil.debug(inetAddress.hostAddress)
                        ipAddress = inetAddress.hostAddress
                        break@loop
                    }
                }
            }
        } catch (ex: Exception) {
            LogUtil.warn(ex.message)
        }

        return ipAddress
    }

    fun getVersionCode(context : Context): Int {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        }catch (e : Exception){

        }
        // Reached when the package lookup throws.
        return 0
    }
}
