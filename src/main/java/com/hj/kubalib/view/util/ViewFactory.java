/*
 * Inflates standalone views from library layouts, one empty-state view and one loading view, each
 * with no parent, so the caller supplies layout params.
 */
package com.hj.kubalib.view.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hj.kubalib.R;

public class ViewFactory {

	
	public static View getProgramsCenterEmptyView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.emptyview_programs_center, null);
	}

	
	public static View getLoadingView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.loading_view,
				null);
	}

}
