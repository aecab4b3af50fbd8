/*
 * Static factories inflate placeholder views for empty lists, search results and loading. Each
 * layout is inflated with no parent, so the layout params of its root are dropped, and the caller
 * must add the returned view to a container that supplies them.
 */
package com.hj.dictation.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hj.dictation.R;

public class EmptyViews {

	/**
	 * Both buttons share one click listener, so that listener must tell them apart by view id.
	 */
	public static View createMyProgramsEmpty(Context context, View.OnClickListener clickListener){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.emptyview_my_programs, null);
		View btnGoProgram = view.findViewById(R.id.btn_empty_myPrograms_goProgramsCenter);
		btnGoProgram.setOnClickListener(clickListener);
		View btnGoSpecial = view.findViewById(R.id.btn_empty_myPrograms_goSpecial);
		btnGoSpecial.setOnClickListener(clickListener);
		return view;
	}
	public static View createProgramsCenterEmpty(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.emptyview_programs_center, null);
	}
	/**
	 * Unlike the other factories, this one catches and prints inflation failures and then returns
	 * null, so callers must handle a null view.
	 */
	public static View createMyHistoryEmpty(Context context){
		View view = null;
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.emptyview_my_history, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	public static View createLoadingView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.loading_view, null);
	}
	
	public static View createLocalMediaEmpty(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.emptyview_local_media, null);
	}
	
	public static View createSearchResultEmpty(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.emptyview_search_result, null);
	}
	
}
