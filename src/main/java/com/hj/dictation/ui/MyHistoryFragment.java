/*
 * Shows the signed-in user's dictation listening history in a pull-to-refresh list, loading pages
 * from the network and falling back to records stored in the local database. A login-status
 * monitor, registered in onCreate and unregistered in onDestroy, calls loginStatusChanged;
 * onResume calls it too. That method rebuilds the adapter, switches between the login prompt and
 * the content panel, and starts a refresh. isLogin also fills the inherited url and
 * paramsWithoutPage fields, so it must run before super.queryNetData. Tapping a row opens the
 * detail screen from a single cached record, or otherwise fetches the record over HTTP through
 * DetailCallback.
 */
package com.hj.dictation.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hj.dictation.R;
import com.hj.dictation.adapter.HistoryAdapter;
import com.hj.dictation.adapter.ListBaseAdapter;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.model.History;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.receiver.LoginStatusMonitor;
import com.hj.dictation.ui.phone.DictationDetailActivity;
import com.hj.dictation.ui.widget.EmptyViews;
import com.hj.dictation.util.HttpUtils;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.UiUtils;
import com.quavivik.account.AccountManager;
import com.quavivik.common.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryFragment extends
		BaseListFragmentWithAutoPage implements LoginStatusMonitor.LoginStatusListener {
	public static final String TAG = MyHistoryFragment.class.getSimpleName();

	/**
	 * Created in onCreate and used for both cached article details and cached history rows.
	 */
	DbManager dbManager;

	private FrameLayout fl_needLogin;
	private FrameLayout fl_content;

	private ProgressDialog pd;

	private HistoryAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_my_history, container, false);
		view.setBackgroundColor(Color.WHITE);

		fl_needLogin = (FrameLayout) view
				.findViewById(R.id.fl_myHistory_needLogin);
		fl_loadingView = (FrameLayout) view.findViewById(R.id.fl_myHistory_loadingView);
		// Clearing first keeps exactly one loading view in the container if the view is created
		// again.
		fl_loadingView.removeAllViews();
		fl_loadingView.addView(getLoadingView());

		fl_content = (FrameLayout) view.findViewById(R.id.fl_myHistory_content);
		// updateView runs isLogin, so for a signed-in user the request url and parameters are
		// already set by the log line below.
		updateView();

		Button btn_login = (Button) view.findViewById(R.id.btn_emptyview_login);
		btn_login.setOnClickListener(new LoginHistoryClickListener(this));

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(android.R.id.list);

		// getEmptyView returns null here; a real empty view is set only later, when no data can be
		// shown.
		mPullRefreshListView.setEmptyView(getEmptyView());

		initPullRefreshListView();

		pd = UiUtils.createProgressDialog(getActivity(), R.string.loading);

		Logger.verbose("onCreateView()" + (paramsWithoutPage == null ? "null"
				: paramsWithoutPage.get("lang")));

		initActionBar();

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String articleId = (String) view.getTag(R.id.tag_history_articleId);

		// Only a single cached match opens at once; zero or several matches fall back to a network
		// fetch.
		List list = dbManager.getDetailsById(articleId);
		if ((list != null) && (list.size() == 1)) {
			goToDictationDetailActivity((DictationDetail) list.get(0));
		} else {
			getDictatilDetailFromNet(articleId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dbManager = new DbManager(getActivity());
		loginReceiver = new LoginStatusMonitor(getActivity());
		loginReceiver.setListener(this);
		loginReceiver.register();
	}

	private void initActionBar() {
		// If the host is not an AppCompatActivity the cast throws, and the exception is only
		// logged.
		try {
			AppCompatActivity actionBarActivity = (AppCompatActivity) getActivity();
			if (actionBarActivity != null) {
				ActionBar actionBar = actionBarActivity.getSupportActionBar();
				if (actionBar != null) {
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				}
			}
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loginReceiver.unregister();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list is rebuilt and reloaded each time the fragment
		// returns.
		loginStatusChanged();
	}

	LoginStatusMonitor loginReceiver;

	@Override
	protected View getEmptyView() {
		return null;
	}

	@Override
	protected void queryNetData(boolean append) {
		// Besides the check, isLogin refreshes url and paramsWithoutPage for the current user;
		// when signed out only the refresh spinner is stopped.
		if (!isLogin()) {
			mPullRefreshListView.onRefreshComplete();
			return;
		}

		if (NetworkUtils.isNetworkConnected(getActivity())) {
			super.queryNetData(append);
		} else {
			mPullRefreshListView.setEmptyView(EmptyViews.createMyHistoryEmpty(getActivity()));
		}

		// Reached on both the online and offline paths once the user is signed in.
		uiHandler.sendEmptyMessage(MessageWhat.MSG_LOADING_FINISH);
	}

	@Override
	protected void onHttpQuerySuccess(String content) {
		// A null body falls back to the database, while an empty string means the server has no
		// history.
		if (content == null) {
			queryDatabase();
		} else if (content.equals("")) {
			mPullRefreshListView.setEmptyView(EmptyViews.createMyHistoryEmpty(getActivity()));
		} else {
			ArrayList<History> list = JsonMaker.getHistData(content);
			if ((list != null) && (list.size() > 0)) {
				dbManager.replaceHistory(list);
				// The first page replaces the list contents; later pages are appended.
				if (page == 1) {
					mAdapter.setItems(list);
				} else {
					mAdapter.appendItems(list);
				}
				// Ten matches the pageSize sent in the request: a short page, say 7 items, is the
				// last one, so pull-up loading is turned off; a full page of 10 advances page for
				// the next request.
				if (list.size() < 10) {
					setPullUpRefreshEnable(false);
				} else {
					page++;
				}
			} else if ((list == null) || (list.size() == 0))
				queryDatabase();
		}
	}

	@Override
	protected void onHttpQueryFailure(Throwable error, String content) {
		Logger.debug("请求网络错误：" + "Throwable=" + error.toString() + ",arg1="
				+ content);
		// Network errors fall back to whatever history is stored locally.
		queryDatabase();
	}

	@Override
	protected void initAdapter() {
		// A fresh adapter on each call means a login change drops rows shown for the previous
		// user.
		mAdapter = new HistoryAdapter(getActivity());
		listView.setAdapter(mAdapter);
	}

	@Override
	protected ListBaseAdapter<?> getAdapter() {
		return mAdapter;
	}

	private void updateView() {
		if (isLogin()) {
			fl_needLogin.setVisibility(View.GONE);
			fl_content.setVisibility(View.VISIBLE);
		} else {
			fl_needLogin.setVisibility(View.VISIBLE);
			fl_content.setVisibility(View.GONE);
		}
	}

	// Also prepares the request url and parameters for the logged-in user.
	private boolean isLogin() {
		boolean isLoginUser = false;

		// The pageSize of 10 set here must agree with the last-page check in onHttpQuerySuccess.
		if (AccountManager.instance().isLogin()) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", "" + AccountManager.instance().getUserId());
			param.put("lang", "all");
			param.put("pageIndex", "1");
			param.put("pageSize", Integer.toString(10));
			url = "http://dictation.example/api/Mobile.ashx/?op=GetUserListenList3&version=3";
			paramsWithoutPage = param;
			isLoginUser = true;
		}

		return isLoginUser;
	}

	@Override
	public void loginStatusChanged() {
		// The adapter is replaced before the panels are updated and before any refresh is started,
		// so new results go into the new adapter.
		initAdapter();
		updateView();

		if(AccountManager.instance().isLogin()){
			mPullRefreshListView.setRefreshing();
			queryNetData(true);
		}
	}

	private void queryDatabase() {
		ArrayList list = null;
		long userid = AccountManager.instance().getUserId();
		// A user id of zero or below skips the database, so the empty view is shown.
		if (userid > 0) {
			list = dbManager.getHistoryByUser("" + userid);
		}
		if ((list == null) || (list.size() == 0)) {
			Logger.debug("本地也没有数据，显示空页面");
			mPullRefreshListView.setEmptyView(EmptyViews.createMyHistoryEmpty(getActivity()));
		} else {
			mAdapter.setItems(list);
		}
	}

	private void getDictatilDetailFromNet(String id) {
		// This local url shadows the inherited field, leaving the history request url unchanged.
		String url = "http://dictation.example/api/Mobile.ashx/?op=GetListen3&version=3";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);

		HttpUtils.post(url, map, new DetailCallback(this));
	}

	/**
	 * The detail screen receives a one-item list with position 0.
	 */
	final void goToDictationDetailActivity(DictationDetail detail) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		ArrayList<DictationDetail> list = new ArrayList<DictationDetail>();
		list.add(detail);
		bundle.putInt("item_position", 0);
		bundle.putParcelableArrayList("item_list", list);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), DictationDetailActivity.class);
		startActivity(intent);
	}

	private static final class MessageCodes {
		static final int SHOW_LOADING = 0;
		static final int DISMISS_LOADING = 1;
		static final int NO_NETWORK = 3;
	}

	/**
	 * Holds the fragment only through a weak reference, so pending messages do not keep it alive.
	 */
	static class PdHandler extends Handler {

		WeakReference<MyHistoryFragment> fragmentRef;

		PdHandler(MyHistoryFragment fragment) {
			fragmentRef = new WeakReference<MyHistoryFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MyHistoryFragment fragment = fragmentRef.get();
			switch (msg.what) {
			case MessageCodes.SHOW_LOADING:
				fragment.pd.show();
				break;
			case MessageCodes.DISMISS_LOADING:
				fragment.pd.dismiss();
				break;
			case MessageCodes.NO_NETWORK:
				UiUtils.showShortToast(fragment.getActivity(),
						R.string.no_network);
				break;
			default:
				break;
			}
		}
	};
	MyHistoryFragment.PdHandler pdUIHandler = new MyHistoryFragment.PdHandler(this);

}
