/*
 * Click listener that empties the search box of the search results fragment. onClick wraps each
 * click in an AspectJ join point, and aspectOnClick passes it to AutoTrackViewUtils.onViewClick.
 * The clear runs only when that call returns false.
 */
package com.hj.dictation.ui;

import android.view.View;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchBoxClearListener implements View.OnClickListener {
	/**
	 * Built once by the static initializer at class load, so onClick always has a static part to
	 * make join points from.
	 */
	private static JoinPoint.StaticPart joinPoint = null;
	final SearchResultProgramsListFragment fragment;

	SearchBoxClearListener(SearchResultProgramsListFragment fragment) {
		this.fragment = fragment;
	}

	private static final void clearSearchBox(SearchBoxClearListener searchBoxClearListener, View view, JoinPoint clickJoinPoint) {
		// The fragment's search box may not exist yet; in that case the click changes nothing.
		if (searchBoxClearListener.fragment.searchbox != null) {
			searchBoxClearListener.fragment.searchbox.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
		aspectOnClick(this, view, clickJoinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) clickJoinPoint, view);
	}

	private static final Object aspectOnClick(SearchBoxClearListener searchBoxClearListener, View view, JoinPoint clickJoinPoint, OnClickAspect onClickAspect, ProceedingJoinPoint proceedingJoinPoint, View panel) {
		boolean isFastDoubleClick = AutoTrackViewUtils.onViewClick(panel);
		// A true result from onViewClick drops the click; aspectOnClick returns null either way.
		if (!isFastDoubleClick) {
			clearSearchBox(searchBoxClearListener, (View) (new Object[]{panel})[0], proceedingJoinPoint);
		}
		return null;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("SearchResultProgramsListFragment.java", SearchBoxClearListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.hj.dictation.ui.SearchResultProgramsListFragment$2", "android.view.View", "v", "", "void"), 200);
	}

	static {
		initJoinPoints();
	}

}
