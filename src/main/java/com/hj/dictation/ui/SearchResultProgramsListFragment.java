/*
 * Paged program search built on BaseListFragmentWithAutoPage. The keywords and page size live in
 * paramsWithoutPage, the base class issues the request, and the reply comes back to
 * onHttpQuerySuccess or onHttpQueryFailure. The first page replaces the adapter's items and later
 * pages are appended; a short page ends paging. A new search from the search box restarts from a
 * cleared list.
 */
package com.hj.dictation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.adapter.ListBaseAdapter;
import com.hj.dictation.adapter.ProgramsAdapter;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.ui.phone.ProgramDetailActivity;
import com.hj.dictation.ui.widget.EmptyViews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索节目的结果列表：上方搜索框可重新搜索，结果分页，点击进入节目详情
 */
public class SearchResultProgramsListFragment extends BaseListFragmentWithAutoPage {

	public static final String TAG = SearchResultProgramsListFragment.class.getSimpleName();

	EditText searchbox;
	private ProgramsAdapter mAdapter;

	public SearchResultProgramsListFragment() {
		super(AppConfig.URL_SEARCH_TOPIC, new HashMap<String, String>());
	}

	/**
	 * The parameters are stored before the fragment is shown, because onCreateView reads the
	 * keywords back into the search box.
	 */
	public static SearchResultProgramsListFragment newInstance(String keywords) {
		SearchResultProgramsListFragment fragment = new SearchResultProgramsListFragment();
		fragment.paramsWithoutPage.put("keywords", keywords);
		fragment.paramsWithoutPage.put("pageSize", Integer.toString(AppConfig.PAGE_SIZE));
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_search_result, container, false);
		searchbox = (EditText) root.findViewById(R.id.et_search_keywords);
		searchbox.setText(paramsWithoutPage.get("keywords"));
		searchbox.setOnEditorActionListener(new SearchEditorActionListener(this));
		root.findViewById(R.id.ib_search_clear).setOnClickListener(new SearchBoxClearListener(this));
		FrameLayout list = (FrameLayout) root.findViewById(R.id.fl_search_list);
		// The base class's list view is inflated into the fl_search_list frame, so it sits below
		// the search controls.
		list.addView(super.onCreateView(inflater, list, savedInstanceState));
		return root;
	}

	/**
	 * 用新的关键词从第一页重新搜索
	 */
	void beginSearchProgram(String keywords) {
		paramsWithoutPage.put("keywords", keywords);
		// The list is emptied before the refresh, so results from the previous keywords are not
		// shown while the new query runs.
		mAdapter.setItems(new ArrayList<Program>());
		pullDownToRefreshData();
	}

	@Override
	protected void onHttpQuerySuccess(String content) {
		ArrayList<Program> programs = JsonMaker.getProgramData(content);
		// A null parse leaves the list and the page number unchanged, but the refresh indicator is
		// still stopped below.
		if (programs != null) {
			if (page == 1) {
				mAdapter.setItems(programs);
			} else {
				mAdapter.appendPrograms(programs);
			}
			// 数量小于每页的请求个数表示已经没有节目了
			if (programs.size() < AppConfig.PAGE_SIZE) {
				// With PAGE_SIZE 20, a reply of 13 programs disables pull-up. A reply of exactly
				// 20 advances page, so the next pull asks for the following page.
				setPullUpRefreshEnable(false);
			} else {
				page++;
			}
		}
		// Called on every success path, so the pull-to-refresh spinner is always stopped.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onHttpQueryFailure(Throwable error, String content) {
		// Any failure stops further paging for this list.
		setPullUpRefreshEnable(false);
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected ListBaseAdapter<?> getAdapter() {
		// Returns null until initAdapter has run.
		return mAdapter;
	}

	@Override
	protected void initAdapter() {
		mAdapter = new ProgramsAdapter(getActivity());
		listView.setAdapter(mAdapter);
	}

	@Override
	protected View getEmptyView() {
		return EmptyViews.createSearchResultEmpty(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The Program is read from the clicked row's tag under tag_program rather than looked up
		// by position.
		Program program = (Program) view.getTag(R.id.tag_program);
		Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
		intent.putExtra(AppConfig.FILTER_ITEM_DETAIL, program);
		startActivity(intent);
		// The right-to-left slide is the reverse of the left-to-right slide that detail screens
		// such as ProgramDetailActivity play when they close.
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
