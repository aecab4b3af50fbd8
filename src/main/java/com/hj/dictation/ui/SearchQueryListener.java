/*
 * Search view listener that ignores text changes. On submit it starts a program search for a
 * non-blank query when a network is connected; offline it shows a toast instead.
 */
package com.hj.dictation.ui;

import android.support.v7.widget.SearchView;
import android.widget.Toast;

import com.hj.dictation.util.StringAndDateUtils;
import com.quavivik.common.util.NetworkUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	final ProgramsCenterFragment fragment;

	SearchQueryListener(ProgramsCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves typing to SearchView's default handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		//在用户最终确认搜索内容的时候此方法会被调用
		if(!StringAndDateUtils.isBlank(query)){
			if(NetworkUtils.isNetworkConnected(fragment.getActivity())){
				// Unlike the editor listener, the query is passed on without trimming.
				fragment.beginSearchProgram(query);
			}else{
				Toast.makeText(fragment.getActivity(), "对不起，没有网络连接哦！", Toast.LENGTH_SHORT).show();
			}
		}
		// true marks the submit as handled, even when the query was blank or the device was
		// offline.
		return true;
	}

}
