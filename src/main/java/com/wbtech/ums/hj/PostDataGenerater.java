package com.wbtech.ums.hj;

import android.content.Context;
import android.os.Build;

import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.CommonUtil;
import com.wbtech.ums.objects.SCell;

import java.util.Locale;

import org.json.JSONObject;

 /**
  *
  * <p><b>功能描述：</b>POST数据生成
  * <p><b>使用方法：</b>
  * <p><b>特殊说明：</b>使用JSONObject进行POST数据创建
  *
  */
public class PostDataGenerater {
    private final static String PLATFORM = "android";


    /**
     * This is the common POST data of all POST data make use of,It has the same data on all JSONType. The
     * data info this function made as below: <br>
     * <b>appkey</b> -- the analytics appkey. <br>
     * <b>os_version</b> -- the os version name. <br>
     * <b>devicename</b> -- the device manufacturer and model. <br>
     * <b>deviceid</b> -- the uid of android device. <br>
     * <b>resolution </b> -- the screen resolution of android device. <br>
     * <b>version </b> -- the version name. <br>
     * <b>network</b> -- the network access mode. <br>
     * <b>userid</b> -- the userid.(from developer set) <br>
     * <b>time</b> -- Current Time.<br>
     * <b>mccmnc</b> -- string for sp info. <br>
     * <b>channel</b> -- the value of youmeng channel from AndroidManifest.xml
     * meta-data. <br>
     * <b>timestamp</b> -- the current time stamp .
     *
     * @param cxt
     * @return json of data
     */
    public static JSONObject getCommonParamsJSONObject(Context cxt, JSONObject info) {
        // Lookups that can throw for some contexts are caught one by one, so their keys are left
        // out and the remaining keys are still filled.
        try {
            SCell cellInfo = null;
            try {
                cellInfo = CommonUtil.getCellInfo(cxt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            info.put("appkey", CommonUtil.getAppKey(cxt));
            info.put("platform", PLATFORM);
            info.put("os_version", CommonUtil.getOsVersion(cxt));
            // getDeviceId, getImsi, getWifiMac and getDeviceResolution can throw for a Context
            // that is not an Activity or lacks a service; only that key is then left out.
            try {
                info.put("deviceid", PostDataUtils.getDeviceId(cxt));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.put("resolution", PostDataUtils.getDeviceResolution(cxt));
            } catch (Exception e) {
                e.printStackTrace();
            }
            info.put("devicename", PostDataUtils.getDeviceName());
            try {
                info.put("imsi", PostDataUtils.getImsi(cxt));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.put("wifimac", PostDataUtils.getWifiMac(cxt));
            } catch (Exception e) {
                e.printStackTrace();
            }
            info.put("version", CommonUtil.getVersion(cxt));
            info.put("network", PostDataUtils.getNetworkTypeWIFI2G3G(cxt));
            // The key name comes from UmsAgent.UserIdentifier rather than a literal, so renaming
            // it there changes the posted field.
            info.put(UmsAgent.UserIdentifier, CommonUtil.getUserIdentifier(cxt));
            info.put("time", CommonUtil.getTime());
            // Without cell info the field is sent as an empty string rather than left out.
            info.put("mccmnc", cellInfo != null ? "" + cellInfo.MCCMNC : "");
            info.put("channel", PostDataUtils.getChannelId(cxt));
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            // Seconds since the epoch as a string, e.g. 1700000000123 ms becomes "1700000000".
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * This is the json of Error Post data. The data info this function made as
     * below: <br>
     * <b>stacktrace</b> -- the stack of error. <br>
     * <b>activity</b> -- the activityName of UM SDK. <br>
     *
     * @param cxt
     * @param stacktrace
     * @param activities
     * @return json of Error POST data.
     */
    public static JSONObject getPostErrorLogJSONObject(Context cxt, Object stacktrace,
                                                       String activities) {
        // stacktrace is stored as the object given; JSONObject.put removes the key when the value
        // is null.
        JSONObject info = new JSONObject();
        try {
            info.put("stacktrace", stacktrace);
            info.put("activity", activities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCommonParamsJSONObject(cxt, info);
    }

    /**
     * This is the json of Custom Event POST data. The data info this function
     * made as below: <br>
     * <b>event_type </b> -- key info. <br>
     * <b>event_identifier</b> -- value info. <br>
     * <b>event_json</b> -- value info. <br>
     * <b>label</b> -- the event label. <br>
     * <b>activity</b> -- the activityName of UM SDK. <br>
     * <b>acc</b> -- the number of times the event triggered. <br>
     *
     * @param cxt
     * @param eventType
     * @param eventIdentifier
     * @param eventJson
     * @param label
     * @param acc
     * @return json
     */
    public static JSONObject getPostEventJSONObject(Context cxt, String eventType,
                                                        String eventIdentifier, String eventJson, String label, String activities, String acc) {
        JSONObject info = new JSONObject();
        try {
            info.put("event_type", eventType);
            info.put("event_identifier", eventIdentifier);
            info.put("event_json", eventJson);
            // The label key is left out when null; the other fields are put as given.
            if (label != null) info.put("label", label);
            info.put("activity", activities);
            info.put("acc", acc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCommonParamsJSONObject(cxt, info);
    }

    /**
     * This is the json of Activity Track Post data. The data info this
     * function made as below: <br>
     * <b>session_id</b> -- the session id. <br>
     * <b>start_millis</b> -- session start millis. <br>
     * <b>end_millis</b> -- session end millis. <br>
     * <b>duration</b> -- session duration. <br>
     * <b>activities</b> -- the activityName of UM SDK. <br>
     *
     * @param cxt
     * @param session_id
     * @param start_millis
     * @param end_millis
     * @param duration
     * @param activities
     * @return json
     */
    public static JSONObject getPostActivityLogJSONObject(Context cxt, String session_id,
                                                            String start_millis, String end_millis, String duration, String activities
                                                           ) {
        // duration is passed in by the caller, not computed from start_millis and end_millis.
        JSONObject info = new JSONObject();
        try {

            info.put("session_id", session_id);
            info.put("start_millis", start_millis);
            info.put("end_millis", end_millis);
            info.put("duration", duration);
            info.put("activities", activities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCommonParamsJSONObject(cxt, info);
    }

    /**
     * This is the json of Client Data Post data. The data info this function
     * made as below: <br>
     * <b>language </b> -- the language code . <br>
     * <b>ismobiledevice</b> -- the value true or false. True value is mobile
     * device,False value is pc device. <br>
     * <b>modulename</b> -- the module_name of android device. <br>
     * <b>imei</b> -- the device id string. <br>
     * <b>havegps</b> -- the value true or false.True value is have gps,False
     * value is not have gps. <br>
     * <b>havebt</b> -- the value true or false.True value is have bluetooth,
     * False value has not bluetooth. <br>
     * <b>latitude</b> -- the string of last latitude value. <br>
     * <b>longitude</b> -- the string of last longitude value. <br>
     *
     * @param cxt
     * @param latitude
     * @param longitude
     * @return json
     */
    public static JSONObject getPostClientDataJSONObject(Context cxt, String latitude,
                                                         String longitude) {
        JSONObject info = new JSONObject();
        try {
            info.put("language", Locale.getDefault().getLanguage());
            // Always true in this builder.
            info.put("ismobiledevice", true);
            info.put("modulename", Build.PRODUCT);
            info.put("imei", PostDataUtils.getDeviceId(cxt));

            info.put("havegps", PostDataUtils.getHavegps(cxt));
            info.put("havebt", PostDataUtils.getHavebt());
            info.put("havewifi", CommonUtil.isWiFiActive(cxt));
            info.put("havegravity", CommonUtil.isHaveGravity(cxt));
            info.put("latitude", latitude);
            info.put("longitude", longitude);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCommonParamsJSONObject(cxt, info);
    }
}
