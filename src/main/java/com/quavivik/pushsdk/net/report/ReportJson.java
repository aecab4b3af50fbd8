/*
 * Serializes a ReportData into a JSON object with short keys: c0 to cb for device and app fields,
 * and a1 to a6 for event fields. It then turns that object into a string, optionally encrypted
 * with AesCipher.
 */
package com.quavivik.pushsdk.net.report;

import android.util.Log;

import com.quavivik.pushsdk.utils.AesCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJson {

    /**
     * org.json drops a key when put is given a null value. So null fields, such as an unavailable
     * imei, are absent from the object rather than present as null.
     */
    public static JSONObject toJson(ReportData data) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("c0", data.getAppKey());
        json.put("c1", data.getOsVersion());
        json.put("c2", data.getImei());
        json.put("c3", data.getScreenSize());
        json.put("c4", data.getDeviceModel());
        json.put("c5", data.getAppVersion());
        json.put("c6", data.getNetworkType());
        json.put("c7", data.getUserId());
        json.put("c8", data.getRequestId());
        json.put("c9", data.getSimOperator());
        json.put("ca", data.getChannel());
        json.put("cb", data.getTimestamp());
        json.put("a1", data.getTimeout());
        json.put("a2", data.getEventId());
        json.put("a3", data.getMessageJson());
        json.put("a4", data.getExtraData());
        json.put("a5", data.getPushId());
        json.put("a6", data.getResult());
        return json;
    }

    // When noSeq is set, the JSON string is encrypted before it is returned.
    public static String toJsonString(ReportData data, boolean noSeq) {
        // Stays empty if serialization or encryption throws, so a caller such as ReportTask then
        // sends only the content= prefix.
        String retString = "";
        try {
            final JSONObject json = noSeq ? ReportJson.toJson(data) : ReportJson.toJson(data);
            String jsonString = json.toString();
            retString = jsonString;
            Log.e("Tag",jsonString);
            if (noSeq) {
                retString = AesCipher.encryptAes("com.quavivik.pushsdk", jsonString);
                Log.e("Tag encrpt",retString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retString;

    }
}
