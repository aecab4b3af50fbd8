/*
 * Shows a paged list of programs, filtered by language, level and a keyword pair, and refreshes it
 * when a broadcast changes the level or keyword. Each broadcast writes the new filter into
 * paramsWithoutPage and starts a pull-down refresh. queryNetData either passes a cleared reload to
 * the base class or runs LoadCacheTask, which picks between cache and network off the UI thread.
 * Network and cached JSON both pass through onHttpQuerySuccess, which fills the adapter and
 * advances page.
 */
package com.hj.dictation.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.adapter.ListBaseAdapter;
import com.hj.dictation.adapter.ProgramsAdapter;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.provider.JsonCache;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.ui.phone.ProgramDetailActivity;
import com.hj.dictation.ui.widget.EmptyViews;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.StringAndDateUtils;
import com.quavivik.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 课程列表Fragment
 */
public class ProgramListFragment extends BaseListFragmentWithAutoPage {

	public static final String TAG = ProgramListFragment.class.getSimpleName();

	private String tempLang;

	private String lang;// 语言类型

	private String cateParentID;// 关键字父级ID

	private String cateID;// 关键字ID

	private String level;// 难度级别

	private ProgramsAdapter mAdapter;

	private DbManager dbManager;

	public ProgramListFragment() {
	}

	/**
	 * Missing cateID or cateParentID become empty strings here; LoadCacheTask later swaps empty
	 * values for "0" before building cache keys.
	 */
	public ProgramListFragment(String url, Map<String, String> params) {
		super(url, params);
		setRetainInstance(true);
		lang = params.get("lang");
		level = params.get("level");
		cateID = StringAndDateUtils.nullToEmpty(params.get("cateID"));
		cateParentID = StringAndDateUtils.nullToEmpty(params.get("cateParentID"));
	}

	private ChangeLevelReceiver changeLevelReceiver = new ChangeLevelReceiver();

	private ChangeKeywordReceiver changeKeywordTypeReceiver = new ChangeKeywordReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dbManager = new DbManager(this.getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both receivers are registered on each activity in onAttach and unregistered in onDetach,
		// so the two calls must stay paired.
		activity.registerReceiver(changeLevelReceiver, CommunicationUtils.getLevelChangeIntentFilter());
		activity.registerReceiver(changeKeywordTypeReceiver, CommunicationUtils.getKeywordIDChangeIntentFilter());
	}

