/*
 * Shows a startup screen: the XML attributes pick a required default image, a default background
 * color and whether to try a served splash ad. The constructor reads those attributes, and init
 * then inflates the layout and shows the default image. When loading is on, init asks SplashHJApi
 * for a cached SplashModel, swaps in its bitmap and background color, and starts a refresh into an
 * external-storage folder named after the app. Taps on the background layout open the ad only
 * while a valid model is held and clicks are allowed. Turning loading off later drops the model
 * and restores the default look.
 */
package com.hj.function.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hj.spread.R;
import com.hj.utils.FileUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;

import java.io.File;

/**
 * SplashView 自定义组件 开机页面功能的View
 * 
 */
public class SplashView extends RelativeLayout implements View.OnClickListener {

	/**
	 * -1 means no resource; the XML constructor refuses to build the view with this value.
	 */
	private int mSplashDefaultResId = -1;
	private int mSplashDefaultColor = Color.TRANSPARENT;

	/**
	 * Set through setClickable and checked only by onClick.
	 */
	private boolean mClickable = true;

	private ImageView mImageView;
	private RelativeLayout mSplashBgRelativeLayout;

	/**
	 * Non-null only while a served ad with both a bitmap and a non-empty color is accepted;
	 * onClick uses it as the sign that there is something to open.
	 */
	private SplashModel mSplashModel;
	private BISplashCallback mBISplashCallback;

	// 开关，是否加载开机广告
	private boolean mLoadServiceSplash = true;

	private SplashView(Context context) {
		super(context);
		init();
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 从xml配置文件读取配置参数
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.SplashAttrs);
		mSplashDefaultResId = array.getResourceId(
				R.styleable.SplashAttrs_splashDefault, -1);
		mSplashDefaultColor = array.getColor(
				R.styleable.SplashAttrs_splashDefaultBgColor, Color.TRANSPARENT);
		mLoadServiceSplash = array.getBoolean(
				R.styleable.SplashAttrs_loadSplash, true);

		// Recycled only after all three values are read, since a TypedArray must not be used after
		// recycle.
		array.recycle();
		// 判断是否存在默认的开机图片
		if (mSplashDefaultResId == -1) {
			// Thrown before init runs, so init never passes -1 to setImageResource from this
			// constructor.
			throw new IllegalStateException(
					"SplashView xml must be set splashDefault attributes.");
		}
		// Must follow the attribute reads, because init uses the default image, the default color
		// and the load flag.
		init();
	}

	private void init() {
		RelativeLayout parentLayout = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.splash_view, null);
		// The inflated layout becomes this view's child, so both the image view and the clickable
		// background layout live inside it.
		addView(parentLayout);

		mSplashBgRelativeLayout = (RelativeLayout) parentLayout
				.findViewById(R.id.splash_layout);
		mImageView = (ImageView) parentLayout
				.findViewById(R.id.splash_imageview);

		// 加载默认样式
		mImageView.setImageResource(mSplashDefaultResId);
		// The default color goes on the image view, while a served ad's color goes on the
		// background layout.
		mImageView.setBackgroundColor(mSplashDefaultColor);

		// 加载开机广告
		if (mLoadServiceSplash) {
			// The click listener is attached only when loading is on; with it off, taps on the
			// background do nothing.
			initByService();
			mSplashBgRelativeLayout.setOnClickListener(this);
		}
	}

	/**
	 * 使用默认样式
	 * 
	 */
	private void initSplashDefault() {
		// Clearing the model alone already makes onClick ignore taps; the listener is removed as
		// well below.
		mSplashModel = null;
		mImageView.setImageResource(mSplashDefaultResId);
		mImageView.setBackgroundColor(mSplashDefaultColor);

		// Undoes the listener attached in init.
		mSplashBgRelativeLayout.setOnClickListener(null);
	}

	/**
	 * 通过服务拉取开机广告
	 * 
	 */
	private void initByService() {
		// Null when there is no cached ad; the default image set in init then stays.
		mSplashModel = SplashHJApi.getSplashModel(getContext());

		if (mSplashModel != null) {
			try {
				Bitmap bitmap = mSplashModel.getBitmap();
				String bgColor = mSplashModel.getBgColor();
				// A served ad needs both a bitmap and a non-empty color string; otherwise the
				// model is dropped and taps are ignored.
				if (bitmap != null && bgColor != null && !bgColor.equals("")) {
					mImageView.setImageBitmap(bitmap);
					// Color.parseColor throws on a string it cannot read, and that is caught
					// below; by then the served bitmap is already showing and mSplashModel stays
					// set.
					mSplashBgRelativeLayout.setBackgroundColor(Color
							.parseColor(bgColor));
				} else {
					// 广告配置不正确，使用默认开机广告
					mSplashModel = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.d("set bg color error:" + e.getMessage());
			}
		}

		// 获取当前包名
		String packageName = SpreadUtils.getAppName(getContext());
		// 拼接开机广告存放地址
		String urlPath = com.hj.utils.Constants.SPLASH_SDCARD_PATH + packageName;
		// The folder sits under the external storage root: SPLASH_SDCARD_PATH followed by the
		// package name.
		File path = new File(Environment.getExternalStorageDirectory(), urlPath);
		// The folder is created only when it is missing and storage is mounted; initSplash is
		// called either way.
		if (!path.exists() && FileUtils.isExternalStorageMounted()) {
			path.mkdirs();
		}
		LogUtils.d("initSplash start...");
		// Receives the relative path, not the absolute File built above.
		SplashHJApi.initSplash(getContext(), urlPath);
	}

	/**
	 * @param splashDefaultColor
	 *            默认开机布局的背景色
	 */
	public void setSplashDefaultColor(int splashDefaultColor) {
		this.mSplashDefaultColor = splashDefaultColor;
		// Only recolors the image view; the background layout keeps any served color.
		this.mImageView.setBackgroundColor(mSplashDefaultColor);
	}

	@Override
	public void onClick(View v) {
		// All three must hold: the tap came from the background layout, clicks are enabled, and an
		// accepted ad model exists.
		if (v.getId() == R.id.splash_layout && mClickable
				&& mSplashModel != null) {
			// 调用匹配入口
			try {
				Log.d("HJSpreadLog", "splashView onClick...");
				// The cast requires the view's Context to be an Activity; a ClassCastException is
				// caught and logged below.
				SplashHJApi.splashActionStart((Activity) getContext(),
						mSplashModel, mBISplashCallback);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("HJSpreadLog", "splashActionStart error...");
			}
		}
	}

	/**
	 * @param loadServiceSplash
	 *            是否加载开机广告
	 */
	public void setLoadServiceSplash(boolean loadServiceSplash) {
		// Setting true after construction does not load an ad; only false has an effect here, by
		// resetting to the default look.
		this.mLoadServiceSplash = loadServiceSplash;

		if (!mLoadServiceSplash) {
			initSplashDefault();
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		// Only stores the flag read by onClick and does not call the superclass method.
		mClickable = clickable;
	}

	/**
	 * @param mBISplashCallback
	 *            the mBISplashCallback to set
	 */
	public void setBISplashCallback(BISplashCallback mBISplashCallback) {
		// Passed to splashActionStart on a tap; it may still be null at that point.
		this.mBISplashCallback = mBISplashCallback;
	}

}
