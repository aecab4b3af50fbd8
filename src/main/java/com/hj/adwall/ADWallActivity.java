/*
 * Shows an ad wall: it fetches an ad list from a server, downloads any missing icons, and places
 * up to six animated bubbles on the screen. onCreate sets up the package receiver, the image
 * loader and the layout, then calls requestAdUpdate, whose reply comes back to ActivityHandler as
 * MSG_UPDATE_AD. The handler parses the JSON into adData, caches it, starts an icon download for
 * each icon not yet on disk and counts them in pendingDownloads; populateWall runs once that count
 * is below one. A tapped bubble can open AppInfoDialog, whose image download also replies through
 * the same handler. APK downloads go into the static sDownloadTasks list, which releaseAds cancels
 * without needing an activity instance.
 */
package com.hj.adwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hj.adwall.http.ApkDownloadTask;
import com.hj.adwall.http.HttpUtils2;
import com.hj.adwall.http.NetworkController;
import com.hj.adwall.model.AdRequest;
import com.hj.adwall.model.AdResponse;
import com.hj.adwall.notification.NotificationHelper;
import com.hj.adwall.notification.SpreadPreferences;
import com.hj.adwall.receiver.PackageInstallReceiver;
import com.hj.adwall.ui.ADBubble;
import com.hj.adwall.ui.AdBubbleInfo;
import com.hj.adwall.ui.BubbleAnimations;
import com.hj.adwall.utils.FileManager;
import com.hj.adwall.utils.SpreadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ADWallActivity extends Activity {
	/**
	 * Intent extra key; when its value is non-empty it replaces the default header user agent as
	 * the request's app info.
	 */
	public static final String UA_EXTRA = "ua";

	private static final int BUBBLE_ANIM_DURATION = 2000;
	private static final int SHORT_ANIM_DURATION = 1500;

	static boolean sShowAds = true;

	/**
	 * Each row is a bubble's left and top position as fractions of screen width and height, taken
	 * by placement index; for example, row 1 on a 1080-pixel-wide screen gives x = 0.2963 * 1080 ≈
	 * 320. The six rows cap the wall at six bubbles.
	 */
	private static final float[][] BUBBLE_POSITIONS= {
		{0.0726f, 0.0339f},
		{0.2963f, 0.2343f},
		{0.5881f, 0.3385f},
		{0.0556f, 0.4427f},
		{0.4215f, 0.4969f},
		{0.5333f, 0.0781f},
	};

	/**
	 * Static, so tasks started by any instance stay reachable for releaseAds after the activity is
	 * gone.
	 */
	private static List<ApkDownloadTask> sDownloadTasks = new ArrayList<ApkDownloadTask>();
	private PackageInstallReceiver packageReceiver;
	/**
	 * Holds the activity only weakly, so messages still queued in it do not keep a destroyed
	 * activity in memory.
	 */
	private ADWallActivity.ActivityHandler handler = new ADWallActivity.ActivityHandler(this);

	private FrameLayout progressLayout;
	RelativeLayout bubbleWallLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout networkErrorLayout;
	private TextView titleView;
	private ImageView closeButton;
	private ImageView bgImage01;
	private ImageView bgImage02;

	private String userAgent = null;

	public static final int MSG_UPDATE_AD = 101;
	public static final int MSG_ICON_DOWNLOADED = 102;
	public static final int MSG_DIALOG_IMAGE_DOWNLOADED = 103;
	public static final int MSG_REFRESH_BUBBLES = 104;
	public static final int MSG_DISMISS_DIALOG = 105;

	private static final String TAG = "ADWallActivity";

	/**
	 * Set from each MSG_UPDATE_AD reply and null until one parses; populateWall and addBubbles
	 * read it, so they must run only after it is set.
	 */
	private AdResponse.AdContent adData = null;
	/**
	 * Number of icon downloads still waiting for a reply; MSG_UPDATE_AD raises it once per
	 * request, and MSG_ICON_DOWNLOADED lowers it once per reply.
	 */
	private int pendingDownloads = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Register package install receiver
		packageReceiver = new PackageInstallReceiver(handler);
		IntentFilter pkgFilter = new IntentFilter();
		pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package add and remove broadcasts carry a package: data URI, so without this scheme the
		// filter would match neither action.
		pkgFilter.addDataScheme("package");

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)             //设置图片的解码配置
                .build();                                   //构建完成

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)                                                            //图片加载配置
                .threadPriority(1)
                .denyCacheImageMultipleSizesInMemory()
                .build();                                                             //构建完成

        //全局初始化此配置
        ImageLoader.getInstance().init(configuration);
		registerReceiver(packageReceiver, pkgFilter);

		// Set content screen
		try {
			// If inflating the layout throws, the activity is asked to finish.
			setContentView(R.layout.activity_adwall);
		} catch(Exception e)
		{
			finish();
		}

		FileManager.init(this.getApplicationContext());
		// Runs before requestAdUpdate, so any change to the base URL is already in place when the
		// first request is built.
		applyServerConfig();

		progressLayout = (FrameLayout) findViewById(R.id.progressbar_layout);
		bubbleWallLayout = (RelativeLayout) findViewById(R.id.ad_bubble_wall_main);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		titleView = (TextView) findViewById(R.id.ad_bubble_wall_title);
		closeButton = (ImageView) findViewById(R.id.ad_bubble_wall_close);
		bgImage01 = (ImageView) findViewById(R.id.adwall_bg_01);
		bgImage02 = (ImageView) findViewById(R.id.adwall_bg_02);

		userAgent = getIntent().getStringExtra(UA_EXTRA);
		closeButton.setOnClickListener(new CancelClickListener(this));
		networkErrorLayout.setOnClickListener(new RefreshClickListener(this));

		// Request update ad data from server
		showProgress();
		// The progress view stays visible until populateWall, showEmptyView or showNetworkError
		// hides it.
		requestAdUpdate();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds the request from the package name, the last-update time saved from the previous
	 * reply, and the app info. It then serializes the request with Gson and hands it to
	 * NetworkController, which replies to handler with MSG_UPDATE_AD.
	 */
	final void requestAdUpdate() {
		Log.d(TAG, "StartUpdateAD");

		AdRequest req = new AdRequest();
		AdRequest.AdRequestData reqdata = req.getData();
		reqdata.setPackageName(this.getPackageName());
		reqdata.setTimeStamp(SpreadPreferences.getInstance(this).getAdLastUpdateTime());
		// A missing or empty extra falls back to the user agent from SpreadUtils.
		if (TextUtils.isEmpty(userAgent)) {
			reqdata.setAppInfo(SpreadUtils.getHeadUserAgent(this));
		} else {
			reqdata.setAppInfo(userAgent);
		}

		String jsonReq = new Gson().toJson(req);
		NetworkController.getInstance(this).startUpdateAd(jsonReq, handler, MSG_UPDATE_AD);
	}

	/**
	 * Replaces adItems with a new list before addBubbles appends to it, so startBubbleAnimations
	 * walks only the bubbles from this pass.
	 */
	private void populateWall() {
		hideProgress();
		hideEmptyView();

		adItems = new ArrayList<AdBubbleInfo>();
		titleView.setText(adData.getName());
		addBubbles(adData.getAppList());
		startBubbleAnimations();
	}

	List<AdBubbleInfo> adItems;

	@SuppressWarnings("deprecation")
	private void addBubbles(AdResponse.AppInfo[] adInfoList) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;
        final int screenWidth = dm.widthPixels;
		// Largest left margin that keeps a bubble image inside the screen after both side margins;
		// for example, width 1080, margin 32 and bubble 200 give 1080 - 64 - 200 = 816.
		final int MAX_X = (int)(screenWidth-getResources().getDimension(R.dimen.activity_vertical_margin)*2-getResources().getDimension(R.dimen.bubble_img_width));
        int index = 0;

        for (AdResponse.AppInfo appInfo : adInfoList) {
        	// Checked before each entry: after six placements index is 6 and the loop stops.
        	if (index>5) break;
	        AdBubbleInfo bubbleItem = new AdBubbleInfo(appInfo);
	        if (bubbleItem.getApkType(this)!=AdBubbleInfo.TYPE_INSTALLED ||adData.getExistAppIsDisplay()) {
		        if (bubbleItem.getApkType(this)!=AdBubbleInfo.TYPE_SELF) {
			        // X is clamped to MAX_X; for example, row 2 on a 1080-wide screen gives 0.5881
			        // * 1080 ≈ 635, which is below 816 and kept. Y is not clamped.
			        int X = (int)( BUBBLE_POSITIONS[index][0]*screenWidth<MAX_X?BUBBLE_POSITIONS[index][0]*screenWidth:MAX_X) ;
					int Y = (int)(BUBBLE_POSITIONS[index][1]*screenHeight);

			        Log.d(TAG, "index : "+index+"X : "+X+ " Y : "+Y);
			        ADBubble bubble = (ADBubble) LayoutInflater.from(this).inflate(R.layout.ad_item_view, null);
					bubble.setAdInfo(bubbleItem);
		            bubble.setTag(Integer.valueOf(index));
		            RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
		                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		            // MAX_X, and so X, is negative when the screen is narrower than the margins
		            // plus the bubble; abs keeps both margins non-negative.
		            layParams.topMargin = Math.abs(Y);
		            layParams.leftMargin = Math.abs(X);
		            bubble.setLayoutParams(layParams);

		            // Show icon
		            File file = new File(bubbleItem.getLocalIconPath());
		            if (file.exists()) {
			            bubble.setImagePath(bubbleItem.getLocalIconPath());
		            } else {
			            bubble.setImageResourceId(R.drawable.ad_iconblank);
		            }

		            // Set animations of this bubble
		            Animation animZoom = BubbleAnimations.createExpandAnimation(this, index, BUBBLE_ANIM_DURATION,X,Y);
		            Animation animClickDown = BubbleAnimations.createClickDownAnimation(this);
		            Animation animClickUp = BubbleAnimations.createClickUpAnimation(this);
		            Animation fov = BubbleAnimations.createFloatAnimation(this,index,BUBBLE_ANIM_DURATION);
		            bubbleItem.setBubble(bubble);
		            bubbleItem.setEnterAnimation(animZoom);
		            bubbleItem.setPressAnimation(animClickDown);
		            bubbleItem.setReleaseAnimation(animClickUp);
		            bubbleItem.setIdleAnimation(fov);
		            bubbleWallLayout.addView(bubble);
		            adItems.add(bubbleItem);
		            bubble.setOnClickListener(new BubbleClickListener(this));
		            bubble.setOnTouchListener(new BubbleTouchListener(this));
		            // Increments only when a bubble is actually placed, so skipped apps take no
		            // position row.
		            ++index;
				}

	        }
        }

	}

	@Override
	protected void onDestroy() {
		if (packageReceiver!=null) {
			// Pairs with the registerReceiver call in onCreate.
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}

		// Drops queued replies so that none reaches the handler after teardown; the field is then
		// cleared.
		handler.removeMessages(MSG_UPDATE_AD);
		handler.removeMessages(MSG_ICON_DOWNLOADED);
		handler.removeMessages(MSG_DIALOG_IMAGE_DOWNLOADED);
		handler.removeMessages(MSG_REFRESH_BUBBLES);
		handler = null;

		mainHandler.removeMessages(0);
		mainHandler = null;

		// Dismisses a dialog that is still showing so its window is not left attached to a
		// destroyed activity.
		if (infoDialog!=null && infoDialog.isShowing())
			infoDialog.dismiss();
		infoDialog = null;

		adItems = null;
		progressLayout = null ;
		bubbleWallLayout = null ;
		emptyLayout = null;
		titleView = null ;
		closeButton = null ;

		super.onDestroy();
	}

	private void startBubbleAnimations() {
		for (AdBubbleInfo item : adItems) {
			ADBubble bubble = item.getBubble();
			bubble.startAnimation(item.getEnterAnimation());
		}
	}

	/**
	 * Scales the decoded image uniformly so that its height becomes density times
	 * dialog_img_height. Both factors divide by the height, so the aspect ratio is kept; for
	 * example, a 400x200 image with scale_size 300 gets a factor of 1.5 and becomes 600x300. The
	 * file must decode to a bitmap.
	 */
	public Bitmap loadScaledBitmap(String ImageFile) {
		Bitmap bitmap = BitmapFactory.decodeFile(ImageFile);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale_size = dm.density  * getResources().getDimension(R.dimen.dialog_img_height);
		Matrix matrix = new Matrix();

		float scaleWidth = scale_size / bitmap.getHeight();
		float scaleHeight = scale_size/ bitmap.getHeight() ;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	}

	Handler mainHandler = new WallHandler(this);

	/**
	 * Only an action URL that ends in ".apk" after trimming, in any letter case, starts a
	 * download; any other URL does nothing. Each task started is added to sDownloadTasks so
	 * releaseAds can cancel it.
	 */
	void downloadApk(AdBubbleInfo item) {
		URL url;
		try {
			String sUrl = item.getActionUrl().trim();

			if (sUrl.toLowerCase().endsWith(".apk")) {
				url = new URL(item.getActionUrl());
				// addDownLoadingTaskm gates on the app name; a false result means a download for that name
				// is taken as already running and only a toast is shown.
				if (SpreadUtils.addDownLoadingTaskm(item.getAppName())) {
					ApkDownloadTask task = new ApkDownloadTask(this.getApplicationContext(), item.getAppName());
					sDownloadTasks.add(task);
					task.execute(url);
					Toast.makeText(this, getResources().getString(R.string.toast_download_text)+item.getAppName(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getResources().getString(R.string.toast_downloading_text), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes both background images visible and starts a wobble on each, with variants 1 and 2.
	 */
	private void startBackgroundAnimations() {
		if(bgImage01!=null && bgImage01.getVisibility()!=ImageView.VISIBLE){
			bgImage01.setVisibility(ImageView.VISIBLE);
		}
		if(bgImage02!=null && bgImage02.getVisibility()!=ImageView.VISIBLE){
			bgImage02.setVisibility(ImageView.VISIBLE);
		}
		bgImage01.startAnimation(BubbleAnimations.createWobbleAnimation(this, 1, SHORT_ANIM_DURATION));
		bgImage02.startAnimation(BubbleAnimations.createWobbleAnimation(this, 2, SHORT_ANIM_DURATION));
	}

	/**
	 * These view helpers null-check their view, because onDestroy clears the fields, and change
	 * visibility only when it differs.
	 */
	final void showProgress() {
		if (progressLayout!=null && progressLayout.getVisibility()!=FrameLayout.VISIBLE) {
			progressLayout.setVisibility(FrameLayout.VISIBLE);
		}
	}

	private void hideProgress() {
		if (progressLayout!=null && progressLayout.getVisibility()!=FrameLayout.GONE) {
			progressLayout.setVisibility(FrameLayout.GONE);
		}
	}

	/**
	 * The error layout has RefreshClickListener attached in onCreate.
	 */
	private void showNetworkError() {
		hideProgress();
		if (networkErrorLayout!=null && networkErrorLayout.getVisibility()!=RelativeLayout.VISIBLE) {
			networkErrorLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	final void hideNetworkError() {
		if (networkErrorLayout!=null && networkErrorLayout.getVisibility()!=RelativeLayout.GONE) {
			networkErrorLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	private void showEmptyView() {
		hideProgress();
		if (emptyLayout!=null && emptyLayout.getVisibility()!=RelativeLayout.VISIBLE) {
			emptyLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	private void hideEmptyView() {
		if (emptyLayout!=null && emptyLayout.getVisibility()!=RelativeLayout.GONE) {
			emptyLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	/**
	 * Adds ad_id and ad_type only once adData is loaded; before that the map is empty.
	 */
	final HashMap<String, String> baseEventParams() {
		HashMap<String, String> event = new HashMap<String, String>();
		if (adData!=null) {
			event.put("ad_id", String.valueOf(adData.getId()));
			event.put("ad_type", String.valueOf(adData.getType()));
		}
		return event;
	}

	/**
	 * Extends the base map with the item's name, action type, action URL and scheme.
	 */
	HashMap<String, String> buildEventParams(AdBubbleInfo item) {
		HashMap<String, String> event = baseEventParams();
		event.put("app_name", item.getAppName());
		event.put("app_actiontype", String.valueOf(item.getActionType()));
		event.put("app_actionurl", item.getActionUrl());
		event.put("app_scheme", item.getScheme());
		return event;
	}

	boolean isHttpUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}


    /**
     * Cancels every task not already cancelled, with interrupt, then cancels all notifications and
     * clears the SpreadUtils name set that downloadApk checks, so the same apps can be downloaded
     * again.
     */
    public static void releaseAds(Context context) {
		if (sDownloadTasks != null) {
			for (ApkDownloadTask task : sDownloadTasks) {
                if (task != null && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
		}
		NotificationHelper.cancelAll(context);
		SpreadUtils.clearDownLoadingTaskm();
	}

	static class ActivityHandler extends Handler {
		WeakReference<ADWallActivity> activityRef;

		ActivityHandler(ADWallActivity context) {
			activityRef = new WeakReference<ADWallActivity>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			ADWallActivity activity = activityRef.get();
			// Messages are dropped once the activity has been collected or is finishing.
			if (activity == null || activity.isFinishing()) return;

			// Every message is expected to carry an AdvertItem whose name is either the
			// "network_error" marker or the payload; for MSG_UPDATE_AD the payload is the raw JSON
			// body.
			NetworkController.AdvertItem adv = (NetworkController.AdvertItem) msg.obj;

			switch (msg.what) {
				case MSG_UPDATE_AD:
					if (adv.name.equals("network_error")) {
						// Network error
						activity.showNetworkError();
					} else {
						// Update AD success, handle possible errors
						try {
							Gson gson = new Gson();
							AdResponse response = gson.fromJson(adv.name, AdResponse.class);
							// Assigned before the status check, so a failed reply still replaces
							// any earlier adData.
							activity.adData = response.getContent();

							// Check status code of response
							if (response.getStatus() != 0 || activity.adData==null) {
								activity.showEmptyView();
							} else {
								// The last-update time is stored even when the list is empty, and
								// the next requestAdUpdate sends it as the timestamp.
								SpreadPreferences.getInstance(activity).setAdLastUpdateTime(activity.adData.getLastUpdate());
								if (activity.adData.getAppList().length>0) {

									// Cache ad in local preference
									String adContent = gson.toJson(activity.adData);
									// The content is re-serialized and cached under the
									// "spread_ad_content" key.
									SpreadPreferences.getInstance(activity).putValue("spread_ad_content", adContent);

									// Download missing icons before populating the wall
									AdResponse.AppInfo[] adItems = activity.adData.getAppList();
									for (AdResponse.AppInfo item : adItems) {
										String url = item.getIconUrl();
										if (url!=null && url.lastIndexOf("/")!=-1) {
											// The file name is the text after the last slash, so
											// ".../icons/a.png" becomes "a.png"; a URL that is
											// null or has no slash is skipped and not counted.
											String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
											String filePath = FileManager.getPirtureIconPath(fileName);

											File file = new File(filePath);
											if (!file.exists()) {
												NetworkController.getInstance(
														activity).startDownloadPic(
														url,
														filePath,
														activity.handler,
														ADWallActivity.MSG_ICON_DOWNLOADED,
														null);
												++activity.pendingDownloads;
											}
										}
									}

									// All icon files cached?
									if (activity.pendingDownloads<1) {
										activity.populateWall();
									}
								} else {
									// Server returned no ad item
									activity.showEmptyView();
								}
							}
						} catch (Exception e) {
							// Any unexpected error occurs? Do nothing and let it be!
						}
					}
					break;

				case MSG_ICON_DOWNLOADED:
					// Decremented for every reply, success or failure, so the count stays matched
					// to the requests made in MSG_UPDATE_AD; the last reply, success or failure,
					// triggers populateWall.
					--activity.pendingDownloads;
					// Check for network error
					if (!adv.name.equals("network_error")) {
						// "All-icon-cached" checking, to show wall on all icons ready
						if (activity.pendingDownloads<1) activity.populateWall();
					} else if (activity.pendingDownloads<1) {
						// Icons that failed to download fall back to the blank icon
						activity.populateWall();
					}

					break;

				case MSG_DIALOG_IMAGE_DOWNLOADED:
					// A failed download leaves the dialog's placeholder, and a finished one
					// reloads only while the dialog is still showing.
					if (!adv.name.equals("network_error")) {
						if (activity.infoDialog!=null && activity.infoDialog.isShowing()) {
							activity.infoDialog.reloadImage();
						}
					}
					break;

				// Removes every bubble and its animations, empties adItems, then rebuilds from the
				// current adData. It needs populateWall to have run at least once, since adItems
				// must be non-null.
				case MSG_REFRESH_BUBBLES:
					// Hide current ads
					Iterator<AdBubbleInfo> iterator = activity.adItems.iterator();
					while (iterator.hasNext()) {
						AdBubbleInfo item = iterator.next();
						ADBubble bubble = item.getBubble();
						bubble.setVisibility(Button.GONE);
						bubble.clearAnimation();
						bubble.removeAllViews();
					}
					activity.bubbleWallLayout.removeAllViews();
					activity.adItems.clear();
					activity.populateWall();
					break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Shows one app's name, slogan with size, summary and image. The image is read from its local
	 * path, or downloaded there with the reply going to the activity's handler as
	 * MSG_DIALOG_IMAGE_DOWNLOADED, which calls reloadImage.
	 */
	class AppInfoDialog extends Dialog {
		private TextView titleView;
		private TextView secondTitleView;
		private ImageView imageView;
		private TextView infoView;
		private Button cancelButton;
		private Button downloadButton;
		private Bitmap bitmap = null;
		AdBubbleInfo bubbleItem;
		final ADWallActivity activity = ADWallActivity.this;
		// Bound activity reference
		Context context;

		protected AppInfoDialog(Context context, AdBubbleInfo item) {
			super(context);
			bubbleItem = item;
			this.context = context;
		}

		public void reloadImage() {
			if (new File(bubbleItem.getLocalImagePath()).exists()) {
				Log.d(TAG,"######reset bitmap");
				imageView.setBackgroundResource(0);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage("file://"+bubbleItem.getLocalImagePath(),imageView);
			}
		}

		@Override
		public void dismiss() {
			// The isRecycled check and the nulling ensure the bitmap is recycled at most once
			// across repeated dismiss calls.
			if (bitmap!=null && !bitmap.isRecycled()) {
				Log.d(TAG,"#####call recycle");
				bitmap.recycle();
				bitmap = null;
			}
			super.dismiss();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Comes before setContentView, because window features cannot be requested after
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_app_info);
			titleView = (TextView) findViewById(R.id.dialog_app_info_title);
			secondTitleView = (TextView) findViewById(R.id.dialog_app_info_second_title);
			imageView = (ImageView) findViewById(R.id.dialog_app_info_img);
			infoView = (TextView) findViewById(R.id.dialog_app_info_text);
			cancelButton = (Button) findViewById(R.id.dialog_app_info_cancel);
			downloadButton = (Button) findViewById(R.id.dialog_app_info_download);

			infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
			titleView.setText(bubbleItem.getAppName());
			// For example, slogan "Learn fast" and size 12 give "Learn fast|12M"; an empty slogan
			// gives "12M".
			secondTitleView.setText((TextUtils.isEmpty(bubbleItem.getSlogan())?"":bubbleItem.getSlogan()+"|")+ bubbleItem.getFileSize() +"M");
			infoView.setText(bubbleItem.getSummary());
			cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
			downloadButton.setOnClickListener(new DownloadClickListener(this));
			// Show image
			if (!new File(bubbleItem.getLocalImagePath()).exists()) {
				NetworkController.getInstance(context).startDownloadPic(
						bubbleItem.getImageUrl(),
						bubbleItem.getLocalImagePath(),
						handler,
						MSG_DIALOG_IMAGE_DOWNLOADED,
						null);
			} else {
				reloadImage();
			}
		}
	}

	/**
	 * The dialog the handler checks before reloading an image, and the one onDestroy dismisses.
	 */
	AppInfoDialog infoDialog = null;


	/**
	 * Writes the static HttpUtils2.API_BASE_URL, so the choice lasts for the whole process, not
	 * just this activity.
	 */
	private void applyServerConfig() {
		// Mode 1 selects the beta host, mode 2 the verification host; any other value leaves
		// API_BASE_URL unchanged.
		switch (FileManager.isTest())
		{
			case 1:
				HttpUtils2.API_BASE_URL = HttpUtils2.BETA_BASE_URL;
				break;
			case 2:
				HttpUtils2.API_BASE_URL = HttpUtils2.YZ_BASE_URL;
				break;
			default:
				break;
		}
	}
}
