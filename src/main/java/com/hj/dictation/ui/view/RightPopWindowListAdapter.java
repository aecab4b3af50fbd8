/*
 * Adapter for the right popup list of topics, where each item is a Hashtable read by its
 * "TopicName" key. The row whose name equals the keyword captured at construction is highlighted.
 * setData replaces or extends the list, so callers must refresh the list view themselves.
 */
package com.hj.dictation.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.ui.ProgramsCenterFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressWarnings("rawtypes")
public class RightPopWindowListAdapter extends BaseAdapter {
	private List data = null;
	private ViewHolder viewHolder = null;
	private LayoutInflater mInflater;
	private ProgramsCenterFragment.KeywordObj keyword = null;
	private String keywordValue = null;

	public RightPopWindowListAdapter(Context context, List data,
			ProgramsCenterFragment.KeywordObj keyword) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.keyword = keyword;
		// The keyword text is copied once, so later changes to keyword.keyword do not move the
		// highlight.
		keywordValue = keyword.keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.adapte_list_right_item, null);
			viewHolder = new ViewHolder();
			viewHolder.setView(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = viewHolder.getView();
		}
		
		// String concatenation turns a missing TopicName into the text "null" rather than
		// throwing.
		Hashtable htable = (Hashtable) getItem(position);
		String tocName = "" + htable.get("TopicName");

		TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
		titleTV.setText(tocName);
		
		// Rescans the whole list for every row drawn.
		int currentPositon = scanCurrentKeywordPosition(data, keywordValue);
		if (currentPositon == position) {
			titleTV.setSelected(true);
			view.setBackgroundResource(R.drawable.pic_line_item_selected);
		} else {
			titleTV.setSelected(false);
			view.setBackgroundResource(R.drawable.pic_line_item_white);
		}
		return view;
	}
	
	/**
	 * reload swaps in the new list. Otherwise items are appended to the current list, which may be
	 * the list the caller passed to the constructor.
	 */
	public void setData(ArrayList data,boolean reload){
		if(reload){
			this.data = data;
		}else{
			for(int i = 0;i<data.size();i++){
				this.data.add(data.get(i));
			}
		}
	}

	/**
	 * Returns the first index whose TopicName equals keywordValue, or 0 when nothing matches. For
	 * names [A, B, C], keyword "B" gives 1, while "D" gives 0 and so highlights the first row.
	 */
	public int scanCurrentKeywordPosition(List data, String keywordValue) {
		int size = data.size();
		for (int i = 0; i < size; i++) {
			Hashtable htable = (Hashtable) data.get(i);
			String tocName = "" + htable.get("TopicName");
			if (tocName.equals(keywordValue)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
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
