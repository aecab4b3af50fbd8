/*
 * Editor action listener on the search box. It starts a program search with the trimmed text
 * unless that text is blank, and it consumes every action.
 */
package com.hj.dictation.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.hj.dictation.util.StringAndDateUtils;

class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
	final SearchResultProgramsListFragment fragment;

	SearchEditorActionListener(SearchResultProgramsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = v.getText().toString();
		if (!StringAndDateUtils.isBlank(keyword)) {
			// Trimming happens after the blank check, so "  cat " searches for "cat".
			keyword = keyword.trim();
			fragment.beginSearchProgram(keyword);
		}
		// 返回true表示此事件已处理
		return true;
	}

}
