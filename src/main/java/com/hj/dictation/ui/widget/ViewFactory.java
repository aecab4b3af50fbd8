/*
 * Static helpers that each inflate one fixed layout without a parent and return it as a detached
 * view, for use as an empty or loading view. Only the my-programs view wires listeners. Both of
 * its buttons get the same listener, which has to tell them apart by view id. The history view is
 * the only one that catches inflation errors, returning null in that case.
 */
package com.hj.dictation.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hj.dictation.R;

/**
 * 用于制造各种类型的view
 */

public class ViewFactory {

	/**
	 * “我的书架”空DataView
	 * 
	 * @param ctx
	 * @param listen
	 * @return
	 */
	public static View getMyProgramsEmptyView(Context ctx, View.OnClickListener listen) {
		// Inflated without a root, so the layout attributes on the layout's top element take
		// effect only once a parent adds the view.
		View emptyView = LayoutInflater.from(ctx).inflate(R.layout.emptyview_my_programs, null);
		// 设置按钮监听
		emptyView.findViewById(R.id.btn_empty_myPrograms_goProgramsCenter).setOnClickListener(listen);
		emptyView.findViewById(R.id.btn_empty_myPrograms_goSpecial).setOnClickListener(listen);
		return emptyView;
	}

	/**
	 * “节目中心”空DataView
	 * 
	 * @param ctx
	 * @return
	 */
	public static View getProgramsCenterEmptyView(Context ctx) {
		return LayoutInflater.from(ctx).inflate(R.layout.emptyview_programs_center, null);
	}

	/**
	 * “我的历史”空DataView
	 * 
	 * @param ctx
	 * @return
	 */
	public static View getMyHistoryEmptyView(Context ctx) {
		View emptyView = null;
		try {
			emptyView = LayoutInflater.from(ctx).inflate(R.layout.emptyview_my_history, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emptyView;
	}

	/**
	 * “加载中”空DataView
	 *
	 * @param ctx
	 * @return
	 */
	public static View getLoadingView(Context ctx) {
		return LayoutInflater.from(ctx).inflate(R.layout.loading_view, null);
	}

	/**
	 * “本地媒体”空DataView
	 *
	 * @param ctx
	 * @return
	 */
	public static View getLocalMediaEmptyView(Context ctx) {
		return LayoutInflater.from(ctx).inflate(R.layout.emptyview_local_media, null);
	}

	/**
	 * “搜索结果”空DataView
	 *
	 * @param ctx
	 * @return
	 */
	public static View getSearchResultEmptyView(Context ctx) {
		return LayoutInflater.from(ctx).inflate(R.layout.emptyview_search_result, null);
	}
}
