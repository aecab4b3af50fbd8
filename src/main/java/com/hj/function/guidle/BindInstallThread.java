/*
 * Worker thread that fetches one bundle-install ad from the server and hands the parsed result to
 * a callback. run first calls EnvironmenInit.init so that HTTP_BINDINSTALL_URL matches the current
 * environment. It then posts the JSON body built by updateBindInstallParam and parses the reply
 * into a BindInstallObject. The callback fires on this worker thread, and only for a status 0
 * reply that parses completely; any other outcome ends with at most a log line.
 */
package com.hj.function.guidle;

import android.content.Context;

import com.hj.function.guidle.BindInstallObject.AdListItem;
import com.hj.http.HttpClientUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认线程<BR>
 * 请求捆绑安装广告数据并回调给调用方<BR>
 *
 */
public class BindInstallThread extends Thread{

	private Context mContext;
	
	private BindInstallCallback mBindInstallCallback;
	
	/**
	 * 传递数据的callback
	 */
	public interface BindInstallCallback{
		public void bindInstallDataCallback(BindInstallObject bindInstallData);
	}

	public BindInstallThread(Context context,BindInstallCallback bindInstallCallback){
		mContext = context;
		mBindInstallCallback = bindInstallCallback;
	}
	
	@Override
	public void run() {
		super.run();
		// Must run before HTTP_BINDINSTALL_URL is read, otherwise the static default address is
		// used.
		EnvironmenInit.init(); //初始化更新地址
		updateBindInstallAction();
	}
	
	/**
	 * 请求捆绑安装数据并解析
	 */
	private void updateBindInstallAction(){
		LogUtils.i("bindinstall http request start...");
		String httpUrl = EnvironmenInit.HTTP_BINDINSTALL_URL;
		String params = updateBindInstallParam();

		// A null result skips parsing and the callback entirely.
		String result = HttpClientUtils.doPostRspString(httpUrl, params);
		if(result != null){
			try {
				JSONObject resultJosn = new JSONObject(result);
				int status = resultJosn.getInt("status");
				// Non-zero status values are dropped without a log line or a callback.
				if(status == 0){
					LogUtils.i("bindinstall http resp status 0 : success...");
					JSONObject contentJson = resultJosn.getJSONObject("content");
					if(contentJson != null){

						BindInstallObject bindObject = new BindInstallObject();
						
						int adId = contentJson.getInt("ad_id");
						int adType = contentJson.getInt("ad_type");
						// Read once from content and copied onto every item, so all items of one
						// ad share the same display flag.
						boolean adExistappisdisplay = contentJson.getBoolean("ad_existappisdisplay");
						bindObject.setAdId(adId);
						bindObject.setAdType(adType);
						// org.json getJSONArray and getJSONObject throw when the key is missing
						// instead of returning null, so an absent key ends in the catch block with
						// no callback.
						JSONArray listArrayJson = contentJson.getJSONArray("ad_app_list");
						
						List<AdListItem> adList = new ArrayList<AdListItem>();
						
						if(listArrayJson != null){
							
							for(int i = 0;i < listArrayJson.length();i++){
								
								AdListItem adListItem = new AdListItem();
								// A missing or mistyped field in any single item throws and
								// discards the whole ad, not just that item.
								JSONObject listItemJson = listArrayJson.getJSONObject(i);
								adListItem.setAppActiontype(listItemJson.getInt("app_actiontype"));
								adListItem.setAppActionurl(listItemJson.getString("app_actionurl"));
								adListItem.setAppName(listItemJson.getString("app_name"));
								adListItem.setAdExistappisdisplay(adExistappisdisplay);
								adListItem.setAppScheme(listItemJson.getString("app_scheme"));
								adListItem.setPackageName(listItemJson.getString("package_name"));
								adListItem.setAdvertTitle(listItemJson.getString("advert_title"));
								adListItem.setAppSummary(listItemJson.getString("app_summary"));
								adList.add(adListItem);
							}
						}
						
						LogUtils.i("bindinstall adList size() : " + adList.size());
						
						bindObject.setAdList(adList);
						
						if(mBindInstallCallback != null)
							mBindInstallCallback.bindInstallDataCallback(bindObject);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("bindinstall analysis exception : " + e.getMessage());
			}
		}
	}
	
	/**
	 * 封装请求参数<BR>
	 */
	private String updateBindInstallParam(){
		// Builds a body shaped like
		// {"action":"appadvert","data":{"platform":1,"package_name":...,"advert_type":5,...}}. If
		// a put fails, the partly filled JSON is still sent.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("action", "appadvert");
			JSONObject dataJson = new JSONObject();
			dataJson.put("platform", 1);
			dataJson.put("package_name", SpreadUtils.getAppName(mContext));
			dataJson.put("advert_type", 5);
			dataJson.put("bundle_id", "");
			// Milliseconds since the epoch, taken when the request is built.
			dataJson.put("time_stamp", System.currentTimeMillis());
			dataJson.put("app_info", SpreadUtils.getHeadUserAgent(mContext));
			paramJson.put("data", dataJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramJson.toString();
	}
	
}
