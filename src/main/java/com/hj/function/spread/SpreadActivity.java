/*
 * Shows one full-screen ad taken from an ad JSON payload. The payload comes from the launching
 * Intent's APP_CONTENT extra, or failing that from the cached "spread_ad_content" preference.
 * onCreate parses it into a Content, initView wires the views, and initData picks one AppListItem
 * into mAppItem, which click handling, launching and analytics all read afterwards. The ad image
 * must already exist at the FileManager path built from the image URL's last segment, or the
 * activity closes. Tapping the image opens the app if it is installed, otherwise downloads an .apk
 * through DownloadAppService or views a web URL.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hj.download.DownloadAppService;
import com.hj.download.DownloadTask;
import com.hj.function.spread.SpreadReceiveData.AppListItem;
import com.hj.function.spread.SpreadReceiveData.Content;
import com.hj.spread.R;
import com.hj.adwall.http.NetworkController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.quavivik.bisdk.analytics.AnalyticsAgent;

public class SpreadActivity extends Activity implements View.OnClickListener {

	private final static String TAG = "SpreadActivity";
	
	/**
	 * Gates both analytics events sent from onClick; nothing in this class changes it.
	 */
	private static boolean ISOPENBI = true;
	
	private ImageView mBigADBg;
	private ImageView mCancel;

	/**
	 * Intent extra key for the ad JSON; SpreadThread uses the same key when it launches this
	 * activity.
	 */
	public static String APP_CONTENT = "app_content";
	private Context mContext;
	private Content mContentDate;
	/**
	 * Set once in initData, then read by onClick, startOpenUrl and getADBIData.
	 */
	private AppListItem mAppItem ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is one reason the layout is
		// set only after parsing succeeds.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;

		String content = getIntent().getStringExtra(APP_CONTENT);
		// A missing or empty extra falls back to the cache; if that is empty too, the activity
		// finishes before any layout is set.
		if (content == null || content.equals("")) {
			// 未传入时使用缓存的广告内容
			content = SharePreferenceController.getInstence(this).getSharedPref().getString("spread_ad_content", null);
			if(content == null || content.equals("")) {
				finish();
				return;
			}
		}
		// Malformed JSON finishes before setContentView, so initView never runs without parsed
		// content.
		try {
			Gson gson = new Gson();
			this.mContentDate = gson.fromJson(content, Content.class);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		this.setContentView(R.layout.activity_spread);
		// 解析已下载好的图片
		this.initView();
	}

	private void initView() {
		mBigADBg = (ImageView) findViewById(R.id.ad_big_bg);
		mCancel = (ImageView) findViewById(R.id.ad_cancel);
		mCancel.setOnClickListener(this);
		this.initData();
	}

	private void initData() {
		// 设置显示页面内容开始
		// 随机取一个应用
		int randomAD = (int)(Math.random() * (this.mContentDate.getAd_app_list().length - 1) + 0.5);
		mAppItem = this.mContentDate.getAd_app_list()[randomAD];
		String iconUrl =  mAppItem.getApp_imageurl();
		// The file name is everything after the last '/', e.g. ".../img/b.jpg" gives "b.jpg".
		// SpreadThread uses the same rule when it saves images, so both sides resolve the same
		// file.
		String path = FileManager.getPirtureADBgPath(iconUrl.substring(
				iconUrl.lastIndexOf("/") + 1, iconUrl.length()));
		File file = new File(path);
		if (file.exists()) {
			// 已安装的应用不显示时直接关闭
			if(this.mContentDate.getAd_existappisdisplay() == false && checkProgrameMain(mAppItem.getPackage_name()) != null) {
				finish();
			}else {				
				Bitmap b = resetImg(path);
				mBigADBg.setImageBitmap(b);
				// Only items that have an action get a click listener, so taps on an
				// ACTIONTYPE_NO_ACTION image do nothing.
				if(mAppItem.getApp_actiontype() != AppListItem.ACTIONTYPE_NO_ACTION)
				mBigADBg.setOnClickListener(this);
			}
		} else {
			finish();
		}
		// 设置显示页面内容结束
		
	}
	
	/**
	 * Scales the decoded bitmap uniformly so its width becomes 90% of the screen width. For
	 * example, a 1080 px screen and a 540 px image give scale 1.8 and an output 972 px wide, with
	 * the height scaled by the same factor.
	 */
	public Bitmap resetImg(String picPath){
		
		Bitmap bmp = BitmapFactory.decodeFile(picPath);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		Matrix matrix = new Matrix();
        float scale = dm.widthPixels * 9.0F / 10.0F / bmp.getWidth();
        matrix.postScale(scale,scale);
		
        return Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
	}

	/**
	 * Handles the ad image and the close button, logging an analytics event for each when ISOPENBI
	 * is set.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_big_bg) {
			if(ISOPENBI) {
				AnalyticsAgent.onEvent(this,"Bi_spread_click", getADBIData());
			}
			// 如果已经安装了app，直接打开app
			AppInfo appInfo = checkProgrameMain(mAppItem.getPackage_name());
			// An installed app is launched through its launcher component, and the URL handling
			// below is skipped.
			if (appInfo != null) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(
						appInfo.AppPackageName, appInfo.AppMainActivity);
				intent.setComponent(cn);
				startActivity(intent);
				finish();
				return;
			}
			// 并未安装app，下载次app并打开
			// 先判断是否正常的url
			if (!TextUtils.isEmpty(mAppItem.getApp_actionurl())
					&& checkURL(mAppItem.getApp_actionurl()) 
					&& mAppItem.getApp_actiontype() != AppListItem.ACTIONTYPE_NO_ACTION) {
				// 判断网络环境
				if (NetworkController.getInstance(mContext).isNetworkConnected()) {
					// Only URLs ending in .apk (trimmed, case-insensitive) go through the Wi-Fi
					// check; any other URL opens at once.
					if(mAppItem.getApp_actionurl().trim().toLowerCase().endsWith(".apk")) {
						// 判断wifi
						if (!NetworkController.getInstance(mContext).isWifiConnected()) {
							// On a non-Wi-Fi connection the user must confirm. OK rechecks
							// connectivity because it may have changed while the dialog was shown;
							// Cancel leaves the activity open.
							new AlertDialog.Builder(
									mContext)
									.setTitle(
											mContext.getResources().getString(
													R.string.no_wifi_connected))
									.setPositiveButton(
											mContext.getResources().getString(
													android.R.string.ok),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													if (NetworkController.getInstance(mContext).isNetworkConnected()) {
														startOpenUrl(mAppItem);
														finish();
													} else {
														Toast.makeText(mContext,
																getResources().getString(R.string.network_error),
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											})
									.setNegativeButton(
											mContext.getResources().getString(
													android.R.string.cancel),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													return;
												}
											}).create().show();
							// Stops the direct open below; if it happens, it comes from the
							// dialog's OK button.
							return;
						}
					}
					
					// 直接打开
					startOpenUrl(mAppItem);
					finish();
				} else {
					// With no network the activity stays open, so the user can tap again.
					Log.i(TAG, "NetWork is unvalid!!!");
					Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}  else {
				// An empty or non-http(s) URL, or an item with no action, simply closes the ad.
				Log.e(TAG, "Url is unvalid!!!");
				finish();
			}
		} else if (v.getId() == R.id.ad_cancel) {
			if(ISOPENBI) {
				AnalyticsAgent.onEvent(this,"Bi_spread_cancel", getADBIData());
			}
			finish();
		}

	}

	//开启URL
	private void startOpenUrl(AppListItem appitem) {
		// Uses the same .apk suffix test as onClick. An .apk URL is queued as a single
		// DownloadTask with a toast; any other URL goes to an ACTION_VIEW intent. Any exception,
		// such as no activity being able to handle the URL, is printed and swallowed.
		try {
			if (mAppItem.getApp_actionurl().trim().toLowerCase().endsWith(".apk")) {
				Log.d(TAG, "Start download");
				// ** 调用DownloadAppService的方法下载 **
				ArrayList<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
				DownloadTask task = new DownloadTask();
				task.setDownloadUrl(appitem.getApp_actionurl());
				task.setDownloadName(appitem.getApp_name());
				task.setDownloadChoose(true);
				downloadTasks.add(task);
				DownloadAppService.startService(mContext, downloadTasks, false);
				String notice = getResources().getString(R.string.toast_download_text) + appitem.getApp_name();
				Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(mAppItem.getApp_actionurl());
				intent.setData(content_url);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 判断URL是否合法 
     * @param actionUrl
     * @return 
     */
    private boolean checkURL(String actionUrl){
    	return actionUrl.startsWith("http://") || actionUrl.startsWith("https://");
    }
    
    /**
     * 查找主函数Activity
     * @return
     */
    public AppInfo checkProgrameMain(String packageName){
    	
    	// Scans every launcher activity and returns the first one whose package matches, or null.
    	// A package with no launcher activity therefore counts as not installed.
    	AppInfo flag = null;
    	
        PackageManager packageManager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> app = packageManager
                .queryIntentActivities(mainIntent, 0);
        for(ResolveInfo ri : app){
        	if (ri.activityInfo.packageName.equals(packageName)){
        		flag = new AppInfo();
        		flag.AppMainActivity = ri.activityInfo.name;
        		flag.AppPackageName = ri.activityInfo.packageName;
        		break;
        	}
        }
        
        return flag;
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 消费窗口外侧的按下事件
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A down event outside the window plus the slop margin returns true, so
			// super.onTouchEvent never receives it.
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		// Example: with slop 10 and a decor width of 600, x = -11 or x = 611 counts as outside,
		// but x = 605 does not.
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
	
	@SuppressLint("SimpleDateFormat")
	private HashMap<String, String> getContentBIData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ad_id", String.valueOf(mContentDate.getAd_id()));
		param.put("ad_type", String.valueOf(mContentDate.getAd_type()));
		return param;
	}
	
	/**
	 * Adds the chosen item's fields to the ad id and type; values are put as they are, null
	 * included.
	 */
	private HashMap<String, String> getADBIData() {
		final HashMap<String, String> param = getContentBIData();
		param.put("app_name", mAppItem.getApp_name());
		param.put("app_actiontype", String.valueOf(mAppItem.getApp_actiontype()));
		param.put("app_actionurl", mAppItem.getApp_actionurl());
		param.put("app_scheme", mAppItem.getApp_scheme());
		return param;
	}
	
	/**
	 * Filled only by checkProgrameMain; its two names form the ComponentName that onClick
	 * launches.
	 */
	class AppInfo{
		String AppMainActivity;
		String AppPackageName;
	}

	public static void cancelAllNotification(Context context) {
	}

}
