/*
 * Saves a list's ascending or descending sort choice for a topic id through MySortPreferenceUtils.
 */
package com.hj.dictation.ui.phone;

import android.content.Context;

import com.hj.dictation.util.MySortPreferenceUtils;

public class SortListener {
	public void callBackSort(Context context,String topId, boolean isAsc) {
		MySortPreferenceUtils.setListSort(context, topId, isAsc);
	}
}
