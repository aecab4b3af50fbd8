/*
 * Builds one titled row of program items. The constructor loads the programs into a
 * SpecialProgramsAdapter and keeps the click and long-click listeners. getView inflates the
 * special_row layout, sets the title, asks the adapter for one item view per position and appends
 * each to the row's LinearLayout container. notifyAdapter only forwards to the adapter; the item
 * views already placed in a returned row were built by the getView call that made it.
 */
package com.hj.dictation.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.adapter.SpecialProgramsAdapter;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.util.UIUtils;

import java.util.ArrayList;

public class SpecialHorizontalScrollView {

	private Context ctx;
	// 标题
	private String specialTitle;
	// layout装配器
	private LayoutInflater layoutInflater;

	private SpecialProgramsAdapter mAdapter;
	private View.OnClickListener onClickListener;
	private View.OnLongClickListener onLongClickListener;

	public SpecialHorizontalScrollView(Activity activity, String specialTitle,
			ArrayList<Program> programs, View.OnClickListener onClickListener,
			View.OnLongClickListener onLongClickListener) {
		this.ctx = activity;
		this.specialTitle = specialTitle;

		layoutInflater = LayoutInflater.from(activity);

		// The adapter receives the click listener too, and getView sets it again on every item
		// view, so each item reports clicks to this same listener.
		mAdapter = new SpecialProgramsAdapter(activity, onClickListener);
		mAdapter.setList(programs);

		this.onClickListener = onClickListener;
		this.onLongClickListener = onLongClickListener;
	}

	public View getView() {

		// Inflated with a null parent, so each call returns a new, detached row that the caller
		// has to attach itself.
		View rootView = layoutInflater.inflate(R.layout.special_row, null);
		TextView tv_title = (TextView) rootView
				.findViewById(R.id.tv_specialrow_title);
		tv_title.setText(specialTitle);

		final LinearLayout container = (LinearLayout) rootView
				.findViewById(R.id.ll_specialrow_container);

		// No convertView is passed, so every call builds all items anew; two getView calls give
		// two independent rows.
		for (int i = 0; i < mAdapter.getCount(); i++) {

			View itemView = mAdapter.getView(i, null, null);
			itemView.setOnClickListener(onClickListener);
			itemView.setOnLongClickListener(onLongClickListener);
			// -2 is the value of LayoutParams.WRAP_CONTENT, used here for both width and height.
			LinearLayout.LayoutParams lp = UIUtils.getLllp(-2, -2);
			lp.leftMargin = UIUtils.dip2px(ctx, 10);
			itemView.setLayoutParams(lp);

			container.addView(itemView);
		}
		return rootView;
	}

	public void notifyAdapter() {
		mAdapter.notifyDataSetChanged();
	}
}
