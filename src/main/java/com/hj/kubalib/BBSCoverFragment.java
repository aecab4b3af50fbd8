package com.hj.kubalib;

import com.hj.dictation.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hj.dictation.util.FileUtil;
import com.hj.kubalib.adapter.ArrayListAdapter;
import com.hj.kubalib.adapter.BBSItemAdapter;
import com.hj.kubalib.data.model.BBSItemModel;
import com.hj.kubalib.data.model.CoverBannerModel;
import com.hj.kubalib.data.net.HttpAsynTask;
import com.hj.kubalib.data.net.HttpResultDataModel;
import com.hj.kubalib.util.BBSPreference;
import com.hj.kubalib.util.BBSUtil;
import com.hj.kubalib.util.Config;
import com.hj.kubalib.util.ImageUtils;
import com.hj.kubalib.util.JsonMaker;
import com.hj.kubalib.widget.BBSMediaPlayer;
import com.quavivik.account.AccountManager;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.bisdk.legacy.LegacyBI;
import com.quavivik.common.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSCoverFragment extends BaseListFragmentWithAutoPage {
	class BannerAsyncTask extends HttpAsynTask {

		public BannerAsyncTask(Context context) {
			super(context);
			mUrl = BBSUtil.LEAGUE_BANNER_ADDRESS;
		}

		@Override
		public String getDataByCustom(HttpResultDataModel dataModel) {
			return super.getDataByCustom(dataModel);
		}

		/**
		 * A banner failure is ignored, and the previous image, if any, stays in place.
		 */
		@Override
		protected boolean onRequestFailed(int statusCode, String errorString) {
			
			return true;
		}

		@Override
		protected void onRequestSucess(String result) {

			Logger.debug(TAG, "resultString = " + result);
			mBannerModel = JsonMaker.fromJson(result,
							CoverBannerModel.class);
			if (mBannerModel != null) {
				ImageUtils.getImageLoader(getActivity()).displayImage(
						mBannerModel.getImg(), mBanner);
			}

		}

	}

	class HotBBSTask extends HttpAsynTask {

		public HotBBSTask(Context context) {
			super(context);
			mUrl = BBSUtil.LEAGUE_HOT_ADDRESS;
		}

		@Override
		protected boolean onRequestFailed(int statusCode, String errorString) {

			mPullRefreshListView.onRefreshComplete();
			switch (statusCode) {
			// For 109, the no-network row appears only when nothing is listed, so a cached list
			// stays visible. Every other code returns false.
			case NET_TIMEOUT:
				if (mAdapter.isEmpty()) {
					mAdapter.setNoNet();
				}
				return true;
			}

			return false;
		}

		@Override
		protected void onRequestSucess(final String result) {

			Logger.debug(TAG, "resultString = " + result);
			mBBSItemList = JsonMaker.fromJson(result,
							new TypeToken<List<BBSItemModel>>() {
							}.getType());
			if (mBBSItemList != null) {
				// Only the first page's raw response is saved, keyed by the board id. A later page
				// never overwrites what is shown at startup.
				if (mPage == 1) {
					FileUtil.overwriteTextFile(result, String.valueOf(mBoardId));
				}

				// handleResult touches the adapter and the list view, so it runs on the UI thread.
				// It is skipped once the fragment has no activity.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							handleResult(LOAD_SUCCESS);
						}
					});
				}
			}
		}

	}

	class MyMessageTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			String url = params[0];

			int count = 0;

			if (TextUtils.isEmpty(url)) {
				return count;
			}

			String result = getMessageResult(url);
			if (TextUtils.isEmpty(result)) {
				return count;
			}

			Logger.debug(TAG, "MyMessageTask result = " + result);

			JSONObject root;
			try {
				root = new JSONObject(result);
				if (root != null) {
					int status = root.getInt("status");
					// Only status 100 counts. The result is AtCount plus ReCount, and either key
					// may be absent; for example, 2 plus 3 gives 5.
					if (status == 100) {
						JSONObject dataObj = root.getJSONObject("data");
						if (dataObj != null) {
							if (dataObj.has("AtCount")) {
								Object obj = dataObj.getInt("AtCount");
								if (obj instanceof Integer) {
									count += (Integer) obj;
								}
							}

							if (dataObj.has("ReCount")) {
								Object obj = dataObj.getInt("ReCount");
								if (obj instanceof Integer) {
									count += (Integer) obj;
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any malformed field drops the whole count to 0 instead of returning a partial
				// sum.
				return 0;
			}

			return count;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Login is checked again because the user may have logged out while the request ran. A
			// count of 0 is never written here, so the stored count is cleared only when the My
			// page is opened.
			if (getActivity() != null && result > 0
					&& AccountManager.instance().isLogin()) {
				BBSPreference.setPreference(getActivity(),
						BBS_MY_MESSAGE_NEWS_COUNT, result);
				getActivity().supportInvalidateOptionsMenu();
			}
		}
	}

	public static final int MY_KUBA = 101;

	public static final String TAG = BBSCoverFragment.class.getSimpleName();

	public static final String BBS_COUNT_NUM = "bbs_count_num";
	public static final String BBS_COUNT_NUM_TOTAL = "bbs_count_num_total";
	public static final String BBS_MY_MESSAGE_NEWS_COUNT = "bbs_my_message_news_count";

	public List<BBSItemModel> mBBSItemList;
	long mBoardId;
	CoverBannerModel mBannerModel;

	private BBSItemAdapter mAdapter;

	private ListView mListView;

	private ImageView mBanner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			// The topic id comes from the row view's R.id.tag_bbsItem tag, not from the adapter
			// position.
			String topicID = (String) view.getTag(R.id.tag_bbsItem);
			Intent intent = new Intent(getActivity(),
					BBSLanguageReplyFragmentActivity.class);
			intent.putExtra("key_reply_topicid", topicID);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.in_from_right, R.anim.out_to_left);
		} else {
			handleResult(NOT_NET);
		}
	}

	public final int LOAD_SUCCESS = 1;
	public final int LOAD_FAIL = 2;
	public final int PAST_BBS_DATA_LIST = 3;
	public final int TIME_OUT = 4;
	public final int BANNER_IMAGE_PATH = 5;
	public final int NOT_NET = 6;
	public final int LOADING = 7;
	public final int NOT_MORE = 8;

	private Button mEnglishButton = null;
	private Button mJapanButton = null;
	private Button mOtherButton = null;
	private boolean mIsTimeOut = false;
	private int mResultID = 166;
	private View mHeaderView = null;
	private int mPageSize = 10;

	View.OnClickListener boardOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isNet()) {
				int id = v.getId();
				if (id == R.id.bbs_entry_english) {
					MobclickAgent.onEvent(getActivity(), "BBSEnglishClick");
					mBoardId = 133721224L;
					entryByBoardID();
				} else if (id == R.id.bbs_entry_jp) {
					MobclickAgent.onEvent(getActivity(), "BBSJapanClick");
					mBoardId = 133731224L;
					entryByBoardID();
				} else if (id == R.id.bbs_entry_other) {
					MobclickAgent.onEvent(getActivity(), "BBSOtherClick");
					mBoardId = 133741224L;
					entryByBoardID();
				} else if (id == R.id.bbs_cover_banner) {
					// The banner opens the reply screen by URL under key_pos_reply_address instead
					// of a topic id. A missing banner or an empty URL makes the tap do nothing.
					if (mBannerModel != null
							&& !TextUtils.isEmpty(mBannerModel.getUrl())) {
						MobclickAgent.onEvent(getActivity(), "BBSBannerClick");
						Intent intent = new Intent(getActivity(),
								BBSLanguageReplyFragmentActivity.class);
						intent.putExtra(
								"key_pos_reply_address",
								mBannerModel.getUrl());
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}

				}
			}
			
		}
	};

	public BBSCoverFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsShowLoadingView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	private void initData() {
		mPageSize = 10;
		mBoardId = 133721224L;
		// The list is created before anything reads it, so queryNetData's size check never sees
		// null, even with no cache.
		mBBSItemList = new ArrayList<BBSItemModel>();
		getCacheToUpdateUi(mBoardId);
		// This reset comes after the cache load because addDataToAdapter advances mPage when the
		// cached page is full. The network request must still ask for page 1.
		mPage = 1;
		postBannerRequest();
		postHotBBSRequest();
		postMyMessageRequest();
	}

	@Override
	protected void addListHeaderView(ListView listView) {
		mListView = listView;
		mHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.bbs_cover_listview_header, null, false);
		// The header is added before initAdapter sets the adapter on mListView.
		mListView.addHeaderView(mHeaderView);
		mEnglishButton = (Button) mHeaderView
				.findViewById(R.id.bbs_entry_english);
		mJapanButton = (Button) mHeaderView.findViewById(R.id.bbs_entry_jp);
		mOtherButton = (Button) mHeaderView.findViewById(R.id.bbs_entry_other);
		mBanner = (ImageView) mHeaderView.findViewById(R.id.bbs_cover_banner);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (screenWidth * 0.35));
		mBanner.setLayoutParams(lp);

		initListener();
	}

	@Override
	protected void initAdapter() {
		mAdapter = new BBSItemAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	private void initListener() {
		mBanner.setOnClickListener(boardOnclickListener);
		mEnglishButton.setOnClickListener(boardOnclickListener);
		mJapanButton.setOnClickListener(boardOnclickListener);
		mOtherButton.setOnClickListener(boardOnclickListener);
	}

	final void entryByBoardID() {
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putLong("boardID", mBoardId);
			intent.putExtras(bundle);
			intent.setClass(getActivity(),
					BBSLanguageFragmentNewActivity.class);
			// The last board and the from-BBS flag are stored before the board screen is used, and
			// the result comes back to onActivityResult under mResultID.
			BBSPreference.setLastBoard(getActivity(), mBoardId);
			startActivityForResult(intent, mResultID);
			BBSPreference.setIsFromBBS(getActivity(), true);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mBoardId still holds the board last opened from the header, so the cached and fresh hot
		// list reload for that board. Only a return from the My page rechecks messages.
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			mPage = 1;
			getCacheToUpdateUi(mBoardId);
			mPage = 1;
			postHotBBSRequest();

			if (requestCode == MY_KUBA) {
				postMyMessageRequest();
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		int resId = R.drawable.bbs_enrty_my;
		int count = BBSPreference.getPreferenceInt(getActivity(),
				BBSCoverFragment.BBS_MY_MESSAGE_NEWS_COUNT);
		if (count > 0) {
			resId = R.drawable.bbs_enrty_my_news;
		}
		MenuItem item = menu.add(Menu.NONE, R.id.bbs_entry_my,
				Menu.FIRST + 1, R.string.bbs_kuba_my);
		item.setIcon(resId).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		int count = 0;
		// When logged out, the plain icon is always shown, whatever count is stored.
		if (AccountManager.instance().isLogin()) {
			count = BBSPreference.getPreferenceInt(getActivity(),
					BBSCoverFragment.BBS_MY_MESSAGE_NEWS_COUNT);
		}
		int resId = (count > 0 ? R.drawable.bbs_enrty_my_news
				: R.drawable.bbs_enrty_my);
		MenuItem item = menu.findItem(R.id.bbs_entry_my);
		item.setIcon(resId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// While offline, every menu item is consumed here and none reaches the superclass.
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
		} else {
			if (item.getItemId() == R.id.bbs_entry_my) {
				if (!AccountManager.instance().isLogin()) {
					LoginActivity.start(getActivity());
				} else {
					MobclickAgent.onEvent(getActivity(), "BBSSelfImageClick");
					Intent intent = new Intent();
					intent.setClass(getActivity(), BBSMyFragmentActivity.class);
					startActivityForResult(intent, MY_KUBA);
					getActivity().overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);

					// The badge is cleared once the My page is opened. Invalidating the menu makes
					// onPrepareOptionsMenu swap the icon back.
					BBSPreference.setPreference(getActivity(),
							BBSCoverFragment.BBS_MY_MESSAGE_NEWS_COUNT, 0);
					getActivity().supportInvalidateOptionsMenu();
				}
			} else {
				ret = super.onOptionsItemSelected(item);
			}
		}

		return ret;
	}

	/**
	 * With a missing or empty cache file, the loading row is shown until the network answers.
	 * Otherwise the cached list is shown first.
	 */
	private void getCacheToUpdateUi(long mBoardId) {
		boolean isExit = FileUtil.fileExists(new File(Config.APP_ROOT_PATH
				+ mBoardId + ".txt"));
		if (isExit) {
			String result = FileUtil.readTextFile(Config.APP_ROOT_PATH + mBoardId
					+ ".txt");
			if (!TextUtils.isEmpty(result)) {
				mBBSItemList = JsonMaker.fromJson(result,
						new TypeToken<List<BBSItemModel>>() {
						}.getType());
				addDataToAdapter(mBBSItemList);
			} else {
				handleResult(LOADING);
			}
		} else {
			handleResult(LOADING);
		}
	}

	@Override
	protected void pullDownToRefreshData() {
		// A pull-down starts over at page 1 and re-enables pull-up, in case an earlier short page
		// had disabled it.
		mPage = 1;
		setPullUpRefreshEnable(true);
		postMyMessageRequest();
		postBannerRequest();
		postHotBBSRequest();
	}

	private void postBannerRequest() {

		Hashtable<String, Serializable> htBanner = BBSUtil
				.generateBannerBBSParams();
		BannerAsyncTask asyncTask = new BannerAsyncTask(getActivity());
		asyncTask.execute(htBanner);

	}

	private void postHotBBSRequest() {
		Hashtable<String, Serializable> params = BBSUtil.generateHotBBS(
				mBoardId, getUserId(), mPage, mPageSize);
		if (getActivity() != null) {
			HotBBSTask task = new HotBBSTask(getActivity());
			task.execute(params);
		}
	}

	private void postMyMessageRequest() {
		if (AccountManager.instance().isLogin()) {
			String userID = AccountManager.instance().getUserId() + "";
			String userName = AccountManager.instance().getUserName();
			final String url = BBSUtil.URL_BBSUSER_MESSAGES + "userID="
					+ userID + "&userName=" + Uri.encode(userName);
			new MyMessageTask().execute(url);
		}
	}

	/**
	 * Returns an empty string on any request or read failure, which doInBackground treats as no
	 * new messages.
	 */
	private String getMessageResult(String url) {
		String result = "";
		HttpParams httpParams = new BasicHttpParams();
		HttpGet get = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpResponse response = httpClient.execute(get);
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private long getUserId() {
		return AccountManager.instance().getUserId();
	}

	@Override
	protected void queryNetData(boolean isload) {
		// mBBSItemList holds only the last page received, not the whole list. Fewer than 10 items
		// means the server has no further page, so no request is sent.
		if (mBBSItemList == null || mBBSItemList.size() < 10) {
			handleResult(NOT_MORE);
		} else if (!NetworkUtils.isNetworkConnected(getActivity())) {
			handleResult(NOT_NET);
		} else {
			postHotBBSRequest();
		}
	}

	final void handleResult(int loadType) {
		switch (loadType) {
		case LOAD_SUCCESS:
			addDataToAdapter(mBBSItemList);
			mPullRefreshListView.onRefreshComplete();
			break;

		case LOAD_FAIL:
			mAdapter.setNoNet();
			mPullRefreshListView.onRefreshComplete();
			break;

		case PAST_BBS_DATA_LIST:
			break;

		// A timeout is shown the same way as a load failure, with the no-network row and the
		// refresh ended.
		case TIME_OUT:
			mAdapter.setNoNet();
			mPullRefreshListView.onRefreshComplete();
			break;

		case NOT_NET:
			mPullRefreshListView.onRefreshComplete();
			Toast.makeText(getActivity(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
			break;
		case LOADING:
			mAdapter.setLoadingView();
			break;
		case NOT_MORE:
			mPullRefreshListView.onRefreshComplete();
			Toast.makeText(getActivity(), R.string.pull_up_no_more,
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;

		}

	}

	@Override
	protected ArrayListAdapter<?> getAdapter() {
		return mAdapter;
	}

	protected void addDataToAdapter(final List<BBSItemModel> mBBSItemList) {
		if (mBBSItemList != null) {
			// Page 1, or a retry after a timeout, replaces the list; any other page is appended to
			// it.
			if (mPage == 1 || mIsTimeOut) {
				mAdapter.setList(mBBSItemList, 0);
			} else {
				mAdapter.addListEle(mBBSItemList);
			}
			// mPage only advances on a full page of 10, so a short page is fetched again on the
			// next pull-up rather than skipped. This 10 matches mPageSize.
			if (mBBSItemList.size() == 10) {
				mPage++;
			}
		} else {
			mAdapter.setEmptyList(null);
		}
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setRefreshing(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Audio playing from a list item is stopped when the cover leaves the foreground.
		if (BBSMediaPlayer.getMediaPlayer() != null) {
			BBSMediaPlayer.stop();
		}
		MobclickAgent.onEvent(getActivity(), TAG + "End");
		MobclickAgent.onPause(getActivity());
		LegacyBI.logValueWithParams(getActivity().getClass().getName(), TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onLoadData() {
		// The start events are sent from onLoadData rather than onResume, and they pair with the
		// end events sent in onPause.
		MobclickAgent.onEvent(getActivity(), TAG + "Start");
		MobclickAgent.onResume(getActivity());
		LegacyBI.logValue(getActivity().getClass().getName(), TAG);
	}

	@Override
	protected void onHttpQuerySuccess(String result) {

	}

	@Override
	protected void onHttpQueryFailure(Throwable t, String strMsg) {

	}
	
	@Override
	protected void setIsShowLoadingView() {
		// The cover loads through its own tasks, which never send the base class's dismiss
		// message, so its list must not wait behind the loading view.
		mIsShowLoadingView = false;
	}

	@Override
	protected View getEmptyView() {
		return null;
	}
}
