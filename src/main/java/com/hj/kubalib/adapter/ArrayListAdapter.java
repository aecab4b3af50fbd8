package com.hj.kubalib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are made by onNewItemView and filled by onBindItemView; the subclass
 * holds the list and answers getCount and getItem.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected final Activity mActivity;
	private final LayoutInflater mInflater;

	public ArrayListAdapter(Activity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	public abstract View onNewItemView(LayoutInflater inflater, ViewGroup parent);

	public abstract void onBindItemView(View itemView, T model, int position, ViewGroup parent);

	@Override
	public abstract T getItem(int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView != null ? convertView : onNewItemView(mInflater, parent);
		onBindItemView(itemView, getItem(position), position, parent);
		return itemView;
	}
}
