/*
 * Shows a dialog pinned to the bottom of the window holding a horizontal RecyclerView of icon
 * items, each an image plus a label. Callers queue items with addIconData or addIconDataList and
 * click handlers keyed by item name with addIconExtend or addIconExtendMap. They then call
 * addContentView to inflate and size the window, and refreshContent to attach the adapter.
 * IconAdapter reads the sheet's dataList and mImageFunction directly at bind time, so the sheet
 * and its adapter share that state.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomSheet extends Dialog {
	protected Context mContext;
	
	protected List<IconItem> dataList = new ArrayList<>();
	protected Map<String, View.OnClickListener> extendMap = new HashMap<>();
	
	protected RecyclerView recyclerView;
	protected ImageDisplayFunction mImageFunction;
	
	/**
	 * themeResId goes to Dialog; the one-argument constructor supplies R.style.noTitleDialog.
	 */
	public BottomSheet(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	protected BottomSheet(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public BottomSheet(@NonNull Context context) {
		this(context, R.style.noTitleDialog);
	}
	
	/**
	 * Needs addContentView to have run first, since recyclerView is assigned there. Each call
	 * builds a new adapter, so the list redraws from the current dataList and extendMap.
	 */
	public BottomSheet refreshContent(){
		recyclerView.setAdapter(new IconAdapter(extendMap));
		return this;
	}
	
	public BottomSheet setImageDisplayFunction(ImageDisplayFunction function){
		mImageFunction = function;
		return this;
	}
	
	public BottomSheet addIconData(IconItem item){
		dataList.add(item);
		return this;
	}
	
	public BottomSheet addIconDataList(Collection<IconItem> collection){
		dataList.addAll(collection);
		return this;
	}
	
	public BottomSheet addIconExtend(String name, android.view.View.OnClickListener listener){
		extendMap.put(name, listener);
		return this;
	}
	
	public BottomSheet addIconExtendMap(Map<String, View.OnClickListener> aExtendMap){
		extendMap.putAll(aExtendMap);
		return this;
	}
	
	public RecyclerView getRecyclerView(){
		return recyclerView;
	}
	
	/**
	 * initData runs before the layout is inflated, so subclasses can fill dataList first.
	 * MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity together make the window span the
	 * screen width and sit on its lower edge.
	 */
	public BottomSheet addContentView(){
		initData();
		setContentView(R.layout.dialog_bottom_sheet);
		Window window = getWindow();
		if(window != null){
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		recyclerView = (RecyclerView) findViewById(R.id.bottom_sheet_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		return this;
	}
	
	protected void initData(){
		
	}
	
	/**
	 * Equality and hashing use name alone, so two items with the same name and different icons
	 * count as equal. As an inner class, it needs an enclosing sheet instance to be created.
	 */
	public class IconItem{
		String url;
		@DrawableRes int iconRes;
		String name;
		
		@Override
		public boolean equals(Object o) {
			if(o instanceof IconItem && ((IconItem) o).name != null){
				return ((IconItem) o).name.equals(this.name);
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return this.name.hashCode();
		}
	}
	
	/**
	 * The constructor stores the map by reference, so it is the sheet's own extendMap, and later
	 * additions to it are seen at the next bind.
	 */
	protected class IconAdapter extends RecyclerView.Adapter<VH>{
		protected Map<String, View.OnClickListener> extendMap = new HashMap<>();
		
		public IconAdapter(Map<String, View.OnClickListener> extendMap) {
			this.extendMap = extendMap;
		}
		
		@Override
		public VH onCreateViewHolder(ViewGroup parent, int viewType) {
			return new VH(View.inflate(getContext(), R.layout.dialog_bottom_item, null));
		}

		@Override
		public void onBindViewHolder(VH holder, int position) {
			if(dataList == null){
				return;
			}
			
			// A null or empty url selects the drawable resource. Otherwise the image is left to
			// mImageFunction, and if none is set the ImageView is not updated.
			IconItem data = dataList.get(position);
			if(TextUtils.isEmpty(data.url)){
				holder.mImageView.setImageResource(data.iconRes);
			}else if(mImageFunction != null){
				mImageFunction.show(holder.mImageView, data.url);
			}
			
			holder.mTextView.setText(data.name);
			
			// An item whose name has no entry gets a null listener, which also clears any listener
			// left on a recycled item view.
			View.OnClickListener l = extendMap.get(data.name);
			holder.itemView.setOnClickListener(l);
			
		}

		@Override
		public int getItemCount() {
			return dataList == null ? 0 : dataList.size();
		}
		
	}
	
	public static class VH extends RecyclerView.ViewHolder{
		ImageView mImageView;
		TextView mTextView;
		
		VH(View itemView) {
			super(itemView);
			mImageView = (ImageView) itemView.findViewById(R.id.icon);
			mTextView = (TextView) itemView.findViewById(R.id.icon_description);
		}
	}
	
	public interface ImageDisplayFunction{
		public void show(ImageView imageView, String url);
	}
}
