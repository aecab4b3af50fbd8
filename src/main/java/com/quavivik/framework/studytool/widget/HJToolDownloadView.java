/*
 * A horizontal row of tool entry views separated by a vertical divider, filled from ToolItemType
 * values or ToolItem objects. Each item becomes an HJToolsEntryItemView with equal weight, so the
 * entries share the width evenly. Initialisation stores an application-level context, initialises
 * ToastUtils and gives ApkFileManager a context if it has none. A static count of attached views
 * decides when the shared StudyEntryManager listeners are cleared.
 */
package com.quavivik.framework.studytool.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.framework.studytool.R;
import com.quavivik.framework.studytool.download.ApkFileManager;
import com.quavivik.framework.studytool.download.StudyEntryManager;
import com.quavivik.framework.studytool.entity.ToolItem;
import com.quavivik.framework.studytool.entity.ToolItemType;
import com.quavivik.framework.studytool.entity.ToolItemUtil;
import com.quavivik.framework.studytool.util.ToastUtils;

public class HJToolDownloadView extends LinearLayout{

	private Context mContext;
	
	private boolean mIsDivideLineShow = true;
	
	/**
	 * Shared by all instances: counts how many of these views are currently attached to a window
	 * in the process.
	 */
	private static int sAttachedCount = 0;
	
	public HJToolDownloadView(Context context) {
		super(context);
		init(context);
	}
	
	public HJToolDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HJToolDownloadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		// An Activity is swapped for its application context, so the context handed to ToastUtils
		// and to the static ApkFileManager field is not the Activity itself.
		if(context instanceof Activity){
			mContext = context.getApplicationContext();
		}else{
			mContext = context;
		}
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(getResources().getDrawable(R.drawable.st_divider_line_vertical));
		//初始化ToastUtils
		ToastUtils.init(mContext);
		// Only the first view to initialise sets this context; later views leave an existing one
		// in place.
		if(ApkFileManager.mContext == null){
			ApkFileManager.mContext = mContext;
		}
	}
	
	public void addItems(ToolItemType ... toolItemTypes){
		if(toolItemTypes != null){
			for(ToolItemType toolItemType : toolItemTypes){
				addItem(toolItemType);
			}
		}
	}
	
	private void addItem(ToolItemType toolItemType){
		if(toolItemType != null){
			ToolItem toolItem = ToolItemUtil.getToolItem(toolItemType);
			addItem(toolItem);
		}
	}

	public void addItems(ToolItem ... toolItems){
		if(toolItems != null){
			for(ToolItem toolItem : toolItems){
				addItem(toolItem);
			}
		}
	}
	
	private void addItem(ToolItem toolItem){
		if(toolItem != null){
			HJToolsEntryItemView itemView =  new HJToolsEntryItemView(getContext());
			itemView.initToolsAppInfo(toolItem.getPackageName(), toolItem.getToolScheme(), toolItem.getToolName(), 
					toolItem.getToolIconRes(), toolItem.getToolAppUrl(), toolItem.getDownloadIconRes());
			// Weight 1 on every child splits the row's width equally, e.g. three items each take a
			// third.
			addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		}
	}
	
	/**
	 * Matches children by their view tag, so an item is found only if its view's tag equals the
	 * package name. Returns null for an empty name or when no child matches.
	 */
	public HJToolsEntryItemView getItem(String packageName){
		HJToolsEntryItemView entryItemView = null;
		if(!TextUtils.isEmpty(packageName)){
			final int size = getChildCount();
			for(int i = 0 ; i < size ; i++){
				View child = getChildAt(i);
				if(packageName.equals(child.getTag())){
					entryItemView = (HJToolsEntryItemView)child;
					break;
				}
			}
		}
		return entryItemView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		sAttachedCount++;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears every listener registered on the shared manager once no download view
		// remains attached.
		sAttachedCount--;
		if(sAttachedCount <= 0){
			sAttachedCount = 0;
			StudyEntryManager.getInstance().clearAllToolEntryChangeListener();
		}
		super.onDetachedFromWindow();
	}
	
	public void setDivideLineShow(boolean show){
		mIsDivideLineShow = show;
		setShowDividers(SHOW_DIVIDER_NONE);
	}
	
	
	
}
