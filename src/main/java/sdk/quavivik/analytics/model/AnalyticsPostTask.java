/*
 * Performs one upload on a background thread. doTask picks an endpoint by action type, builds the
 * body from stored records or app info, and posts it when the network check passes. handleResponse
 * reads the reply, applies remote settings for action 11, and deletes the sent rows only on status
 * 200 with no exception. onPostExecute then runs on the main thread and calls
 * AnalyticQueuePoster.dequeue so the next queued record can start; it runs even when doTask threw,
 * because doInBackground catches the exception.
 */
package sdk.quavivik.analytics.model;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.MalformedChunkCodingException;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.quavivik.analytics.constants.DataKeys;
import sdk.quavivik.analytics.constants.WEBApiUrl;
import sdk.quavivik.analytics.data.AbalyticsDataFactory;
import sdk.quavivik.analytics.data.PostInfo;
import sdk.quavivik.analytics.debug.Config;
import sdk.quavivik.analytics.debug.SaveLog;
import sdk.quavivik.analytics.debug.debugInfo;
import sdk.quavivik.analytics.interfaces.IInfoData;
import sdk.quavivik.analytics.storage.AnalyticsStorageHelper;
import sdk.quavivik.analytics.utils.AnalyticsBaseInfo;
import sdk.quavivik.analytics.utils.AnalyticsCrypto;
import sdk.quavivik.analytics.utils.HttpUitlity;
import sdk.quavivik.analytics.utils.NetworkUtils;
import sdk.quavivik.analytics.utils.StringUtils;

public class AnalyticsPostTask extends AsyncTask<PostInfo, Integer, PostInfo> {
	/**
	 * Supplied by AnalyticQueuePoster; handleResponse calls applyConfig on it after an action-11
	 * request.
	 */
	ReportSender.IReportSender mReportInterface = null;
	
	public AnalyticsPostTask(ReportSender.IReportSender timerInterface){
		mReportInterface = timerInterface;
    }
	
