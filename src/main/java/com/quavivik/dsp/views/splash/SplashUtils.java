/*
 * Static helpers behind DSPSplashView: deciding whether a cached entity is from today, requesting
 * the ad, preloading images, and sending one impression request per ad id. fetchSplash logs a
 * request event and forwards the AdApi result to the caller's callback unchanged. preloadImages
 * reports each URL through a PreloadCallback, whose deliver attaches the value bound at
 * construction. DSPSplashView chains two of these so the entity is saved before the image is
 * shown. ShowTracker is the only caller of reportImpression.
 */
package com.quavivik.dsp.views.splash;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.quavivik.common.util.StringParseUtils;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.DeviceInfo2;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.ImageLoader;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.dsp.ad.entity.DspAdResult;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplashUtils {
	private static final String TAG = "DSPSplashUtils";
	private static ShowTracker showTracker;

	/**
	 * True when the entity's cache time falls on the same Calendar.DAY_OF_YEAR as now, in the
	 * default time zone; only those day numbers are compared.
	 */
	static boolean isShownToday(Context context, String cacheId) {
		SplashCache splashCache = SplashCache.forId(cacheId);
		long cacheTime = splashCache.getCacheTime();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTime(new Date(cacheTime));
		int cacheDay = calendar.get(Calendar.DAY_OF_YEAR);

		int diff = currentDay - cacheDay;
		return (diff == 0);
	}

	/**
	 * Parses the stored JSON and checks whether its first image is in the image cache.
	 */
	static boolean isSplashCached(Context context, String cacheId) {
		String json = SplashCache.forId(cacheId).getCachedEntity();
		DspAdEntity dspAdEntity = JsonUtils.fromJson(json, DspAdEntity.class);
		return isImageCached(context, dspAdEntity);
	}

	static boolean isImageCached(Context context, DspAdEntity dspAdEntity) {
		return ImageLoader.isCached(context, getImageUrl(dspAdEntity));
	}

	/**
	 * Null-safe path to the first image URL; any missing link along the way yields an empty
	 * string.
	 */
	public static String getImageUrl(DspAdEntity dspAdEntity) {
		return (dspAdEntity != null
				&& dspAdEntity.getData() != null
				&& dspAdEntity.getData().getAd() != null
				&& dspAdEntity.getData().getAd().getImgList() != null
				&& dspAdEntity.getData().getAd().getImgList().size() > 0
				&& dspAdEntity.getData().getAd().getImgList().get(0) != null)
				? dspAdEntity.getData().getAd().getImgList().get(0).getUrl() : "";
	}

	public static void fetchSplash(Context context, final String adId, final String source, final ApiCallback<DspAdEntity> cb) {
		// The request links carry the id's custom parameters and the screen size string.
		DspAdLinks links = AdClickHandler.buildRequestDefault(context, adId, DSPSdk.getCustomParam(adId), DeviceInfo2.getScreenSize().toString());

		// Logging the request event is wrapped so that any failure is printed and the fetch still
		// goes out.
		try {
			DspRecord.Builder builder = new DspRecord.Builder(context, StringParseUtils.parseLongOrZero(adId), links.getRequestId(), true, -1);
			builder.putExtra("type", "request").putExtra("from", source);
			DSPJournalManager.getInstance().requestEvent(context, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "splash event error. req, id=" + adId);
		}

		AdApi.fetchAds(context, links, new ApiCallback<DspAdEntity>() {

			@Override
			public void onSuccess(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
				cb.onSuccess(status, dspAdEntity, headers, notModified, networkTimeMs, message);
			}

			@Override
			public void onFail(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
				cb.onFail(status, dspAdEntity, headers, notModified, networkTimeMs, message);
			}
		});
	}

	static ShowTracker getShowTracker() {
		if (showTracker == null) {
			showTracker = new ShowTracker();
		}
		return showTracker;
	}

	private static void reportImpression(final Application app, final String id) {
		final String reqId = AdClickHandler.generateId();
		// Asks for full-screen creatives under a newly generated request id; the result is used
		// only to log a null or failed response.
		AdApi.fetchFullScreenCreatives(app, reqId, id, new ApiCallback<DspAdResult>() {

			@Override
			public void onSuccess(int status, DspAdResult dspAdResult, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
				if (dspAdResult == null) {
					Log.e(TAG, "splash event error. fetch interval is not fetch. id=" + id);
				}
			}

			@Override
			public void onFail(int status, DspAdResult dspAdResult, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
				Log.e(TAG, "splash event error. fetch interval is not fetch. id=" + id);
			}
		});
	}

	/**
	 * An uncached URL is loaded, then delivered with its outcome and the elapsed ms. An already
	 * cached URL is delivered at once as false, 0 ms and -1, so success true means a fresh
	 * download.
	 */
	public static void preloadImages(final List<String> urlList, Context context, final PreloadCallback<?> callback) {
		for (String url : urlList) {
			final long startTime = System.currentTimeMillis();
			if (!ImageLoader.isCached(context, url)) {
				ImageLoader.load(context, url, new ImageLoader.LoadCallback() {
					@Override
					public void onResult(ImageLoader.LoadResult result) {
						if (callback != null) {
							// errorCode stays -1 unless the loader returns an ErrorResult; success
							// requires a non-null bitmap or GIF.
							int errorCode = -1;
							boolean success = false;

							if (result != null) {
								if (result instanceof ImageLoader.ErrorResult) {
									errorCode = ((ImageLoader.ErrorResult) result).code;
								} else if (result instanceof ImageLoader.BitmapResult) {
									if (((ImageLoader.BitmapResult) result).bitmap != null) {
										success = true;
									}
								} else if (result instanceof ImageLoader.GifResult) {
									if (((ImageLoader.GifResult) result).gifDrawable != null) {
										success = true;
									}
								}
							}

							long endTime = System.currentTimeMillis();
							long duration = endTime - startTime;

							callback.deliver(success, duration, errorCode);
						}
					}
				});

			} else {
				if (callback != null) {
					callback.deliver(false, 0, -1);
				}
			}
		}
	}

	/**
	 * getAllocationByteCount exists only from KitKat and can exceed getByteCount for a reused
	 * bitmap.
	 */
	public static long getBitmapSize(Bitmap bitmap) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				? (long) bitmap.getAllocationByteCount()
				: (long) bitmap.getByteCount();
	}

	static class ShowTracker {

		/**
		 * Per-process record of ids already reported; it is empty again after a restart.
		 */
		private ConcurrentHashMap<String, Boolean> shownIds = new ConcurrentHashMap<>();

		public void recordShown(String adId) {
			Boolean flag = shownIds.get(adId);

			if (flag != null && flag) {
				return;
			}

			shownIds.put(adId, true);

			//开始触发统计
			SplashUtils.reportImpression(AppManager.getInstance().getApplication(), adId);
		}
	}

	/**
	 * Binds a value at construction, so loaders that only know success, time and error code can
	 * still pass it to onResult through deliver.
	 */
	abstract static class PreloadCallback<T> {

		PreloadCallback(T value) {
			this.value = value;
		}

		private T value;

		abstract void onResult(boolean success, long elapsedTime, int errorCode, T param);

		public final void deliver(boolean success, long elapsedTime, int errorCode) {
			onResult(success, elapsedTime, errorCode, value);
		}

	}
}
