/*
 * A base AsyncTask that posts a parameter table to a URL on a background thread, turns the outcome
 * into a code and a string, and hands them to subclass callbacks on the UI thread. doInBackground
 * checks the parameters and the network, then posts the JSON built by BBSUtil. A "timeout" reply,
 * an empty body or one that fails to parse becomes NET_TIMEOUT. A server status other than 100 is
 * passed through with its message, and success yields the payload's JSON text. onPostExecute sends
 * code 100 to onRequestSucess; any other code goes to handleErrorDefault, which shows a toast
 * unless onRequestFailed reports the error as handled.
 */
package com.hj.kubalib.data.net;

import com.hj.dictation.util.Logger;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.hj.kubalib.R;
import com.hj.kubalib.util.BBSUtil;
import com.hj.kubalib.util.JsonMaker;
import com.quavivik.common.util.NetworkUtils;

import java.io.Serializable;
import java.util.Hashtable;

public abstract class HttpAsynTask extends AsyncTask<Hashtable<String, Serializable>, Integer, HttpInnerData> {
	private static final String TAG = "HttpAsynTask";
    
	/**
	 * Doubles as the server's success status and the local success code, which is what
	 * onPostExecute switches on.
	 */
	protected static final int REQUEST_SUCCESS = 100;
    public static final int NO_NETWORK = 101;
    public static final int NET_TIMEOUT = 109;
    public static final int PARAMS_NULL = 110;
    
    /**
     * The constructor that takes only a context fills this with BBSUtil.LEAGUE_HOT_ADDRESS.
     */
    protected String mUrl;
    
    /**
     * Read on the background thread for resource strings and the connectivity check, and on the UI
     * thread for toasts.
     */
    private Context mContext;
	
    public HttpAsynTask(Context context) {
    	mContext = context;
        mUrl = BBSUtil.LEAGUE_HOT_ADDRESS;
    }
    
    public HttpAsynTask(Context context, String url) {
    	mContext = context;
        mUrl = url;
    }
	
	@Override
	protected HttpInnerData doInBackground(Hashtable<String, Serializable>... mParams) {
	    HttpInnerData innerData = new HttpInnerData();
	    
	    Hashtable<String, Serializable> params = null;
	    
	    // Only the first parameter table is used; any more passed to execute are ignored.
	    if(mParams == null) {
	        innerData.setRequltCode(PARAMS_NULL);
            innerData.setResultString(mContext.getResources().getString(R.string.net_request_params_null));
            return innerData;
	    } else {
	        params = mParams[0];
	    }
        
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            innerData.setRequltCode(NO_NETWORK);
            innerData.setResultString(mContext.getResources().getString(R.string.no_network));
        } else {
            String postData = BBSUtil.generateClassJSonParams(params);
            Logger.info(TAG, "postData url= " + mUrl);
            Logger.info(TAG, "postData = " + postData);
            String resultJSonData = BBSUtil.postContentBody(mUrl, postData);

            Logger.debug(TAG, "postResult = " + resultJSonData);
            
            // The post helper reports a timeout with the literal reply "timeout", compared without
            // regard to case.
            if(resultJSonData.equalsIgnoreCase("timeout")) {
                innerData.setRequltCode(NET_TIMEOUT);
                innerData.setResultString(mContext.getResources().getString(R.string.net_request_time_out));
            } else {
                HttpResultDataModel httpResultDataModel = JsonMaker.fromJson(resultJSonData, HttpResultDataModel.class);
                
                // An empty body or a failed parse is reported as a timeout, with the same code and
                // text as a real one.
                if (!TextUtils.isEmpty(resultJSonData) && httpResultDataModel != null) {
                    // A non-success status is used as the error code as it comes from the server,
                    // with the server's message as the text.
                    if(httpResultDataModel.getStatus() != REQUEST_SUCCESS) {
                        innerData.setRequltCode(httpResultDataModel.getStatus());
                        innerData.setResultString(httpResultDataModel.getMsg());
                        return innerData;
                    } else {
                        innerData.setRequltCode(REQUEST_SUCCESS);
                        // The result string can be null when the reply has no data object; it is
                        // still delivered as a success.
                        innerData.setResultString(getDataByCustom(httpResultDataModel));
                        return innerData;
                    }
                } else {
                    Logger.debug(TAG, "resultData is null  ");
                    innerData.setRequltCode(NET_TIMEOUT);
                    innerData.setResultString(mContext.getResources().getString(R.string.net_request_time_out));
                    return innerData;
                }
            }
        }
	       
        return innerData;
	}
	
	/**
     * 获取接口返回中的自定义数据JSon串.
     * 
     * @param httpResultDataModel
     *            网络请求结果数据
     */
	public String getDataByCustom(HttpResultDataModel httpResultDataModel) {  
        if(httpResultDataModel.getData() == null) {
            return null;
        }
        
        return httpResultDataModel.getData().getData().toString();
    }

	@Override
	protected void onPostExecute(HttpInnerData result) {
		// Every code except 100 goes down the error path, whether it is a local code or a server
		// status.
		switch (result.getRequltCode()) {
            case REQUEST_SUCCESS:
            	onRequestSucess(result.getResultString());
                break;
            default:
            	handleErrorDefault(result.getRequltCode(), result.getResultString());
                break;
        }
	}
	
	/**
	 * The error is always logged. A toast appears only when onRequestFailed returns false.
	 */
	private void handleErrorDefault(int errorId, String errorDes) {
	    Logger.error(TAG, " errorId = " + errorId + "errorDes = " + errorDes);
	    if (!onRequestFailed(errorId, errorDes)) {
            Toast.makeText(mContext, errorDes, Toast.LENGTH_SHORT).show();
        }
	}
	
	protected abstract void onRequestSucess(String sucessStr);
	
	/**
	 * Return true to mark the error as handled and suppress the default toast.
	 */
	protected abstract boolean onRequestFailed(int errorId, String errorDes);
	
}
