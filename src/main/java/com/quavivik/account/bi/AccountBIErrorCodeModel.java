/*
 * Serializable record of one step in a login request, written to JSON by Gson under the keys in
 * @SerializedName. The four constants are the node names that AccountBIErrorCodeHelper matches
 * against. The error map both marks a failed step and receives the network diagnostics under
 * "network".
 */
package com.quavivik.account.bi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * {@link AccountBIErrorCodeModel}
 * <p>
 * 用于上传数据模型
 */
public class AccountBIErrorCodeModel implements Serializable
{
    /**
     * Start node names are stored with the other records but never trigger an upload themselves.
     */
    public static final String JS_SDK_START_REQUEST = "usernameFromJSSDK";
    public static final String JS_SDK_END_REQUEST = "responseFromJSSDK";
    public static final String ACCOUNT_SDK_START_REQUEST = "cookieFromFrontend";
    public static final String ACCOUNT_SDK_END_REQUEST = "userInfoFromServer";

    @SerializedName("URL")
    private String mURL;

    @SerializedName("nodeName")
    private String mNodeName;

    @SerializedName("data")
    private String mNetworkTransferData;

    @SerializedName("error")
    private Map<String, Object> mErrorInfoMap = null;

    public String getURL()
    {
        return mURL;
    }

    public void setURL(String URL)
    {
        this.mURL = URL;
    }

    public String getNodeName()
    {
        return mNodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.mNodeName = nodeName;
    }

    public String getNetworkTransferData()
    {
        return mNetworkTransferData;
    }

    public void setNetworkTransferData(String networkTransferData)
    {
        this.mNetworkTransferData = networkTransferData;
    }

    public Map<String, Object> getErrorInfoMap()
    {
        return mErrorInfoMap;
    }

    public void setErrorInfoMap(Map<String, Object> errorInfoMap)
    {
        this.mErrorInfoMap = errorInfoMap;
    }
}
