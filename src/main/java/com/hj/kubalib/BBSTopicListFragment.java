package com.hj.kubalib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hj.kubalib.adapter.ArrayListAdapter;
import com.hj.kubalib.adapter.BBSItemAdapter;
import com.hj.kubalib.data.model.BBSItemModel;
import com.hj.kubalib.data.net.HttpAsynTask;
import com.hj.kubalib.util.BBSUtil;
import com.hj.kubalib.util.JsonMaker;
import com.quavivik.account.AccountManager;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * The topics of one board (BBSLanguageFragmentNewActivity), or the signed-in user's own topics
 * (BBSMyFragmentActivity), ten a page; a topic opens its reply page.
 */
public class BBSTopicListFragment extends BaseListFragmentWithAutoPage {

	static final String ARG_BOARD_ID = "boardID";
	static final String ARG_MINE = "mine";
	private static final int PAGE_SIZE = 10;

	private BBSItemAdapter mAdapter;
	private long mBoardId;
	private boolean mMine;
	private boolean mLastPageFull;

	static BBSTopicListFragment newInstance(long boardId, boolean mine) {
		BBSTopicListFragment fragment = new BBSTopicListFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_BOARD_ID, boardId);
		args.putBoolean(ARG_MINE, mine);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBoardId = getArguments().getLong(ARG_BOARD_ID);
		mMine = getArguments().getBoolean(ARG_MINE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPage = 1;
		postTopicsRequest();
	}

	final void postTopicsRequest() {
		long userId = AccountManager.instance().isLogin() ? AccountManager.instance().getUserId() : 0;
		Hashtable<String, Serializable> params = BBSUtil.generateHotBBS(mBoardId, userId, mPage, PAGE_SIZE);
		params.put(ARG_MINE, mMine);
		new HttpAsynTask(getActivity()) {
			@Override
			protected void onRequestSucess(String result) {
				List<BBSItemModel> items = JsonMaker.fromJson(result, new TypeToken<List<BBSItemModel>>() {
				}.getType());
				if (getActivity() == null) {
					return;
				}
				if (items == null || (items.isEmpty() && mPage == 1)) {
					mAdapter.setEmptyList(null);
				} else if (mPage == 1) {
					mAdapter.setList(items, 0);
				} else {
					mAdapter.addListEle(items);
				}
				mLastPageFull = items != null && items.size() == PAGE_SIZE;
				if (mLastPageFull) {
					mPage++;
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			protected boolean onRequestFailed(int errorId, String errorDes) {
				mPullRefreshListView.onRefreshComplete();
				if (mAdapter.isEmpty()) {
					mAdapter.setNoNet();
				}
				return false;
			}
		}.execute(params);
	}

	@Override
	protected void queryNetData(boolean refresh) {
		if (!mLastPageFull && mPage > 1) {
			// the last page was short: there is no next one
			mPullRefreshListView.onRefreshComplete();
			Toast.makeText(getActivity(), R.string.pull_up_no_more, Toast.LENGTH_SHORT).show();
		} else if (isNet()) {
			postTopicsRequest();
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String topicID = (String) view.getTag(R.id.tag_bbsItem);
		if (topicID == null) {
			return;
		}
		if (isNet()) {
			Intent intent = new Intent(getActivity(), BBSLanguageReplyFragmentActivity.class);
			intent.putExtra("key_reply_topicid", topicID);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void setIsShowLoadingView() {
		mIsShowLoadingView = false;
	}

	@Override
	protected View getEmptyView() {
		return null;
	}

	@Override
	protected void initAdapter() {
		mAdapter = new BBSItemAdapter(getActivity());
		mAdapter.setLoadingView();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void addListHeaderView(ListView lv) {
	}

	@Override
	protected void onHttpQuerySuccess(String result) {
	}

	@Override
	protected void onHttpQueryFailure(Throwable error, String content) {
	}

	@Override
	protected ArrayListAdapter<?> getAdapter() {
		return mAdapter;
	}
}
