/*
 * Implements BaseAdapter over a List held by reference. The count and the items read that list
 * directly, and getView creates a row only when no recycled view is given but binds every time.
 * setData swaps the list and tells the view to refresh.
 */
package com.quavivik.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表 Adapter：子类用 onNewItemView 建立条目的 View(复用 convertView 时不再建立)，用 onBindItemView 填写数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public T getItemAt(int index) {
        // No bounds check: an index past the end throws from the list itself.
        return mList.get(index);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = onNewItemView(LayoutInflater.from(mContext), parent);
        }
        // Binding also runs on recycled views, so onBindItemView must set every field it uses, not
        // only the ones that differ from the default.
        onBindItemView(view, getItemAt(position), position, parent);
        return view;
    }

    protected abstract View onNewItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindItemView(View view, T data, int position, ViewGroup parent);
}