	@Override  
    protected PostInfo doInBackground(PostInfo... params) {
		// Only the first argument is used; AnalyticQueuePoster passes exactly one record.
		PostInfo data = params[0];
		if(null != data){
	        try { 
				doTask(data);
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
		}
        // The record is returned even when doTask threw, so onPostExecute can still release its
        // slot.
        return data;  
    }
	
    @Override  
    protected void onPostExecute(PostInfo result) {  
        super.onPostExecute(result);  
        try {
			// Releasing the slot here keeps the queue moving; without it, once the cap is reached
			// no later post would start.
			AnalyticQueuePoster.getInstance().dequeue(result);
		} catch (Exception e) {
			if(Config.DEBUG){
				e.printStackTrace();
			}
		}
    } 
	
	private void doTask(PostInfo data){
    	String api = null;
    	int action = data.getActionType();
    	debugInfo.loge("action:" + action);
    	// A null api means the action is unsupported or decryption failed, and the whole send is
    	// skipped.
    	api = getAPIUrl(action);
    	debugInfo.loge("api:" + api);
    	
    	if(null != api){
    		String dataStr = null;
    		switch(action){
    		case 1:
    		case 2:
    		case 3:
    		case 4:
    		case 7:
    			// Single-record actions load the stored body by the record's id.
    			dataStr = AnalyticsStorageHelper.db_getContent(AnalyticsStorageHelper.getApplicationContext(), data.getId());
    			break;
    		case 8:
    		case 12:
    			// The list is passed in empty and checked afterwards for the ids of the packed
    			// rows; if it is still empty, the task returns before any network call.
    			ArrayList<Long> ids = new ArrayList<Long>();
    			dataStr = AnalyticsStorageHelper.db_getBatchContent(AnalyticsStorageHelper.getApplicationContext(), ids);
    			if(ids.size() <= 0){
    				debugInfo.loge("empty content");
    				return;
    			}
    			// Kept on the record so handleResponse deletes exactly these rows after a
    			// successful send.
    			data.setIdSet(ids);
    			break;
    		case 11:
    			// The action-11 configuration request sends the app key and version instead of
    			// stored rows.
    			IInfoData infoData = AbalyticsDataFactory.creatData(6);
    			infoData.setValue(0, AnalyticsBaseInfo.getAppKey(AnalyticsStorageHelper.getApplicationContext()));
    			infoData.setValue(1, AnalyticsBaseInfo.getAppVersion(AnalyticsStorageHelper.getApplicationContext()));
    			dataStr = AnalyticJsonHelper.convert2Json(infoData);
    			break;
    		// For the other supported actions (5, 6, 9, 10), dataStr stays null.
    		default:
    			break;
    		}
			String content = dataStr;
			
			String url = getHost();
			debugInfo.loge("action:" + action);
    		debugInfo.loge("host + api:" + url + api);
    		if(Config.DEBUG){
    			debugInfo.loge("content:" + content);
    		}
			String response = null;
			
			// only_wifi is written by handleResponse from the server's settings.
			boolean onlyWifi = (1 == AnalyticsStorageHelper.getInt("only_wifi", 0) ? true : false);
			// The check passes when isNetworkAvailable returns anything other than 1.
			boolean networkFine = (1 != (NetworkUtils.isNetworkAvailable(AnalyticsStorageHelper.getApplicationContext(), onlyWifi)) ? true : false);
			debugInfo.loge("onlyWifi:" + onlyWifi);
			debugInfo.loge("networkFine:" + networkFine);
			if(Config.DEBUG){
				long sId = data.getId();
				ArrayList<Long> bIds = data.getIdSet();
				SaveLog.saveDebugLog(AnalyticsStorageHelper.getApplicationContext(), url + api + ",begin send id:" + sId
						+ ", or ids:" + (null != bIds ? bIds.toString() : "") + " | " + data.getActionType());
			}
			// With no network, a null response goes to handleResponse, which keeps status 420 and
			// treats the send as failed, so no rows are deleted.
			HttpResponse httpResponse = networkFine ? HttpUitlity.post(url + api, content) : null;
			response = handleResponse(action, data, httpResponse);
			debugInfo.loge("response:" + response);
			if(null != response){
				SaveLog.saveDebugLog(AnalyticsStorageHelper.getApplicationContext(), "send OK\nURL:\n" + url + api + "\nData:\n"
						+ content + "\nresponse:\n" + response);
			}
    	}
    }
	
	/**
	 * Reads the body one byte at a time, casting each to a char, and stops at end of stream or at
	 * the first '}', which fits a flat JSON object such as {"code":0}. A chunk-coding error is
	 * swallowed for a chunked entity, keeping the partial text, and rethrown otherwise. Returns
	 * null when there is no entity. A null httpResponse throws here.
	 */
	private String getResponse(HttpResponse httpResponse) throws IllegalStateException, IOException{
		String res = null;
		HttpEntity resEntity = httpResponse.getEntity();
		if(null != resEntity){
			Log.i("", "resEmtity0:" + resEntity.isChunked() +  "|" + resEntity.isStreaming());
			InputStream in = resEntity.getContent();
			int c = -1;
			StringBuffer buffer = new StringBuffer();
			
			try{
				do{
					c = in.read();
					if(-1 == c){
						break;
					}else{
						buffer.append((char)c);
						if('}' == c){
							break;
						}
					}
				}while(true);
			} catch (MalformedChunkCodingException e){
				e.printStackTrace();
				if(!resEntity.isChunked()){
					throw e;
				}
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					if(Config.DEBUG){
						e.printStackTrace();
					}
				}
			}
			
			res = buffer.toString();
			Log.i("", "resEmtity1:" + resEntity.isChunked() + "|" + resEntity.isStreaming() + "|" + res);
		}
		return res;
	}
	
