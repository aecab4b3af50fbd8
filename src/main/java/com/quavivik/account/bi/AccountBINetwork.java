/*
 * Gathers network diagnostics for a failed request record; Gson serializes them under the
 * @SerializedName keys. getAccountBINetwork runs its probes in order: two pings for general
 * internet and login-host reachability, a request to an IP-echo service for the client address,
 * the Server header of the given response, a DNS lookup of the record's URL host, and the DNS
 * servers from system properties. All probes share one try block, so an exception skips the rest,
 * and the partly filled object is still returned. The method blocks on child processes and network
 * I/O.
 */
package com.quavivik.account.bi;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.util.ListUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.restvolley.webapi.ConfigResponse;
import com.quavivik.restvolley.webapi.request.ConfigRequest;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link AccountBINetwork}
 * 网络
 */
public class AccountBINetwork
{

    private static final String BAIDU_URL = "www.baidu.com";

    /**
     * Host pinged to decide hostReachable.
     */
    private static final String PASS_HJAPI_URL = "pass.account.example";

    /**
     * The trimmed response body becomes clientIP.
     */
    private static final String HOST_IPCONFIG = "https://ifconfig.co/ip";

    @SerializedName("hostReachable")
    private boolean mHostReachable;

    @SerializedName("internetReachable")
    private boolean mInternetReachable;

    @SerializedName("clientIP")
    private String mClientIP;

    @SerializedName("destinationIP")
    private String mDestinationIP;

    @SerializedName("dnsServerIP")
    private String mDNSServerIP;

    @SerializedName("responseHeaderServer")
    private String mResponseHeaderServer;

    // 获取网络
    public static AccountBINetwork getAccountBINetwork(AccountBIErrorCodeModel errorCodeModel, @Nullable APIResponse<String> response)
    {
        // Fields the probes don't reach keep their defaults: false for both reachability flags and
        // null for the strings.
        AccountBINetwork network = new AccountBINetwork();

        try
        {
            // 判断是否能够联网
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 100 " + BAIDU_URL);
            if (process != null)
            {
                // waitFor blocks until ping exits; exit status 0 means a reply arrived, and any
                // other status counts as unreachable.
                boolean internetReachable = (process.waitFor() == 0);

                network.setInternetReachable(internetReachable);
            }

            // 判断是否能够访问登录主机。
            Process processHost = Runtime.getRuntime().exec("ping -c 1 -w 100 " + PASS_HJAPI_URL);
            if (processHost != null)
            {
                boolean hostReachable = (processHost.waitFor() == 0);

                network.setHostReachable(hostReachable);
            }

            // 获取当前网络的ip
            ConfigRequest request = new ConfigRequest(AppManager.getInstance().getContext());
            // Synchronous request on the calling thread, so this method must not run on the main
            // thread.
            ConfigResponse<String> configResponse = request.url(HOST_IPCONFIG).execute();

            if (configResponse != null && configResponse.data != null)
            {
                // trim removes surrounding whitespace, such as a trailing newline in the
                // plain-text body.
                network.setClientIP(configResponse.data.trim());
            }

            // 响应头服务器字段
            if (response != null && response.getHeaders() != null)
            {
                // Looks up the lower-case key "server" in the response's header map.
                network.setResponseHeaderServer(response.getHeaders().get("server"));
            }

            // 目标链接 ip
            if (errorCodeModel != null && errorCodeModel.getURL() != null)
            {
                Uri uri = Uri.parse(errorCodeModel.getURL());
                network.setDestinationIP(getServerIP(uri.getHost()));
            }

            // Runs last, so any earlier exception leaves this field null.
            network.setDNSServerIP(getLocalDNSServerIP());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return network;
    }

    public boolean isHostReachable()
    {
        return mHostReachable;
    }

    public void setHostReachable(boolean hostReachable)
    {
        mHostReachable = hostReachable;
    }

    public boolean isInternetReachable()
    {
        return mInternetReachable;
    }

    public void setInternetReachable(boolean internetReachable)
    {
        mInternetReachable = internetReachable;
    }

    public String getClientIP()
    {
        return mClientIP;
    }

    public void setClientIP(String clientIP)
    {
        mClientIP = clientIP;
    }

    public String getDestinationIP()
    {
        return mDestinationIP;
    }

    public void setDestinationIP(String destinationIP)
    {
        mDestinationIP = destinationIP;
    }

    public String getDNSServerIP()
    {
        return mDNSServerIP;
    }

    public void setDNSServerIP(String DNSServerIP)
    {
        mDNSServerIP = DNSServerIP;
    }

    public String getResponseHeaderServer()
    {
        return mResponseHeaderServer;
    }

    public void setResponseHeaderServer(String responseHeaderServer)
    {
        mResponseHeaderServer = responseHeaderServer;
    }

    /**
     * Expects a bare host name, as given by Uri.getHost. Null or empty input returns null without
     * a lookup, and a failed resolution is printed and also gives null.
     */
    private static String getServerIP(String url)
    {
        String ipAddress = null;
        if (!TextUtils.isEmpty(url))
        {
            try
            {
                InetAddress inetAddress = InetAddress.getByName(url);
                if (inetAddress != null)
                {
                    ipAddress = inetAddress.getHostAddress();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ipAddress;
    }

    /**
     * 获取手机端设置的 dns 服务器ip
     */
    private static String getLocalDNSServerIP()
    {
        String dns = "";

        List<String> dnsList = new ArrayList<>();
        try
        {
            // Reads android.os.SystemProperties.get(String) by reflection; if the class or method
            // can't be reached, the catch returns "".
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", String.class);
            String[] props = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (String prop : props)
            {
                dns = (String) method.invoke(null, prop);
                // Drops null, empty and repeated values, so properties holding a, a, empty, b give
                // [a, b].
                if (dns != null && !"".equals(dns) && !dnsList.contains(dns))
                {
                    dnsList.add(dns);
                }
            }

            dns = ListUtils.join(dnsList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            dns = "";
        }
        return dns;
    }

    public interface Callback
    {
        void onComplete(AccountBINetwork network);
    }
}
