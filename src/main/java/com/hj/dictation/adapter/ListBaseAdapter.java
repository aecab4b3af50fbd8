/*
 * Base list adapter holding an activity and an ArrayList of items, with subclasses supplying only
 * getView. Count, item and id all derive from the list, and a null list counts as empty. Each
 * setItems call notifies observers.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected Activity activity;
	protected ListView listView;
	protected ArrayList<T> items;

	public ListBaseAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when items are inserted before it.
		return position;
	}

	public ArrayList<T> getItems() {
		return items;
	}

	/**
	 * Copies the array into a new list and routes it through setItems(ArrayList), so subclass
	 * overrides of that overload also run.
	 */
	public void setItems(T[] items) {
		ArrayList<T> _items = new ArrayList<T>(items.length);
		for (T item : items)
			_items.add(item);
		setItems(_items);
	}

	/**
	 * Stores the given list by reference, without copying it.
	 */
	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