	private class ChangeLevelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1 and is ignored, so level 0 is accepted but an absent level
			// changes nothing; so does the level already shown (the spinner's first selection).
			int selectKeywordLevel = intent.getIntExtra("change_level_level", -1);
			if (selectKeywordLevel > -1 && !String.valueOf(selectKeywordLevel).equals(level)) {
				level = String.valueOf(selectKeywordLevel);
				// The change must go into paramsWithoutPage, because LoadCacheTask reloads the
				// fields from this map.
				paramsWithoutPage.put("level", level);
				pullDownToRefreshData();
				listView.setAdapter(mAdapter);
			}
			Logger.verbose("lang=" + lang + "," + new Date().getTime());
		}
	}

	private class ChangeKeywordReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String selectKeyword = StringAndDateUtils.nullToEmpty(intent
					.getStringExtra("change_keyword_value"));
			String selectKeywordParentId = StringAndDateUtils.nullToEmpty(intent
					.getStringExtra("change_keyword_parent_id"));
			// Empty or missing extras are stored as "0", so clearing the keyword sends cateID=0
			// and cateParentID=0.
			cateID = selectKeyword.equals("") ? "0" : selectKeyword;
			cateParentID = selectKeywordParentId.equals("") ? "0" : selectKeywordParentId;
			paramsWithoutPage.put("cateID", cateID);
			paramsWithoutPage.put("cateParentID", cateParentID);
			pullDownToRefreshData();
			listView.setAdapter(mAdapter);
		}
	}

	private boolean offline;// 是否处于离线模式。

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// offline is set only here, so LoadCacheTask keeps using the network state sampled at this
		// point.
		offline = !NetworkUtils.isNetworkConnected(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.getActivity().unregisterReceiver(changeLevelReceiver);
		this.getActivity().unregisterReceiver(changeKeywordTypeReceiver);
	}

	@Override
	protected void queryNetData(boolean isClearDatas) {

		// Any request that does not clear the data first runs LoadCacheTask.
		if (isClearDatas) {
			super.queryNetData(isClearDatas);
		} else {
			new LoadCacheTask().execute();
		}
	}

	@Override
	protected void onHttpQuerySuccess(String response) {
		if (response != null) {

			ArrayList<Program> programs = JsonMaker.getProgramData(response);
			if (programs != null) {
				// The cache key joins cateID and cateParentID, e.g. "12" and "3" give "123".
				// showCacheJsonData reads with the same key.
				JsonCache.getInstance(getActivity()).setProgramsJsonCacheFile(lang, Integer.toString(page), level,
						cateID + cateParentID, response);
				if (dbManager != null && programs.size() != 0)
					dbManager.insertPrograms(programs);

				if (page == 1) {
					if (AppConfig.ad && (programs.size() > 2)) {
						// With the ad flag set and at least three programs, a null entry goes in
						// at index 2, so 10 programs reach the adapter as 11 items.
						programs.add(2, null);
					}
					mAdapter.setItems(programs);

				} else {
					mAdapter.appendPrograms(programs);
				}
				//数量小于每页的请求个数表示已经没有课程了
				if (programs.size() < 10) {
					setPullUpRefreshEnable(false);
				} else {
					// A page of 10 or more items moves page from 1 to 2, so the next query and
					// cache key use page 2. A shorter page stops pull-up loading and leaves page
					// as it is.
					page++;
				}
			}

			// This is reached only for a non-null response; a null one leaves the refresh
			// indicator untouched.
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setRefreshing(false);
		}

	}

	@Override
	protected void onHttpQueryFailure(Throwable throwable, String content) {

		Logger.debug("请求网络错误：" + "Throwable=" + throwable.toString() + ",arg1=" + content);
		// The cached JSON for the same page and filter is shown, then pull-up is turned off even
		// if the cache held a full page.
		showCacheJsonData();
		setPullUpRefreshEnable(false);
	}

	@Override
	protected ListBaseAdapter<?> getAdapter() {

		return mAdapter;
	}

	@Override
	protected void initAdapter() {

		mAdapter = new ProgramsAdapter(getActivity());
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The Program is read from the row's view tag, not from the adapter position.
		Program result = (Program) view.getTag(R.id.tag_program);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item_detail", result);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), ProgramDetailActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected View getEmptyView() {
		return EmptyViews.createProgramsCenterEmpty(getActivity());
	}

	/**
	 * 不联网请求缓存的Json
	 */
	final void showCacheJsonData() {
		// Cached JSON is handled exactly like a network response, so it is cached again, inserted
		// into the database again and can advance page.
		String cache = JsonCache.getInstance(getActivity()).getProgramsJsonCacheFile(lang, Integer.toString(page),
				level, cateID + cateParentID);
		onHttpQuerySuccess(cache);
		uiHandler.sendEmptyMessage(MessageWhat.MSG_LOADING_FINISH);
	}

	class LoadCacheTask extends AsyncTask<Void, Void, Boolean> {
		final ProgramListFragment fragment = ProgramListFragment.this;

		@Override
		protected Boolean doInBackground(Void... params) {

			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			lang = paramsWithoutPage.get("lang");
			level = paramsWithoutPage.get("level");
			cateID = StringAndDateUtils.nullToEmpty(paramsWithoutPage.get("cateID")).equals("") ? "0"
					: paramsWithoutPage.get("cateID");
			cateParentID = StringAndDateUtils.nullToEmpty(paramsWithoutPage.get("cateParentID")).equals("") ? "0"
					: paramsWithoutPage.get("cateParentID");

			// The result is true when offline or when this page's cache has not expired. It is
			// false only when online with an expired cache.
			return offline ? true
					: JsonCache.getInstance(getActivity())
							.isProgramsDateExpiry(lang, Integer.toString(page), level, cateID + cateParentID) ? false
							: true;
		}

		protected void onPostExecute(Boolean cached) {
			handleResult(cached);

		}

		protected void handleResult(Boolean cached) {

			try {
				FragmentActivity aty = getActivity();
				// If the task finishes after the fragment is detached, there is no activity and
				// the result is dropped.
				if (null != aty) {
					aty.runOnUiThread(new CacheOrNetRefreshRunnable(this, cached));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
