/*
 * SimpleAdapter for the left popup list that marks a single row as selected. The selected row gets
 * a selected title, a visible front-nav icon and a white background. Every other row gets an egg
 * background with the icon hidden. The index comes from the constructor or setSelectedItem.
 */
package com.hj.dictation.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.hj.dictation.R;

import java.util.List;

public class LeftPopWindowListAdapter extends SimpleAdapter {
	private int selectedItem = 0;
	private ViewHolder viewHolder = null;

	

	public LeftPopWindowListAdapter(Context context, List data, int resource,
			String[] from, int[] toh,int currentItem) {
		super(context, data, resource, from, toh);
		selectedItem = currentItem;
	}

	/**
	 * Shows only the next time rows are drawn, because nothing here calls notifyDataSetChanged.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * SimpleAdapter binds data only when a new row is built. A recycled row is taken from the
	 * holder in its tag. The selection styling is then applied in both cases.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = super.getView(position, convertView, parent);
			viewHolder = new ViewHolder();
			viewHolder.setView(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = viewHolder.getView();
		}

		View titleTV = view.findViewById(R.id.titleTV);
		View headIV = view.findViewById(R.id.frontNavIV);

		if (selectedItem == position) {
			titleTV.setSelected(true);
			headIV.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.pic_line_item_white);
		} else {
			titleTV.setSelected(false);
			headIV.setVisibility(View.INVISIBLE);
			view.setBackgroundResource(R.drawable.pic_line_item_egg);
		}
		return view;
	}


	 class ViewHolder {
		private View view = null;

		public void setView(View view) {
			this.view = view;
		}

		public View getView() {
			return this.view;
		}

	}
}
