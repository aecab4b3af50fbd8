/*
 * Reports an HTTP status code and a message to AnalyticsTracker as one string of key:value; pairs
 * under module "com.quavivik.account.h5" and code 109, and logs the map as well. Any exception is
 * caught and printed, so callers never see a failure.
 */
package com.quavivik.account.bi;

import com.quavivik.account.constant.AccountBIConstants;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.bi.AnalyticsTracker;

import java.util.HashMap;
import java.util.Set;

/**
 * {@link AccountBIUtils}
 * <p>
 * 用于BI上传
 */
public class AccountBIUtils
{

    public static final String HTTP_CODE = "http_code";

    public static final String REQUEST_MESSAGE = "request_message";

    public static final String ERROR_MODULE = "com.quavivik.account.h5";

    public static final int ERROR_MODULE_CODE = 109;

    // 以 key:value; 的格式上传 http 状态码和请求信息
    public static void uploadBI(int code, String message)
    {
        try
        {
            // HashMap keeps no key order, so the pairs can appear either way round, e.g.
            // "http_code:404;request_message:timeout;" or the reverse.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(HTTP_CODE, String.valueOf(code));
            // A null message is appended as the text "null".
            map.put(REQUEST_MESSAGE, message);

            StringBuilder builder = new StringBuilder();
            Set<String> keys = map.keySet();
            for (String key : keys)
            {
                builder.append(key).append(":").append(map.get(key)).append(";");
            }

            AnalyticsTracker.getInstance().reportError(AccountBIConstants.WEB_BROWSER_ACTIVITY_NAME, ERROR_MODULE, String.valueOf(ERROR_MODULE_CODE),
                builder.toString());

            LogUtil.info("error code upload:JSWebViewActivity" + ERROR_MODULE_CODE + ERROR_MODULE + map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
