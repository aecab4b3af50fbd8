/*
 * Network helpers for the push service. They cover a connectivity check, builders for JSON request
 * bodies keyed by the KEY_ constants, a parser for the address reply, and a blocking HTTP POST
 * that returns the response body as text. generateRegisterOneAppJSONObject writes the four fields
 * that JSONUtils.isSameRegisterInfo compares. generateRegisterJSONObject wraps a list of such
 * records under "appuser". generateGetAddressObj builds a request whose reply text
 * parsetGetAddress splits.
 */
package com.quavivik.pushservice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils
{
    // for register json obj
    public static final String KEY_COMMAND = "cmd";

    /**
     * Holds the namespace argument of generateRegisterOneAppJSONObject.
     */
    public static final String KEY_SOURCE = "source";

    public static final String KEY_USERID = "user";

    public static final String KEY_APPID = "appid";

    public static final String KEY_DEVICEID = "deviceid";

    public static final String KEY_VERSION = "version";

    public static final String KEY_APPUSER = "appuser";

    public static final String KEY_KEY = "key";

    public static final String KEY_TYPE = "type";

    /**
     * 判断网络状态，是否连接上可用网络
     * 
     * @param context
     * @return
     */
    public static boolean isConnectingToInternet (Context context )
    {
        ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mgr != null)
        {
            NetworkInfo[] info = mgr.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    // Returns on the first network in the CONNECTED state. Connecting or
                    // disconnected networks do not count.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) { return true; }
                }
            }
        }
        return false;
    }

    /**
     * 生成 获取 mpnsURL 的request body json 信息
     * 
     * @return request body 的json obj
     */
    public static JSONObject generateGetAddressObj (String command, String deviceid, String title )
    {
        JSONObject jobj = new JSONObject();
        try
        {
            jobj.put(NetUtils.KEY_DEVICEID, deviceid);
            // The title argument is stored under the "phone" key.
            jobj.put("phone", title);
            jobj.put(NetUtils.KEY_COMMAND, command);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jobj;
    }

    public static String[] parsetGetAddress (String information )
    {
        // Slots are content, status and key, in that order. Each slot stays null when its key is
        // absent, and the whole result is null when the text is not valid JSON.
        String[] info = new String[3];
        try
        {
            JSONObject jobj = new JSONObject(information);
            if (jobj.has("content")) info[0] = jobj.getString("content");
            if (jobj.has("status")) info[1] = jobj.getString("status");
            if (jobj.has(NetUtils.KEY_KEY)) info[2] = jobj.getString(NetUtils.KEY_KEY);
        }
        catch (JSONException e)
        {
            ABCLogger.d(e.toString());
            e.printStackTrace();
            info = null;
        }

        return info;
    }

    /**
     * 通过httppost方法上传json数据并且接收返回的信息
     * 
     * @param uri
     *            post request 的重要地址
     * @param json
     *            post 出去的文本信息
     * @return
     */
    public static String getResultByHttpPost (String uri, String json )
    {
        InputStream in = null;
        String result = null;
        try
        {
            HttpPost httpPost = new HttpPost(uri);

            // The request body is sent as UTF-8 bytes.
            ByteArrayEntity entitys = new ByteArrayEntity(json.getBytes("UTF8"));
            entitys.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            httpPost.setEntity(entitys);

            // 声明使用HTTP POST方式
            HttpClient httpClient = new DefaultHttpClient();

            HttpResponse response = null;

            // Blocks until the server replies.
            response = httpClient.execute(httpPost);

            // 得到应答的字符串，这也是一个JSON格式保存的数据
            HttpEntity entity = response.getEntity();
            if (entity != null)
            {
                in = entity.getContent();

                result = StringUtils.convertStreamToString(in);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ABCLogger.d(e.toString());
        }
        finally
        {
            try
            {
                if (in != null && in.available() > 0) in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The namespace goes under "source" and the userid under "user". These are the fields
     * JSONUtils.isSameRegisterInfo compares, along with appid and version.
     */
    public static JSONObject generateRegisterOneAppJSONObject (String appid, String namespace, String version, String userid )
    {
        JSONObject appObject = new JSONObject();
        try
        {
            appObject.put(NetUtils.KEY_APPID, appid);
            appObject.put(NetUtils.KEY_SOURCE, namespace);
            appObject.put(NetUtils.KEY_VERSION, version);
            appObject.put(NetUtils.KEY_USERID, userid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return appObject;
    }

    public static JSONObject generateRegisterJSONObject (String deviceID, String key, ArrayList<JSONObject> appsList )
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try
        {
            // Fixed command "RegistAppUser" with type 0.
            jsonObject.put(NetUtils.KEY_COMMAND, "RegistAppUser");
            jsonObject.put(NetUtils.KEY_TYPE, 0);
            jsonObject.put(NetUtils.KEY_DEVICEID, deviceID);
            jsonObject.put(NetUtils.KEY_KEY, key);

            // appsList must not be null, or the for-each loop throws NullPointerException. The
            // records keep their list order in the array.
            for (JSONObject obj : appsList)
            {
                jsonArray.put(obj);
            }
            jsonObject.put(NetUtils.KEY_APPUSER, jsonArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
