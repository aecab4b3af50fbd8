/*
 * Builds one titled row of program cells. The constructor loads the programs into a
 * SpecialCellAdapter, and each createView call inflates a new row, sets the title and adds one
 * adapter view per item to the container. refresh only notifies the adapter, so cells already
 * added to a built row are not rebuilt.
 */
package com.hj.dictation.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.adapter.SpecialCellAdapter;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.util.UiUtils;

import java.util.ArrayList;

public class ProgramCellView {
	private Context context;
	private LayoutInflater inflater;
	private String title;

	private SpecialCellAdapter adapter;

	/**
	 * The click listener goes to the adapter and is also kept for createView, which sets it on
	 * every cell again; the long-click listener is set only in createView.
	 */
	public ProgramCellView(Activity activity,
			String title,
			ArrayList<Program> items,
			View.OnClickListener specialCellClickListener,
			View.OnLongClickListener specialCellLongClickListener){
		this.context = activity;
		this.title = title;
		inflater = LayoutInflater.from(activity);
		adapter = new SpecialCellAdapter(activity, specialCellClickListener);
		adapter.setItems(items);
		clickListener = specialCellClickListener;
		longClickListener = specialCellLongClickListener;
	}
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	/**
	 * Every item view is created fresh, with no convertView and no parent. Each gets the same
	 * click and long-click listeners and a 10dp left margin.
	 */
	public View createView(){
		View row = inflater.inflate(R.layout.special_row, null);
		TextView tvTitle = (TextView) row.findViewById(R.id.tv_specialrow_title);
		tvTitle.setText(title);
		LinearLayout llSpecials = (LinearLayout) row.findViewById(R.id.ll_specialrow_container);
		for(int i=0;i<adapter.getCount();i++){
			View v = adapter.getView(i, null, null);
			v.setOnClickListener(clickListener);
			v.setOnLongClickListener(longClickListener);
			// The margin is converted from dp to pixels on each pass, for example 20 px at a
			// screen density of 2.
			LinearLayout.LayoutParams params = UiUtils.createLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = UiUtils.dpToPx(context, 10.0F);
			v.setLayoutParams(params);
			llSpecials.addView(v);
		}
		return row;
	}
	public void refresh(){
		adapter.notifyDataSetChanged();
	}
}
