package com.hj.dictation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.io.model.Program;

/**
 * 选项卡-介绍
 */
public class ProgramSummaryFragment extends BaseFragment {

	private Program item;

	/**
	 * Retaining the instance keeps item across configuration changes; the arguments keep it when
	 * the system recreates the fragment through the no-arg constructor after the process was killed.
	 */
	public ProgramSummaryFragment(Program item) {
		this.item = item;
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		setArguments(args);
		setRetainInstance(true);
	}

	public ProgramSummaryFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (item == null && getArguments() != null) {
			item = (Program) getArguments().getSerializable("item");
		}
		// Without an item no view is created.
		if (item != null) {
			View view = inflater.inflate(R.layout.fragment_program_summary, (ViewGroup) null);
			TextView tvSummary = (TextView) view.findViewById(R.id.tv_program_summary);
			// The leading spaces indent the first line of the summary.
			tvSummary.setText("        " + item.Summary);
			return view;
		}
		return null;
	}

	public static ProgramSummaryFragment newInstance(Program item) {
		return new ProgramSummaryFragment(item);
	}
}