	private String handleResponse(int actionType, PostInfo data, HttpResponse httpResponse){
		boolean hasException = false;
		// The default used when there is no response, so the final check treats the send as
		// failed.
		int status = 0x1A4; // 420
		String responseStr = null;
		debugInfo.loge("httpResponse:" + httpResponse);
		if(null != httpResponse){
			status = httpResponse.getStatusLine().getStatusCode();
			debugInfo.loge("status:" + status);
			debugInfo.loge("" + data.toString());
		}
		
		try {
			// Called even for a null response; the resulting exception marks the send as failed,
			// and its stack text becomes responseStr.
			responseStr = getResponse(httpResponse);
		} catch (Exception e) {
			hasException = true;
			if(null == responseStr){
				responseStr = StringUtils.getStackStr(e);
			}
			if(Config.DEBUG){
				e.printStackTrace();
			}
		}
		
		switch(actionType){
		case 11:
			if(status == 200){   // code right
				if(!hasException){
					JSONObject jObj;
					try {
						jObj = new JSONObject(responseStr);
						// optInt and optLong give 0 for missing keys. The interval and session
						// lifetime are multiplied by 1000, e.g. 90 becomes 90000, the same scale
						// as ReportSender's 90000 default.
						int logFlag = jObj.optInt(DataKeys.KEYS_RLOGCONFIG[0]);
						Long logInterval = jObj.optLong(DataKeys.KEYS_RLOGCONFIG[1]);
						logInterval *= 1000; 
						int logSort = jObj.optInt(DataKeys.KEYS_RLOGCONFIG[5]);
						int onOff = jObj.optInt(DataKeys.KEYS_RLOGCONFIG[2]);
						int onlyWifi = jObj.optInt(DataKeys.KEYS_RLOGCONFIG[3]);
						Long sessionLifeTime = jObj.optLong(DataKeys.KEYS_RLOGCONFIG[4]);
						sessionLifeTime *= 1000;
						
						// Settings are stored only when the server's flag is 1; otherwise the
						// earlier stored values remain.
						if(1 == logFlag){
							AnalyticsStorageHelper.put("policy_interval", logInterval.longValue());
							AnalyticsStorageHelper.put("onOff", onOff);
							AnalyticsStorageHelper.put("only_wifi", onlyWifi);
							AnalyticsStorageHelper.put("session_max_life_time", sessionLifeTime.longValue());
							AnalyticsStorageHelper.put("policy_sort", logSort);
						}
					} catch (JSONException e) {
						if(Config.DEBUG){
							e.printStackTrace();
							String js = StringUtils.getStackStr(e);
							SaveLog.saveDebugLog(AnalyticsStorageHelper.getApplicationContext(), "json exception:\n" + js);
						}
					}
				}
			}
			// applied whether or not the config request succeeded
			mReportInterface.applyConfig();
			break;
		default:
			break;
		}
		
		if(Config.DEBUG){
			if(hasException){
				SaveLog.saveDebugLog(AnalyticsStorageHelper.getApplicationContext(), "send status:"
	    				+ status + ", has exception:"+ responseStr);
			}
		}
    	// Only status 200 with no exception counts as success; on failure null is returned, so
    	// doTask writes no success log.
    	if(status != 200 || hasException){
    		SaveLog.saveDebugLog(AnalyticsStorageHelper.getApplicationContext(), "send faild, status code:"
    				+ status);
    		responseStr = null;
    	}else{ 
    		//del from db
			long sId = data.getId();
			ArrayList<Long> bIds = data.getIdSet();
			// A non-empty batch id list takes precedence over the single id; a single id of 0 or
			// below is not deleted.
			if(null != bIds && bIds.size() > 0){
				AnalyticsStorageHelper.db_batchDel(AnalyticsStorageHelper.getApplicationContext(), data.getIdSet());
			}else if(sId > 0){
				AnalyticsStorageHelper.db_del(AnalyticsStorageHelper.getApplicationContext(), sId);
			}
		}
		
		return responseStr;
	}
	
	private String getHost(){
		String host = null;
		try {
			// Returns null when decryption throws.
			host = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "973837C0F2FF4421F1F874A8C2662F64F79BEEBEF86EDB4640E1D324C0CB361A");
		} catch (Exception e) {
			if(Config.DEBUG){
				e.printStackTrace();
			}
		}
		
		return host;
	}
	
	/**
	 * 以下是获取通讯的接口地址
	 * @param action 根据发送数据的类型，获取对应的API地址
	 * @return 如果为null，表明不支持的action
	 */
	private String getAPIUrl(int action){
		// Actions 1 and 2 share one endpoint, as do 8 and 12; a decryption failure also yields
		// null, so the send is skipped like an unsupported action.
		String url = null;
		
		switch(action){
		case 1:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "A15ED0942328EA3DBB5DA3580A12C318");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 2:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "A15ED0942328EA3DBB5DA3580A12C318");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 3:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "F22F51348579C1EA7965DFDAF9F65D2F");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 4:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "7554EE76A9B5A047E8C87EC88937BC57");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 5:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "131B4E23A2E273903F85CF6F8B509577");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 6:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "2D5A5B7C0F77959C004C947EC671B590260D5E4B6AD4800383852DE747DC5BC3");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 7:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "4CB369D256D279DF019E6E86E113443F");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
			//批量发送
		case 8:
		case 12:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "E2B0A46287D348DAECBAEF6E2266FD63");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 9:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "B5AAF866EE4CD59FBB2A0134720D9C35");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		case 10:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "9C3CCD200F2C15CE52AEDAD419B6E81333D15DF5455359487E5D2EB66A978AE9");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
			//是否开启统计
		case 11:
			try {
				url = AnalyticsCrypto.decrypt(WEBApiUrl.PWD, "DEF74C81FF876398EFD462B53F810D3E");
			} catch (Exception e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		return url;
	}
}
