/*
 * Scans the device's network interfaces for a host address to report as its IP.
 */
package com.quavivik.js;

import com.quavivik.common.util.LogUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class JSUtil {

    /**
     * 获取本机ip地址<br/>
     * 
     * @return ip地址
     */
    public static String getLocalIpAddress() {
        try {

            // Returns the first non-loopback address in interface and address enumeration order,
            // which may be IPv4 or IPv6. Returns null when only loopback addresses exist or the
            // lookup throws SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress != null && inetAddress.getHostAddress() != null) {
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.error(e.toString());
        }

        return null;
    }

}
