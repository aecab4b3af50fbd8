/*
 * Acts as the main screen, swapping content fragments in front of a sliding sidebar menu. On
 * creation it restores the shown fragment from a saved tag. It also starts the download service,
 * checks for updates, syncs topic categories when the database has none, and commits the content
 * and sidebar fragments. Sidebar choices reach changeFragment, which routes through switchContent;
 * mContent and the static currentFragmentTAG record what is shown and are written to instance
 * state. A language broadcast sets a flag that onResume consumes to rebuild the language-dependent
 * fragments, and the class also serves as a CordovaInterface host and as an observer of update
 * status.
 */
package com.hj.dictation.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.download.MediaDownloadService;
import com.hj.dictation.language.LanguageChangeListener;
import com.hj.dictation.topic.TopicCateLoader;
import com.hj.dictation.ui.phone.SettingActivity;
import com.hj.dictation.ui.widget.StreamPlayer;
import com.hj.dictation.util.AlertUtils;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.SettingLanguageReciver;
import com.hj.dictation.util.StatisticsHelper;
import com.hj.dictation.util.UiUtils;
import com.hj.kubalib.BBSCoverFragment;
import com.hj.kubalib.util.BBSPreference;
import com.quavivik.account.AccountManager;
import com.quavivik.dsp.views.bulb.BulbSettings;
import com.quavivik.dsp.views.bulb.DSPSmallBulbView;
import com.quavivik.dsp.views.image.DSPImageConfig;
import com.quavivik.dsp.views.image.DSPImageTypeView;
import com.quavivik.framework.automaticupdate.UpdateChecker;
import com.quavivik.framework.automaticupdate.observer.UpdateStatusNotifier;
import com.quavivik.framework.fragment.BaseFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * Hosts a sliding-menu layout: the content fragment goes in fl_aboveview and SidebarMenuFragment
 * in fl_behindview.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements LanguageChangeListener, Observer,
		CordovaInterface {

	/**
	 * Alias passed to UpdateChecker.checkUpdate in updateVersion.
	 */
	public static final String APP_ALIAS = "com.hj.dictation";

	SharedPreferences sp = null;
	SettingLanguageReciver settingLanguageReciver = null;

	private Fragment mContent;

	/**
	 * Static, so the value is shared by every instance of the activity; it is the tag used when
	 * committing mContent, is saved in onSaveInstanceState and is read back in onCreate.
	 */
	static String currentFragmentTAG;

	/**
	 * Cached pool handed out through getThreadPool to callers of the CordovaInterface.
	 */
	private ExecutorService mThreadPool = Executors.newCachedThreadPool();

	/**
	 * Set by handleChangeLanguage and cleared the next time onResume runs, so the rebuild happens
	 * once per change.
	 */
	boolean isChangedLanguage = false;

	/**
	 * Found lazily by switchBanner, whose view tag under R.id.dsp_imagetype_view holds a Boolean
	 * that decides whether the banner is shown.
	 */
	DSPImageTypeView mDSPImageTypeView;
	/**
	 * Close button currently inside the banner container; switchBanner removes it before adding a
	 * new one, so the container holds at most one.
	 */
	private View mDSPBannerCloseView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restores the previously shown fragment by its saved tag; if no fragment with that tag
		// exists, the tag is cleared so that the default screen is chosen below.
		if (savedInstanceState != null) {
			currentFragmentTAG = savedInstanceState.getString("currentTAG");
			if (currentFragmentTAG != null) {
				mContent = getSupportFragmentManager().findFragmentByTag(currentFragmentTAG);
			}
			if (mContent == null) {
				currentFragmentTAG = null;
			}
		}

		// The saved bundle is not forwarded to the base class; only the tag read above carries the
		// content choice across recreation.
		super.onCreate(null);
		initActionbar();
		openService();
		createNoMediaFile();
		syncTopicCates();
		updateVersion();
		getIntent();

		// With nothing restored, the special screen is the default; changeFragment sets mContent
		// and currentFragmentTAG through switchContent before the commit below uses them.
		if (mContent == null) {
			changeFragment(R.id.rb_sidebar_special);
		}

		setContentView(R.layout.framelayout_aboveview);
		setBehindContentView(R.layout.framelayout_behindview);

		settingLanguageReciver = new SettingLanguageReciver(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.intent.action.hjdictation.language.setting");
		registerReceiver(settingLanguageReciver, myIntentFilter);
		AlertUtils.setStudyAlert(this);

		// mContent is committed at once, and commitAllowingStateLoss keeps the commit from
		// throwing if state has already been saved; the sidebar fragment is placed behind it under
		// its own tag.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_aboveview, mContent, currentFragmentTAG).commitAllowingStateLoss();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_behindview, getFragment(SidebarMenuFragment.class), SidebarMenuFragment.TAG).commitAllowingStateLoss();
	}
	
	/**
	 * Asks for a new token only while an account is logged in, passing the stored refresh token
	 * and a TokenRefreshCallback bound to this activity.
	 */
	private void refreshToken() {
		if (AccountManager.instance().isLogin()) {
			AccountManager.instance().refreshToken(AccountManager.instance().getRefreshToken(), new TokenRefreshCallback(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the following getIntent return the new intent instead of the one that
		// started the activity.
		setIntent(intent);
		Intent mintent = getIntent();
		mContent = getSupportFragmentManager().findFragmentByTag(BBSCoverFragment.TAG);
		// Switches to the BBS cover only when no cover fragment is already registered and the
		// extra "to_cover" holds exactly "to_cover".
		if (mContent == null && mintent.getStringExtra("to_cover") != null && mintent.getStringExtra("to_cover").equals("to_cover")) {
			mContent = getBBSCoverFragment();
			currentFragmentTAG = BBSCoverFragment.TAG;
			goToBBS();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// When request code 2 comes back, the BBS screen opens only if the account is now logged
		// in; any other code is ignored.
		case 2:
			if (AccountManager.instance().isLogin()) {
				goToBBS();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle saveInstanceState) {
		super.onSaveInstanceState(saveInstanceState);
		// Stored under "currentTAG", which onCreate reads to find the fragment again.
		saveInstanceState.putString("currentTAG", currentFragmentTAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the setup in onCreate: the observer added in updateVersion is removed and the
		// service started by openService is stopped.
		UpdateStatusNotifier.getInstance().deleteObserver(this);
		Intent intent = new Intent();
		intent.setClass(this, MediaDownloadService.class);
		stopService(intent);
		// Any exception from unregistering, such as a receiver that is not registered, is caught
		// and only printed.
		try {
			unregisterReceiver(settingLanguageReciver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a language change only the programs center and latest dictation screens are
		// rebuilt, using fresh instances (needNew true) so their content reloads; for example, on
		// the programs center the title is cleared with -1.
		if (isChangedLanguage) {
			isChangedLanguage = false;
			if (currentFragmentTAG == ProgramsCenterFragment.TAG) {
				switchContentNoShow(getProgramsCenterFragment(true), ProgramsCenterFragment.TAG);
				setActionBarTitle(-1);
			}
			if (currentFragmentTAG == LatestDictationCenterFragment.TAG) {
				switchContentNoShow(getLatestDictationCenterFragment(true), LatestDictationCenterFragment.TAG);
				setActionBarTitle(R.string.sidebar_hotlist);
			}
		}

		// Puts the sidebar back if its container is empty on resume.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_behindview) == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_behindview, getFragment(SidebarMenuFragment.class), SidebarMenuFragment.TAG).commitAllowingStateLoss();
		}
		// When the content container is empty and the BBS preference flag is set, the BBS cover is
		// shown; the flag is then reset on every resume, so it applies to one return only.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_aboveview) == null && BBSPreference.getIsFromBBS(getActivity())) {
			setActionBarTitle(R.string.speadking_bbs);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_aboveview, getBBSCoverFragment(), BBSCoverFragment.TAG).commitAllowingStateLoss();
		}
		BBSPreference.setIsFromBBS(getActivity(), false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isMenuShow = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.toggle();
			isMenuShow = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!getSlidingMenu().isMenuShowing()) {
				showExitDialog();
				isMenuShow = true;
			} else
				isMenuShow = super.onKeyDown(keyCode, event);
		} else
			isMenuShow = super.onKeyDown(keyCode, event);
		return isMenuShow;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ExecutorService getThreadPool() {
		return mThreadPool;
	}

	/**
	 * The Cordova result hooks and onMessage have no body here; onMessage returns null.
	 */
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only Integer flags sent by UpdateStatusNotifier are examined.
		if (observable instanceof UpdateStatusNotifier && data instanceof Integer) {
			int flag = (Integer) data;
			switch (flag) {
			case -999:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Starts the update check for APP_ALIAS and registers this activity for status notifications,
	 * which onDestroy removes.
	 */
	private void updateVersion() {
		UpdateChecker mUpdateChecker = new UpdateChecker(DictationApplication.getAppContext());
		mUpdateChecker.checkUpdate(APP_ALIAS);
		UpdateStatusNotifier.getInstance().addObserver(this);
	}

	/**
	 * The loader runs only while the database holds no topics, so later launches skip the network
	 * sync.
	 */
	private void syncTopicCates() {
		DbManager manager = new DbManager(this);
		if (manager.hasTopics()) {
			return;
		}
		new TopicCateLoader().execute(getApplicationContext());
	}

	private void openService() {
		Intent intent = new Intent();
		intent.setClass(this, MediaDownloadService.class);
		startService(intent);
	}

	/**
	 * A .nomedia file marks each directory to be skipped by the Android media scanner;
	 * createNewFile returns false when the file already exists, and an IOException is swallowed.
	 */
	private void createNoMediaFile() {
		try {
			new File(AppConfig.MEDIA_RES_DIR, ".nomedia").createNewFile();
			new File(AppConfig.IMAGES_DIR, ".nomedia").createNewFile();
		} catch (IOException e) {
		}
	}

	/**
	 * Hides the home icon and logo but shows the up indicator, and places the bulb view as a
	 * right-aligned custom view sized to its content.
	 */
	public void initActionbar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		actionBar.setCustomView(newDSPSmallbulbViewLayout(), params);
		actionBar.setDisplayShowCustomEnabled(true);
	}

	/**
	 * Inflates the action bar button layout, configures its bulb view with the red point enabled
	 * and a default gift bitmap, and starts loading with the id "415".
	 */
	private View newDSPSmallbulbViewLayout() {
		BulbSettings.BulbSettingsBuilder builder = new BulbSettings.BulbSettingsBuilder();
		builder.withRedPointEnabled(true);
		builder.withGiftBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_smallbulb));
		ViewGroup viewgroup = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.actionbar_myprograms_btn, null);
		DSPSmallBulbView mView = (DSPSmallBulbView) viewgroup.findViewById(R.id.bulb_view);
		mView.setSettings(builder.build());
		mView.loadImage("415");
		return viewgroup;
	}

	/**
	 * Selecting the fragment already shown only toggles the menu. Otherwise the fields are
	 * updated, the menu slides closed to show the content, and the fragment switch is posted 500
	 * ms later through FragmentSwitchRunnable.
	 */
	public void switchContent(Fragment fragment, String fragmentTAG) {
		if (mContent != null && fragment != null && mContent.equals(fragment)) {
			getSlidingMenu().toggle();
		} else {
			mContent = fragment;
			currentFragmentTAG = fragmentTAG;
			getSlidingMenu().showContent();
			new Handler().postDelayed(new FragmentSwitchRunnable(this, fragment, fragmentTAG), 500L);
		}
	}
	
	/**
	 * Builds a 40×40 pixel close icon with 7-pixel margins, stretched to fit; clicking it hands
	 * the banner container to BannerCloseClickListener.
	 */
	final View createBannerCloseView(ViewGroup dspBannerContainer) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.gdt_close_collect1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(40, 40);
		fParams.setMargins(7, 7, 7, 7);
		imageView.setLayoutParams(fParams);
		imageView.setOnClickListener(new BannerCloseClickListener(this, dspBannerContainer));
		return imageView;
	}
	
	/**
	 * On the first call the banner view is set up and loads "427", and isNeedUpdate is forced
	 * false so the ad is not requested twice. Every call rebuilds the close button. The banner
	 * then appears only for the four listed tags, and only when its Boolean tag is true. For
	 * example, MyProgramsFragment.TAG hides both the banner view and its container.
	 */
	final void switchBanner(String fragmentTAG, boolean isNeedUpdate) {
		if (mDSPImageTypeView == null) {
			mDSPImageTypeView = (DSPImageTypeView) findViewById(R.id.dsp_imagetype_view);
			mDSPImageTypeView.setTag(R.id.dsp_imagetype_view, false);
			DSPImageConfig.Builder builder = new DSPImageConfig.Builder();
			builder.withEnabled(true);
			builder.withTargetListener(new DspImageLoadCallback(MainActivity.this));
			mDSPImageTypeView.setOptions(builder.build());
			mDSPImageTypeView.loadAd("427");
			isNeedUpdate = false;
		}
		ViewGroup mBannerContainer = (ViewGroup) findViewById(R.id.dspBannerContainer);
		if (mDSPBannerCloseView != null) {
			mBannerContainer.removeView(mDSPBannerCloseView);
		}
		mDSPBannerCloseView = createBannerCloseView(mBannerContainer);
		mBannerContainer.addView(mDSPBannerCloseView);
		
		List<String> tags = new ArrayList<String>();
		tags.add(LatestDictationCenterFragment.TAG);
		tags.add(BBSCoverFragment.TAG);
		tags.add(SpecialFragment.TAG);
		tags.add(ProgramsCenterFragment.TAG);
		if (tags.contains(fragmentTAG)) {
			if (isNeedUpdate) {// 内容变化的时候，更新广告
				mDSPImageTypeView.loadAd("427");
			}
			// The Boolean tag starts as false when the banner is first set up, so the banner stays
			// hidden until that tag is set to true.
			if ((Boolean)(mDSPImageTypeView.getTag(R.id.dsp_imagetype_view))) {
				mDSPImageTypeView.setVisibility(View.VISIBLE);
				mBannerContainer.setVisibility(View.VISIBLE);
			} else {
				mDSPImageTypeView.setVisibility(View.GONE);
				mBannerContainer.setVisibility(View.GONE);
			}
		} else {
			mDSPImageTypeView.setVisibility(View.GONE);
			mBannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Same test as switchContent, but the replace is committed immediately without sliding the
	 * menu closed or waiting.
	 */
	public void switchContentNoShow(Fragment fragment, String fragmentTAG) {
		if (mContent != null && fragment != null && mContent.equals(fragment)) {
			getSlidingMenu().toggle();
		} else {
			mContent = fragment;
			currentFragmentTAG = fragmentTAG;
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_aboveview, mContent, currentFragmentTAG).commitAllowingStateLoss();
		}
	}

	/**
	 * Maps a sidebar radio id to an action. Each content case sets the touch mode, switches the
	 * fragment, sets the title and records a statistics event. The more-apps and settings cases
	 * start another activity and leave mContent unchanged. Unknown ids do nothing.
	 */
	public void changeFragment(int radioId) {
		switch (radioId) {
		case R.id.rb_sidebar_special:
			// Margin mode lets the menu be dragged open only from the screen edge on the special
			// screen; the other screens use full-screen dragging.
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			switchContent(getFragment(SpecialFragment.class), SpecialFragment.TAG);
			setActionBarTitle(R.string.sidebar_special);
			StatisticsHelper.onEvent(MainActivity.this, "specialInterface", null);
			Logger.verbose("点击的项目是：专题界面");
			break;
		case R.id.rb_sidebar_programs_center:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			switchContent(getProgramsCenterFragment(false), ProgramsCenterFragment.TAG);
			setActionBarTitle(-1);
			StatisticsHelper.onEvent(MainActivity.this, "orderCenter", null);
			Logger.verbose("点击的项目是：订阅中心");
			break;
		case R.id.rb_sidebar_my_programs:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			switchContent(getFragment(MyProgramsFragment.class), MyProgramsFragment.TAG);
			setActionBarTitle(R.string.sidebar_my_programs);
			StatisticsHelper.onEvent(MainActivity.this, "myOrder", null);
			Logger.verbose("点击的项目是：我的订阅");
			break;
		case R.id.rb_sidebar_hotlist:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			switchContent(getLatestDictationCenterFragment(false), LatestDictationCenterFragment.TAG);
			setActionBarTitle(R.string.sidebar_hotlist);
			StatisticsHelper.onEvent(MainActivity.this, "newListener", null);
			Logger.verbose("点击的项目是：最新听力");
			break;
		case R.id.rb_sidebar_local_media:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			switchContent(getFragment(LocalMediaFragment.class), LocalMediaFragment.TAG);
			setActionBarTitle(R.string.sidebar_local_media);
			StatisticsHelper.onEvent(MainActivity.this, "localAudio", null);
			Logger.verbose("点击的项目是：本地音频");
			break;
		case R.id.rb_sidebar_history:
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			switchContent(getFragment(MyHistoryFragment.class), MyHistoryFragment.TAG);
			setActionBarTitle(R.string.sidebar_my_history);
			StatisticsHelper.onEvent(MainActivity.this, "recordHearAndWrite", null);
			Logger.verbose("点击的项目是：听写记录");
			break;
		case R.id.rb_sidebar_goto_bbs:
			goToBBS();
			break;
		case R.id.rb_sidebar_moreapp: {
			// The ad wall activity is named by class string rather than class reference;
			// SINGLE_TOP reuses it if it is already on top.
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClassName(MainActivity.this, "com.hj.adwall.ADWallActivity");
			startActivity(intent);
			StatisticsHelper.onEvent(MainActivity.this, "moreapp", null);
			break;
		}
		case R.id.rb_sidebar_setting: {
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			StatisticsHelper.onEvent(MainActivity.this, "setup", null);
			Logger.verbose("点击的项目是：设置");
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Releases the shared stream player, when one exists, before the BBS cover replaces the
	 * content.
	 */
	public void goToBBS() {
		if (StreamPlayer.getMediaPlayer() != null) {
			StreamPlayer.release();
		}
		StatisticsHelper.onEvent(MainActivity.this, "BBSEnter", null);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		switchContent(getBBSCoverFragment(), BBSCoverFragment.TAG);
		setActionBarTitle(R.string.speadking_bbs);
	}

	private void showExitDialog() {
		// The dialog has an empty title, and its confirm button runs ExitConfirmListener.
		UiUtils.createConfirmDialog(this, "", "您确实要退出么？", "退出", new ExitConfirmListener(this)).show();
	}

	/**
	 * -1 stands for an empty title; any other value is used as a string resource id, and nothing
	 * happens without an action bar.
	 */
	private void setActionBarTitle(int resourceId) {
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			if (-1 == resourceId) {
				actionBar.setTitle("");
			} else {
				actionBar.setTitle(resourceId);
			}
		}
	}

	@Override
	public void handleChangeLanguage() {
		isChangedLanguage = true;
	}

	/** Load Sliding Fragment Begin **/

	public <T extends BaseFragment> T getFragment(Class<T> clazz) {
		// Looks up an existing fragment whose tag is the class name; if there is none, a new
		// instance is created with the no-arg constructor, and the method returns null if that
		// creation fails.
		BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(clazz.getName());
		if (fragment == null) {
			try {
				fragment = clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return (T) fragment;
	}

	/**
	 * Reuses the fragment registered under BBSCoverFragment.TAG if it has that type; otherwise it
	 * returns a new, uncommitted instance.
	 */
	public BBSCoverFragment getBBSCoverFragment() {
		if (getSupportFragmentManager().findFragmentByTag(BBSCoverFragment.TAG) == null) {
			return new BBSCoverFragment();
		} else {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(BBSCoverFragment.TAG);
			if (fragment instanceof BBSCoverFragment) {
				return (BBSCoverFragment) fragment;
			} else {
				return new BBSCoverFragment();
			}
		}
	}

	
	/**
	 * needNew true always gives a fresh instance, which onResume uses after a language change;
	 * otherwise the registered one is reused when its type matches.
	 */
	public ProgramsCenterFragment getProgramsCenterFragment(boolean needNew) {
		if (needNew == true || getSupportFragmentManager().findFragmentByTag(ProgramsCenterFragment.TAG) == null) {
			return new ProgramsCenterFragment();
		} else {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProgramsCenterFragment.TAG);
			if (fragment instanceof ProgramsCenterFragment) {
				return (ProgramsCenterFragment) fragment;
			} else {
				return new ProgramsCenterFragment();
			}
		}
	}
	
	/**
	 * Same reuse-or-create lookup, keyed by MyProgramsFragment.TAG.
	 */
	public MyProgramsFragment getMyProgramsFragment() {
		if (getSupportFragmentManager().findFragmentByTag(MyProgramsFragment.TAG) == null) {
			return new MyProgramsFragment();
		} else {
			Fragment mFragment = getSupportFragmentManager().findFragmentByTag(MyProgramsFragment.TAG);
			if (mFragment instanceof MyProgramsFragment) {
				return (MyProgramsFragment) mFragment;
			} else {
				return new MyProgramsFragment();
			}
		}
	}
	/**
	 * Same rule as getProgramsCenterFragment: a fresh instance when needNew is true, otherwise
	 * reuse when the type matches.
	 */
	public LatestDictationCenterFragment getLatestDictationCenterFragment(boolean needNew) {
		if (needNew == true) {
			return new LatestDictationCenterFragment();
		} else if (getSupportFragmentManager().findFragmentByTag(LatestDictationCenterFragment.TAG) == null) {
			return new LatestDictationCenterFragment();
		} else {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(LatestDictationCenterFragment.TAG);
			if (fragment instanceof LatestDictationCenterFragment) {
				return (LatestDictationCenterFragment) fragment;
			} else {
				return new LatestDictationCenterFragment();
			}
		}
	}

	/**
	 * Same reuse-or-create lookup, keyed by MyHistoryFragment.TAG.
	 */
	public MyHistoryFragment getMyHistoryFragment() {
		if (getSupportFragmentManager().findFragmentByTag(MyHistoryFragment.TAG) == null) {
			return new MyHistoryFragment();
		} else {
			Fragment mFragment = getSupportFragmentManager().findFragmentByTag(MyHistoryFragment.TAG);
			if (mFragment instanceof MyHistoryFragment) {
				return (MyHistoryFragment) mFragment;
			} else {
				return new MyHistoryFragment();
			}
		}
	}
	/** Load Sliding Fragment End **/
}
