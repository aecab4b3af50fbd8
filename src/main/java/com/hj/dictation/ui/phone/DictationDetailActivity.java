/*
 * Shows one dictation item as swipeable text tabs above an audio panel with a seek bar, A-B repeat
 * flags, a loop mode, a download button and previous/next navigation. The item comes from a list
 * passed in the intent (a position plus the list), or by ID, in which case DetailLoadTask fetches
 * it over HTTP and passes it to myCreate. myCreate sets itemDetail, rebuilds the title/content
 * lists that the pager adapter reads, creates or rebinds the static StreamPlayer and attaches the
 * listeners; updateViewContent then swaps in fresh fragments. A phone-state listener pauses
 * playback during calls, and a broadcast receiver updates the download button for the current
 * item.
 */
package com.hj.dictation.ui.phone;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.dictation.AppConfig;
import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.ui.BaseFragmentActivity;
import com.hj.dictation.ui.TextContentFragment;
import com.hj.dictation.ui.widget.StreamPlayer;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.HttpUtils;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.StatisticsHelper;
import com.hj.dictation.util.StringAndDateUtils;
import com.hj.dictation.util.UiUtils;
import com.hj.library.wordsearcher.WordSearcherUtil;
import com.quavivik.common.util.NetworkUtils;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictationDetailActivity extends BaseFragmentActivity {

	/**
	 * Set to "no_flag" when a local audio copy exists and to "disabled" otherwise, in both
	 * initItemInfo and reinitPlayPanel; being static, it keeps the last value after this screen
	 * closes.
	 */
	public static String STATUS = "disabled";
	/**
	 * Pauses playback when a call rings or is answered while audio is playing, and sets
	 * waitingOnCall so that only a pause made here is resumed when the line goes idle; any
	 * exception raised while querying the player is printed and ignored.
	 */
	private class PhoneCallListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state,
				String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			MediaPlayer mp = null;

			try {
				if (streamPlayer!= null)mp = streamPlayer.getMediaPlayer();

				if ((state == TelephonyManager.CALL_STATE_IDLE)) { // phone idle
					// Resumes only if the pause came from a call and a MediaPlayer still exists,
					// so a user's own pause is not undone by a call ending.
					if (waitingOnCall && mp != null && mp.getCurrentPosition() != -1) {
						waitingOnCall = false;
						startPlayer();
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) { // call
					// answered
					if (mp != null && mp.isPlaying()) {
						waitingOnCall = true;
						pausePlayer();
					}
				} else if (state == TelephonyManager.CALL_STATE_RINGING) { // call
					// come
					// in
					if (mp != null && mp.isPlaying()) {
						waitingOnCall = true;
						pausePlayer();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private BroadcastReceiver downloadReceiver;
	private ViewPager mPager;
	private PageIndicator mIndicator;
	private DictationDetailFragmentPagerAdapter mAdapter;
	/**
	 * title and content are parallel lists: index i of each describes the same tab, so getCount
	 * and getPageTitle (title) and getItem (content) agree only while both are rebuilt together in
	 * initMapContent.
	 */
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> content = new ArrayList<String>();
	DictationDetail itemDetail;
	private boolean isDownloading = false;
	private boolean waitingOnCall = false;
	private PhoneCallListener phoneListener;
	/**
	 * Static, so one player outlives this activity and is shared by later instances; myCreate
	 * rebinds it to the new views instead of creating another when the same item is still loaded.
	 */
	static StreamPlayer streamPlayer;
	SeekBar sb_progress;
	ImageView iv_hidePlayer;
	LinearLayout ll_playerArea;
	TextView tv_tips, tv_currTime, tv_flagATime, tv_flagBTime;
	private TextView tv_totalTime;
	ImageButton ibtn_flagA, ibtn_flagB, ibtn_ctrl, ibtn_repeater;
	private ImageButton ibtn_download, ibtn_xunhuan;
	ProgressBar pb_download;
	/**
	 * leftLimit and rightLimit are filled by setLeftRightLimit; minimumDistance is the pixel gap
	 * setFlag keeps between flag B and flag A.
	 */
	int leftLimit, rightLimit, minimumDistance = 10;
	Runnable runnablePlay, runnablePause;
	Handler mHandler;
	private ProgressDialog mLoadDataProgressDialog;
	private ImageButton preBT = null, nextBT = null;
	int currentPosition = 0;
	/**
	 * Elements are cast to DictationDetail when read, and currentPosition indexes into this list
	 * for previous/next navigation.
	 */
	ArrayList playList = null;
	private ImageButton ibtn_set = null;
	/**
	 * Read modulo 3 by updatePlayStatusIcon: 0 selects the repeat-off icon, 1 the repeat-one icon,
	 * and 2 the repeat-all icon; for example 4 % 3 = 1 shows repeat-one.
	 */
	int loopStatus = 0;
	/**
	 * Eight slots recording the fragments the adapter has created, so updateViewContent can remove
	 * them; a position of 8 or more throws inside getItem's try and is simply not recorded.
	 */
	Fragment[] fragList;
	/**
	 * Set when instance state is saved; while true, updateViewContent does nothing, because
	 * committing a fragment transaction after state is saved throws IllegalStateException.
	 * onResume clears the flag and runs the deferred update.
	 */
	boolean onSaveInstanceStateUpdate = false;

	public static StreamPlayer getStreamPlayer() {
		return streamPlayer;
	}

	/**
	 * The runnables and the fragment slot array are built before onCreate, so they exist by the
	 * time any listener or adapter call needs them.
	 */
	public DictationDetailActivity() {
		super();
		this.runnablePlay = new ShowPauseIconTask(this);
		this.runnablePause = new ShowPlayIconTask(this);
		fragList = new Fragment[8];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up before any data is loaded, because myCreate and DetailLoadTask write
		// into those views.
		setContentView(R.layout.activity_phone_dictation_detail);
		mHandler = new Handler();
		initPhoneStateListener();
		initView();
		String didStr = getIntent().getStringExtra("ID");
		// With no "ID" extra, isAppProcess decides the path: a result of 0 uses the intent's list
		// entry as it is, and any other result reloads that entry's full detail by its ID.
		if (StringAndDateUtils.isBlank(didStr)) {
			if (WordSearcherUtil.isAppProcess(this) == 0) {
				myCreate(null);
			} else {
				currentPosition = getIntent().getExtras().getInt("item_position");
				playList = getIntent().getExtras().getIntegerArrayList("item_list");
				if (playList != null) {
					itemDetail = (DictationDetail) playList.get(currentPosition);
					new DetailLoadTask().execute(itemDetail.ID);
				}
			}
		} else {
			new DetailLoadTask().execute(didStr);
		}

	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(onSaveInstanceStateUpdate){
			onSaveInstanceStateUpdate = false;
			updateViewContent();
		}
		// Refreshes the tab strip on every resume so its titles match whatever title list is
		// current.
		mIndicator.notifyDataSetChanged();
	}

	/**
	 * getDataFromIntent must run before initData, because StreamPlayer.create needs itemDetail.ID;
	 * a null itemDetail means the activity is already finishing, so setup stops.
	 */
	final void myCreate(DictationDetail itemDetail) {
		getDataFromIntent(itemDetail);
		if (this.itemDetail == null) return;
		initData();
		initItemInfo();
		setListener();
		// playingItemId holds the ID of the item startPlayer last started. If the shared player
		// already holds this item, it is bound to this screen's seek bar and time label.
		if (TextUtils.equals(DictationApplication.playingItemId, this.itemDetail.ID)) {
			streamPlayer.reinitialize(this, sb_progress, tv_currTime, this.itemDetail.ID);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the success toast only when request code, result code and the "result" extra are
		// all 1; the default of -2 means a missing extra shows nothing, and the child-fragment
		// refresh runs in every case.
		if (resultCode == 1 && requestCode == 1 && data.getIntExtra("result", -2) == 1) {
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		}
		updateChildFragment();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				// finish is paired with a slide-out animation here, on the back key and on every
				// early exit, so all ways of leaving look the same.
				this.finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// as when myCreate returned early, so the exception is caught here.
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (phoneListener != null) {
			TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// LISTEN_NONE detaches the call listener so it stops pausing or resuming the shared
			// player after this screen is gone.
			telephonymanager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	private void initPhoneStateListener() {
		phoneListener = new PhoneCallListener();
		TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonymanager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * A null argument means reading the item from the intent: a missing list becomes an empty
	 * list, and a null item or any exception (no extras, bad index) finishes the activity without
	 * building tabs. A non-null argument is adopted as is.
	 */
	private void getDataFromIntent(DictationDetail itemDetail) {
		if (itemDetail == null) {
			try {
				currentPosition = getIntent().getExtras().getInt("item_position");
				playList = getIntent().getExtras().getIntegerArrayList("item_list");
				if (playList != null) {
					this.itemDetail = (DictationDetail) playList.get(currentPosition);
				} else {
					playList = new ArrayList();
				}

				if (this.itemDetail == null) {
					this.finish();
					overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
					return;
				}
			} catch (Exception e) {
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				this.finish();
				return;
			}
		} else {
			this.itemDetail = itemDetail;
		}
		initMapContent();
	}

	private void initData() {
		// Created only once per process, with the first item's ID; later items reuse it through
		// reinitialize.
		if (streamPlayer == null) streamPlayer = StreamPlayer.create(this, sb_progress, tv_currTime, itemDetail.ID);
		// The receiver object is reused, but registerReceiver runs on each call to initData.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
		}
		registerReceiver(downloadReceiver, CommunicationUtils.getDownloadCompleteIntentFilter());
	}

	private void initItemInfo() {
		TextView title = (TextView) findViewById(R.id.tv_dictationDetail_title);
		title.setText(StringAndDateUtils.stripBracketText(itemDetail.cTitle));
		// Duration is parsed as whole seconds; a non-numeric value throws NumberFormatException,
		// which is not caught here.
		tv_totalTime.setText(StringAndDateUtils.formatSeconds(Integer.parseInt(itemDetail.Duration)));
		// A non-null media file means a local copy exists, so the download button is hidden.
		if (getMediaFile() != null) {
			ibtn_download.setVisibility(View.INVISIBLE);
			STATUS = "no_flag";
		} else {
			ibtn_download.setVisibility(View.VISIBLE);
			STATUS = "disabled";
		}
	}

	private void initView() {
		mPager = (ViewPager)findViewById(R.id.vp_dictationDetail_content);
        mIndicator = (TabPageIndicator)findViewById(R.id.tpi_dictationDetail_indicator);

        // The adapter is attached while title is still empty, so the pager starts with zero tabs
        // until updateViewContent swaps in a new adapter.
        mAdapter = new DictationDetailFragmentPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
		sb_progress = (SeekBar) findViewById(R.id.sb_dictationDetail_progress);
		tv_totalTime = (TextView) findViewById(R.id.tv_dictationDetail_totalTime);
		tv_currTime = (TextView) findViewById(R.id.tv_dictationDetail_playTime);
		ibtn_flagA = (ImageButton) findViewById(R.id.ibtn_dictationDetail_flagA);
		ibtn_flagB = (ImageButton) findViewById(R.id.ibtn_dictationDetail_flagB);
		tv_tips = (TextView) findViewById(R.id.tv_dictationDetail_tips);

		iv_hidePlayer = (ImageView) findViewById(R.id.iv_dictationDetail_hidePlayer);
		iv_hidePlayer.setImageDrawable(null);
		iv_hidePlayer.setImageResource(R.drawable.xml_btn_down);
		ll_playerArea = (LinearLayout) findViewById(R.id.ll_dictationDetail_playerArea);
		tv_flagATime = (TextView) findViewById(R.id.tv_dictationDetail_flagATime);
		tv_flagBTime = (TextView) findViewById(R.id.tv_dictationDetail_flagBTime);
		ibtn_ctrl = (ImageButton) findViewById(R.id.ibtn_dictationDetail_control);
		ibtn_repeater = (ImageButton) findViewById(R.id.ibtn_dictationDetail_repeater);
		ibtn_download = (ImageButton) findViewById(R.id.ibtn_dictationDetail_download);
		ibtn_xunhuan = (ImageButton) findViewById(R.id.ibtn_dictationDetail_xunhuan);
		pb_download = (ProgressBar) findViewById(R.id.pb_dictationDetail_download);
		this.preBT = (ImageButton) findViewById(R.id.preBT);
		this.nextBT = (ImageButton) findViewById(R.id.nextBT);
		ibtn_set = (ImageButton) findViewById(R.id.ibtn_set);
		// The interstitial ad is loaded only when AppConfig.ad is enabled.
		if (AppConfig.ad) {
			showAD();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		// Only marks that state was saved; see onSaveInstanceStateUpdate for how the pending view
		// update is deferred to onResume.
		onSaveInstanceStateUpdate = true;
	}
	
	public void updateViewContent(){
		if(!onSaveInstanceStateUpdate){
			try {
				TextView title = (TextView) findViewById(R.id.tv_dictationDetail_title);
				title.setText(StringAndDateUtils.stripBracketText(itemDetail.cTitle));
				mPager = (ViewPager)findViewById(R.id.vp_dictationDetail_content);
				mIndicator = (TabPageIndicator)findViewById(R.id.tpi_dictationDetail_indicator);
				
				// Removes every fragment made for the previous item in one transaction and empties
				// its slot, so the new adapter builds fresh TextContentFragments from the current
				// content instead of reusing cached ones.
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				for(int id=0;id<fragList.length;id++){
					Fragment frgm = fragList[id];
					if(frgm!=null)trans.remove(frgm);
					fragList[id] = null;
				}
				trans.commit();
				
				mAdapter = new DictationDetailFragmentPagerAdapter(getSupportFragmentManager());
				mPager.setAdapter(mAdapter);
				mIndicator.setViewPager(mPager);
				mIndicator.notifyDataSetChanged();
				// Returns to the first tab and restores the loop icon from loopStatus after the
				// pager is rebuilt.
				mIndicator.setCurrentItem(0);
				updatePlayStatusIcon();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a tab only for each non-empty field, always in the order Summary, Source, Trans,
	 * Annotation; for example, an item with only Source and Trans gets two tabs, Source at index 0
	 * and Trans at index 1.
	 */
	final void initMapContent() {
		content.clear();
		title.clear();
		
		// getSummary
        if (!TextUtils.isEmpty(itemDetail.Summary)) {
        	title.add("简介");
            content.add(itemDetail.Summary);
        }

		// getOriginContent
        if (!TextUtils.isEmpty(itemDetail.Source)) {
        	title.add("原文");
        	content.add(itemDetail.Source);
        }

		// getTranslation
		if (!TextUtils.isEmpty(itemDetail.Trans)) {
			title.add("译文");
			content.add(itemDetail.Trans);
		}

		// getAnnotation
		if (!TextUtils.isEmpty(itemDetail.Annotation)) {
			title.add("注解");
			content.add(itemDetail.Annotation);
		}
	}

	private void setListener() {
		// Each listener receives this activity and calls back into its package-private methods
		// such as setFlag, startPlayer and playNextOne.
		iv_hidePlayer.setOnClickListener(new PlayerToggleListener(this));
		sb_progress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		ibtn_ctrl.setOnClickListener(new PlayPauseListener(this));
		ibtn_repeater.setOnClickListener(new FlagToggleListener(this));
		ibtn_flagA.setOnTouchListener(new FlagATouchListener(this));
		ibtn_flagB.setOnTouchListener(new FlagBTouchListener(this));
		ibtn_download.setOnClickListener(new DownloadClickListener(this));
		ibtn_xunhuan.setOnClickListener(new LoopClickListener(this));

		// Attaches the player callback after the view listeners; previous and next are wired only
		// when the layout provides those buttons.
		reinitStreamPlayer();
		if (this.preBT != null) {
			this.preBT.setOnClickListener(new PreviousClickListener(this));
		}

		if (this.nextBT != null) {
			this.nextBT.setOnClickListener(new PlayNextListener(this));
		}
	}

	protected void clickRepeaterA() {
		StatisticsHelper.onEvent(this, "clickReapterA", null);
	}

	protected void clickRepeaterB() {
		StatisticsHelper.onEvent(this, "clickReapterA", null);
	}

	public void updatePlayStatusIcon(){
		// loopStatus may grow past 2; the modulo maps any count onto the three icons.
		int status = loopStatus%3;
		if(status == 0){
			ibtn_xunhuan.setBackgroundResource(R.drawable.xml_btn_repeat_off);
		}else if(status == 1){
			ibtn_xunhuan.setBackgroundResource(R.drawable.xml_btn_repeat_1);
		}else {
			ibtn_xunhuan.setBackgroundResource(R.drawable.xml_btn_repeat_all);
		}
	}

	/**
	 * With auto true (playback ended), the last position wraps to -1 so the increment lands on 0;
	 * for example size 3 at position 2 becomes 0. A manual request at the last item shows a toast
	 * and changes nothing.
	 */
	final void playNextOne(boolean auto) {
		int size = playList.size();

		if (auto) {
			if (currentPosition >= size - 1) {
				currentPosition = -1;
			}
		} else {
			if (currentPosition >= size - 1) {
				Toast.makeText(this, getString(R.string.play_already_last), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		pb_download.setVisibility(View.GONE);
		currentPosition = currentPosition + 1;
		itemDetail = (DictationDetail) playList.get(currentPosition);
		if (itemDetail == null) {
			finish();
			overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);

		}
		// The player is released and rebound to the new ID before the panel is reset, so the seek
		// bar and time label restart from zero for the new item.
		streamPlayer.release();
		streamPlayer.reinitialize(this, sb_progress, tv_currTime, itemDetail.ID);
		System.out.println("test---114");
		reinitStreamPlayer();
		reinitPlayPanel();
		// Mirrors onCreate: isAppProcess 0 rebuilds the screen from the list entry directly, and
		// any other result fetches full detail by ID.
		if (WordSearcherUtil.isAppProcess(this) == 0) {
			myCreate(itemDetail);
			initMapContent();
			updateViewContent();
		} else {
			new DetailLoadTask().execute(itemDetail.ID);
		}
	}

	public void reinitStreamPlayer() {
		System.out.println("--test-reinitStreamPlayer-");
		streamPlayer.setListener(new PlayerControlListener(this));

	}

	final void setLeftRightLimit(View v) {
		// The limits let a flag's center travel from the start to the end of the seek bar's track;
		// for example, bar left 20, padding 10 and flag width 30 give leftLimit = 20 + 10 - 15 =
		// 15.
		leftLimit = sb_progress.getLeft() + sb_progress.getPaddingLeft() - (int) (v.getWidth() * 0.50);
		rightLimit = (sb_progress.getRight() - sb_progress.getPaddingRight() + (int) (v.getWidth() * 0.50));
	}

	final void pausePlayer() {
		streamPlayer.pausePlayback();
	}

	final void startPlayer() {
		// No MediaPlayer means nothing is loaded yet: a finished local copy is played unless a
		// download is in progress; otherwise the audio streams from AudioUrl when a network is
		// available, or a toast reports that there is none.
		if (streamPlayer.getMediaPlayer() == null) {
			File mediaFile = getMediaFile();

			if (!isDownloading && mediaFile != null) {
				System.out.println("--test--startPlayer--11");
				streamPlayer.playFile(mediaFile, false);
				// Recording the ID lets myCreate and DetailLoadTask recognise the playing item
				// later and rebind the shared player to the new views.
				DictationApplication.playingItemId = itemDetail.ID;
			} else {
				if (NetworkUtils.isNetworkConnected(this)) {
					try {
						streamPlayer.startDownload(itemDetail.AudioUrl, Integer.parseInt(itemDetail.Duration));
						DictationApplication.playingItemId = itemDetail.ID;
					} catch (NumberFormatException nfe) {
						Logger.debug(nfe.toString());
					} catch (IOException ioe) {
						Logger.debug(ioe.toString());
					}
				} else {
					Toast.makeText(this, "对不起，没有网络连接哦！", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			System.out.println("--test--play--13");
			// An existing MediaPlayer is simply resumed from its current position.
			streamPlayer.resumePlayback();
		}
	}

	final void setFlagTimePos(TextView v, int flagLeft, int flagTop, int flagRight, int flagBottom) {
		// center the time label over the flag button
		int timeLR = flagLeft - (v.getWidth() - flagRight + flagLeft) / 2;
		float maxProg = sb_progress.getMax();
		float currentProg = 0;

		if (timeLR < 0) {
			timeLR = 0;
		}
		if (timeLR > getScreenWidth() - v.getWidth()) {
			timeLR = getScreenWidth() - v.getWidth();
		}
		if (v.getId() == R.id.tv_dictationDetail_flagATime) {
			// The flag center's offset along the seek bar, divided by the bar width, is a fraction
			// of the track; bar left 15, width 400 and flagLeft 100 with width 30 give (100 + 15 -
			// 15) / 400 = 0.25, times a max of 240 shows 60 seconds.
			currentProg = flagLeft + 0.5f * ibtn_flagA.getWidth() - sb_progress.getLeft();
			currentProg = currentProg / sb_progress.getWidth();
		} else if (v.getId() == R.id.tv_dictationDetail_flagBTime) {
			currentProg = flagLeft + 0.5f * ibtn_flagB.getWidth() - sb_progress.getLeft();
			currentProg = currentProg / sb_progress.getWidth();
		}
		v.setText(StringAndDateUtils.formatSeconds((int) (maxProg * currentProg)));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(timeLR, 0, 0, 0);
		v.setLayoutParams(lp);
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public File getMediaFile() {
		// An .mp3 copy under the same ID is renamed to the .hjmp3 name first, so callers only
		// check one file; null means neither exists.
		File mp3File = new File(FileUtil.joinPath(AppConfig.APP_DIR, "mediaRes", itemDetail.ID + ".mp3"));
		File newFile = new File(FileUtil.joinPath(AppConfig.APP_DIR, "mediaRes", itemDetail.ID + ".hjmp3"));
		if (mp3File.exists()) {
			FileUtil.renameFile(mp3File, newFile);
		}
		return newFile.exists() ? newFile : null;
	}

	final void setFlag(ImageButton flagBtn) {
		// Places the flag's center at the current progress fraction of the bar; progress 30 of
		// 120, width 400, bar left 15 and flag width 30 give 0.25 * 400 + 15 - 15 = 100.
		double currentProg = (float) sb_progress.getProgress() / (float) sb_progress.getMax() * sb_progress.getWidth()
				+ sb_progress.getLeft() - 0.50 * flagBtn.getWidth();
		int toLeft = (int) currentProg;
		if (toLeft < 0) toLeft = 0;
		if (flagBtn.getId() == R.id.ibtn_dictationDetail_flagA) {
			changeStartPos(toLeft);
		}
		// Keeps B at least minimumDistance pixels from A: a gap of 4 moves B 10 pixels further
		// right, and a gap of -4 moves it 10 pixels further left.
		if (flagBtn.getId() == R.id.ibtn_dictationDetail_flagB && this.isVisible(ibtn_flagA)) {
			int gap = toLeft - ibtn_flagA.getLeft();
			if (gap >= 0 && gap < minimumDistance) {
				toLeft = toLeft + minimumDistance;
			} else if (gap < 0 && gap > 0 - minimumDistance) {
				toLeft = toLeft - minimumDistance;
			}
		}
		int toRight = toLeft + flagBtn.getWidth();
		int toTop = flagBtn.getTop();
		int toBottom = flagBtn.getBottom();
		flagBtn.setVisibility(View.VISIBLE);
		flagBtn.layout(toLeft, toTop, toRight, toBottom);
		// Once both flags show, they are swapped if needed so A is always left of B, and both
		// repeat bounds are sent from the final positions.
		if (this.isVisible(ibtn_flagA) && this.isVisible(ibtn_flagB)) {
			if (ibtn_flagA.getLeft() > ibtn_flagB.getLeft()) {// A is right, B is left
				exchangeFlag();
			}
			changeStartPos(ibtn_flagA.getLeft());
			changeEndPos(ibtn_flagB.getLeft());
		}
	}

	private void exchangeFlag() {
		// A's bounds are saved before A is moved onto B's position, since relayout overwrites
		// them.
		int leftA = ibtn_flagA.getLeft();
		int rightA = ibtn_flagA.getRight();
		int topA = ibtn_flagA.getTop();
		int bottomA = ibtn_flagB.getBottom();
		ibtn_flagA.layout(ibtn_flagB.getLeft(), ibtn_flagB.getTop(), ibtn_flagB.getRight(), ibtn_flagB.getBottom());
		ibtn_flagB.layout(leftA, topA, rightA, bottomA);
	}

	final void changeStartPos(int leftPos) {
		// Inverse of the mapping in setFlag: left 100, flag width 30, bar left 15 and width 400
		// give (100 + 15 - 15) / 400 = 0.25 as the repeat start fraction.
		float currentProgPos = leftPos + 0.5f * ibtn_flagA.getWidth() - sb_progress.getLeft();
		currentProgPos = currentProgPos / sb_progress.getWidth();
		streamPlayer.setRepeatStart(currentProgPos);
	}

	final void changeEndPos(int leftPos) {
		float currentProgPos = leftPos + 0.5f * ibtn_flagB.getWidth() - sb_progress.getLeft();
		currentProgPos = currentProgPos / sb_progress.getWidth();
		streamPlayer.setRepeatEnd(currentProgPos);
	}

	final void clearFlag() {
		ibtn_flagA.setVisibility(View.INVISIBLE);
		ibtn_flagB.setVisibility(View.INVISIBLE);
		// Hiding the buttons alone would leave the player looping, so the repeat range is cleared
		// as well.
		streamPlayer.clearRepeat();
	}

	final void setCurrentPos(int curPos) {
		streamPlayer.seekToSecond(curPos);
	}

	final boolean isVisible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	private void updateChildFragment() {
	}

	/**
	 * Shows a progress dialog, posts the item ID to the listening service on a background thread,
	 * parses the JSON reply into a DictationDetail, and then builds the screen on the UI thread.
	 */
	class DetailLoadTask extends AsyncTask<String, Integer, DictationDetail> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadDataProgressDialog = new ProgressDialog(DictationDetailActivity.this);
			mLoadDataProgressDialog.setMessage("加载中……");
			mLoadDataProgressDialog.show();
		}

		@Override
		protected DictationDetail doInBackground(String... ids) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", ids[0]);
			String result = HttpUtils.getStringUsePost("http://listen.service.example/api/Mobile.ashx/?op=GetListenInfo", params);
			return JsonMaker.getDictationDetail(result);
		}

		@Override
		protected void onPostExecute(DictationDetail detail) {
			showDetail(detail);
		}

		protected void showDetail(DictationDetail detail) {
			
			try {
				if(mLoadDataProgressDialog!=null){
					mLoadDataProgressDialog.dismiss();
				}
				if (detail != null) {
					myCreate(detail);
					initMapContent();
					updateViewContent();

					// When the fetched item is the one already playing, the shared player is
					// rebound to this screen's views and the panel is reset.
					if (streamPlayer != null && streamPlayer.getMediaPlayer() != null && streamPlayer.getMediaPlayer().isPlaying() && TextUtils.equals(DictationApplication.playingItemId, itemDetail.ID)) {
						System.out.println("test---113");
						streamPlayer.reinitialize(DictationDetailActivity.this, sb_progress, tv_currTime, itemDetail.ID);
						reinitStreamPlayer();
						reinitPlayPanel();
					}
				} else {
					UiUtils.showShortToast(DictationDetailActivity.this, "很抱歉,获取内容失败");
					finish();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void downloadThisDictation() {
		// start download
		DbManager manager = new DbManager(this);
		List<DictationDetail> items = new ArrayList<DictationDetail>();
		items.add(itemDetail);
		manager.insertDetails(items);

		// Blocks startPlayer from opening the partial file; DownloadReceiver clears it on failure
		// or completion.
		this.isDownloading = true;
		if (streamPlayer != null) {
			streamPlayer.saveOrPlay(itemDetail.ID + ".hjmp3", itemDetail.ID, false);
		}
	}

	public void reinitPlayPanel() {
		// Resets progress, times, tips, repeat flags and the button icons, and starts a
		// PlayStatusThread for the newly bound item.
		sb_progress.setProgress(0);
		sb_progress.setSecondaryProgress(0);
		tv_currTime.setText("00:00");
		tv_totalTime.setText(StringAndDateUtils.formatSeconds(Integer.parseInt(itemDetail.Duration)));
		tv_tips.setVisibility(View.INVISIBLE);
		new PlayStatusThread(this).start();
		clearFlag();
		ibtn_repeater.setBackgroundResource(R.drawable.xml_btn_ab_off);
		ibtn_xunhuan.setBackgroundResource(R.drawable.xml_btn_repeat_off);
		if (getMediaFile() != null) {
			ibtn_download.setVisibility(View.INVISIBLE);
			STATUS = "no_flag";
		} else {
			ibtn_download.setVisibility(View.VISIBLE);
			STATUS = "disabled";
		}
	}

	/**
	 * Downloads the URL in strs[0] into mediaRes as strs[1] plus ".hjmp3", the same name
	 * getMediaFile checks, and then broadcasts the result code for DownloadReceiver.
	 */
	class MediaDownloadTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			pb_download.setVisibility(View.VISIBLE);
			ibtn_download.setVisibility(View.INVISIBLE);
		}

		@Override
		protected Integer doInBackground(String... strs) {
			// strs[0] url,strs[1] id
			return downloadMedia(strs);
		}

		protected Integer downloadMedia(String... strs) {
			return HttpUtils.downloadFile(strs[0], "mediaRes", strs[1] + ".hjmp3");
		}

		@Override
		protected void onPostExecute(Integer downloadResult) {
			onMediaDownloaded(downloadResult);
		}

		protected void onMediaDownloaded(Integer downloadResult) {
			// Uses the itemDetail ID current when the download finishes.
			CommunicationUtils.sendDownloadCompleteBroadcast(DictationDetailActivity.this, downloadResult, itemDetail.ID);
		}
	}

	/**
	 * Ignores broadcasts for other items. Result -2 leaves the UI unchanged, -1 restores the
	 * download button and reports failure, and any other code hides the button and reports
	 * completion unless the broadcast disables the toast.
	 */
	private class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			pb_download.setVisibility(View.GONE);
			int result = intent.getIntExtra("download_result", -3);
			String itemId = intent.getStringExtra("download_id");
			boolean showToast = intent.getBooleanExtra("download_isShowToast", true);
			if (!StringAndDateUtils.isBlank(itemId) && itemId.equals(itemDetail.ID)) {
				if (result == -2) {
					// do nothing
				} else if (result == -1) {
					ibtn_download.setVisibility(View.VISIBLE);
					UiUtils.showShortToast(DictationDetailActivity.this, R.string.download_failed);
					isDownloading = false;
				} else {
					ibtn_download.setVisibility(View.INVISIBLE);
					if (showToast) UiUtils.showShortToast(DictationDetailActivity.this, R.string.download_complete);
					isDownloading = false;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press finishes the screen with the slide animation; repeated key events
		// from a held key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.finish();
			overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	



    InterstitialAD iad;
    
    /**
     * Created lazily, once per activity; showAD calls this first, so iad is non-null when loadAD
     * runs.
     */
    private InterstitialAD getIAD() {
        if (iad == null) {
            iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
        }
        return iad;
    }
    private void showAD() {
        getIAD().setADListener(new InterstitialAdListener(this));
        iad.loadAD();
    }
	
	/**
	 * Builds one TextContentFragment per entry in content, using the item's language, records it
	 * in fragList for later removal, and takes the tab count and titles from title.
	 */
	class DictationDetailFragmentPagerAdapter extends FragmentPagerAdapter {
		FragmentManager fm = null;
		public DictationDetailFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}
	
		@Override
        public Fragment getItem(int position) {
			TextContentFragment frgm = null;
			frgm = TextContentFragment.newInstance(content.get(position), itemDetail.Lang);
			try{
				fragList[position] = frgm;
			}catch(Exception e){
				e.printStackTrace();
			}
	        return frgm; 
        }		
		
		@Override
	    public int getCount() {
		    return title.size();
	    }
		
		@Override
        public CharSequence getPageTitle(int position) {
			Logger.debug("title="+ title.get(position));
			return title.get(position);
		}
	}
}
