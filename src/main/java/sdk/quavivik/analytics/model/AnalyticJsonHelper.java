/*
 * Serializes analytics info holders and attribute maps to JSON strings. convert2Json merges the
 * fields of all given holders into one flat object, keyed by each holder's getKeyStr, so a later
 * holder overwrites an earlier one on the same key. kv2Json turns a string map into a JSON object
 * string.
 */
package sdk.quavivik.analytics.model;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.quavivik.analytics.data.BatchInfoHolder;
import sdk.quavivik.analytics.debug.debugInfo;
import sdk.quavivik.analytics.interfaces.IInfoData;

public class AnalyticJsonHelper {
	
	public static String kv2Json(HashMap<String, String> kv) {
		// A null map yields "" instead of "{}".
		String result = "";
		if (kv != null) {
			JSONObject obj = new JSONObject();
			for (String key : kv.keySet()) {
				String value = kv.get(key);
				try {
					// A null value leaves the key out, since JSONObject.put removes a name mapped
					// to null.
					obj.put(key,value);
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}

			result = obj.toString();
		}
		return result;
	}
	

	public static String convert2Json(IInfoData... datas) {
		JSONObject obj = new JSONObject();
		// With no holders the result is "{}".
		int len = datas.length;
		IInfoData data;
		for (int i = 0; i < len; i++) {
			data = datas[i];
			obj = getJsonFromInfo(obj, data);
		}
		return obj.toString();
	}

    private static JSONObject getJsonFromInfo(JSONObject jsonObj, IInfoData data) {

		if (null != data && null!=jsonObj) {

			int dataNum = data.getNum();
			
			Object tempValue = null;
			debugInfo.loge("data from json:" + data.getClass().getName());
			debugInfo.loge("data from json:" + data.toString());
			debugInfo.loge("dataNum from json:" + dataNum);
			for (int i = 0; i < dataNum; i++) {
				try {
					tempValue = data.getValue(i);
					// Null values and empty strings are omitted; value types other than those
					// below are dropped.
					if (null != tempValue) {
						if (tempValue instanceof String
								&& !TextUtils.isEmpty((String) tempValue) 
								) {
							
							// In a BatchInfoHolder, each non-empty string after index 0 is parsed
							// as a JSON array. A parse failure is caught below, so only that field
							// is skipped.
							if(i!=0&&data instanceof BatchInfoHolder )
							{									
								String tempStr = (String) tempValue;
								JSONArray jsonArray = new JSONArray(tempStr);
								jsonObj.put(data.getKeyStr(i), jsonArray);
							}
							else
							{
								String tempStr = (String) tempValue;
								debugInfo.logi(data.getKeyStr(i) + ":" + tempStr);
								jsonObj.put(data.getKeyStr(i), tempStr);
							}

						} else if (tempValue instanceof Boolean) {
							
							Boolean tempBoolean = (Boolean) tempValue;
							jsonObj.put(data.getKeyStr(i), tempBoolean);
						} else if (tempValue instanceof Long) {
							
							Long tempLong = (Long) tempValue;
							jsonObj.put(data.getKeyStr(i), tempLong);
						} else if (tempValue instanceof Integer) {

							Integer tempInt = (Integer) tempValue;
							jsonObj.put(data.getKeyStr(i), tempInt);
						} else if (tempValue instanceof JSONObject) {
							debugInfo.logi("default--"+data.getKeyStr(i) + ":" + tempValue);
							jsonObj.put(data.getKeyStr(i), tempValue);
						}

					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} 	
	
		return jsonObj;
	}
}
