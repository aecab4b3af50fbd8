/*
 * Sends three kinds of ad requests to the server chosen by resolveHost. Full-screen creatives are
 * fetched with query parameters and sideshow ads with a JSON body. Single ads go out as a JSON
 * request or, while BatchSwitch is on, as a task handed to BatchManager. Full-screen results pass
 * through AdCallbackWrapper, single-request ad results through AdRequestCallback, and sideshow
 * results go straight to the caller's callback.
 */
package com.quavivik.dsp.ad;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.DeviceInfo2;
import com.quavivik.dsp.batch.AdBatchRequest;
import com.quavivik.dsp.batch.BatchManager;
import com.quavivik.dsp.batch.BatchSwitch;
import com.quavivik.dsp.ad.entity.AdDetail;
import com.quavivik.dsp.ad.entity.AdListResponse;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.dsp.ad.entity.DspAdResult;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.ApiRequest;

public class AdApi {
	public static final String PROD_HOST = "https://ads.example/";
	public static final String BETA_HOST = "http://ads-beta.example/";
	public static final String ALPHA_HOST = "http://ads-alpha.example/";
	public static final String DEV_HOST = "http://ads-dev.example/";
	
	/**
	 * DSP单请求接口
	 */
	public static final String AD_PATH = "/v3/getAd";
	/**
	 * 全屏广告
	 */
	public static final String FULL_SCREEN_PATH = "/v2/fullScreenCreativeList/";
	/**
	 * 侧边栏广告
	 */
	public static final String SIDESHOW_PATH = "/v2/getSideshowAd";
	
	/**
	 * 返回默认值
	 */
	public static final int INVALID = -1;
	public static final String allCount = "allCount";
	public static final String downCount = "downCount";
	public static final String imgs = "imgs";
	public static final String ms = "ms";
	
	public static final String BATCH_PATH = "v3/getAd.batch";
	
	
	/**
	 * Any mode other than MODE_NON_DEV uses DEV_HOST. In non-dev mode the environment picks the
	 * host, and release or any unlisted environment gets PROD_HOST. DSPSdk.getEnv() reports
	 * release before AppManager is initialized, so non-dev callers then reach PROD_HOST.
	 */
	private static String resolveHost()
	{
		String finalHost = null;
		if(AppManager.getInstance().getEnvMode() == AppEnvironment.AppMode.MODE_NON_DEV)
		{
			switch (DSPSdk.getEnv()) {
				case ENV_RELEASE:
					finalHost = PROD_HOST;
					break;				
				case ENV_BETA:
					finalHost = BETA_HOST;
					break;
				case ENV_ALPHA:
					finalHost = ALPHA_HOST;
					break;
				default:
					finalHost = PROD_HOST;
					break;
			}
		}
		else
		{
			finalHost =DEV_HOST;
		}
		
		return finalHost;
	}
	
	public static void fetchFullScreenCreatives(Context context,
			String adSlot, String listId, ApiCallback<DspAdResult> callback){
		// With a null context or an empty listId nothing is sent and the callback is never called.
		if(context != null && !TextUtils.isEmpty(listId)){
			// The list id and slot are sent together with the cached screen size from DeviceInfo2
			// and the app key stored by DSPSdk.init.
			new ApiRequest(context)
			.url(resolveHost(), FULL_SCREEN_PATH)
			.header("Content-Type", "application/json")
			.header("Content-Encoding", "gzip")
			.header("Accept-Encoding", "gzip")
			.param("b2", listId)
			.param("b3", adSlot)
			.param("be", DeviceInfo2.getScreenSize().toString())
			.param("bf", DSPSdk.getAppKey())
			.execute(DspAdResult.class, new AdCallbackWrapper(callback));
		}
	}
	
	public static void fetchAds(Context context, DspAdLinks request, ApiCallback<DspAdEntity> callback) {
        // The switch is read on each call, so requests made after stopBatch go out singly again;
        // the batch path never uses context.
        if (BatchSwitch.isEnabled()) {
            AdBatchRequest adReq = new AdBatchRequest(resolveHost() + BATCH_PATH, request, callback);
            BatchManager.getInstance().addTask(adReq);
        } else {
            // The request object is serialized as the JSON body and is also kept by
            // AdRequestCallback for its ad id.
            ApiRequest apiRequest = new ApiRequest(context);
            apiRequest.url(resolveHost(), AD_PATH).
                    header("Content-Type", "application/json").
                    header("Content-Encoding", "gzip").
                    header("Accept-Encoding", "gzip").
                    body(JsonUtils.toJson(request)).
                    execute(DspAdEntity.class, new AdRequestCallback(request, callback));
        }
	}
	
	public static void fetchSideshow(Context context, AdDetail adDetail, ApiCallback<AdListResponse> callback){
		// Unlike the other two fetches, there is no null check and no wrapper: the caller's
		// callback receives results as they are.
		new ApiRequest(context)
		.url(resolveHost(), SIDESHOW_PATH)
		.header("Content-Type", "application/json")
		.header("Content-Encoding", "gzip")
		.header("Accept-Encoding", "gzip")
		.body(JsonUtils.toJson(adDetail))
		.execute(AdListResponse.class, callback);
	}
}
