package com.quavivik.doraemon.listener;

import android.content.Context;

import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.ResourceItem;

import java.util.List;

/**
 * Checks and downloads resource updates. Only the overload taking a ResultListener hands back a
 * check result. The deprecated checks return nothing.
 */
public interface UpdateManager {
	
	/**
	 * 是否存在更新
	 * 
	 * @param resourceItem
	 * @return BaseResource
	 */
	public BaseResource getUpdateResult(Context context, ResourceItem resourceItem);
	
	/**
	 * 执行下载操作
	 * 
	 * @param items
	 */
	public void downloadUpdates(Context context, List<ResourceItem> items);
	
	/**
	 * 执行更新操作
	 * 
	 * @param items 
	 * @deprecated 
	 */
	@Deprecated
	public void checkUpdates(Context context, List<ResourceItem> items);
	
	/**
	 * 执行更新操作
	 * 
	 * @param resourceItem
	 * @deprecated 
	 */
	@Deprecated
	public void checkUpdate(Context context, ResourceItem resourceItem);
	
	/**
	 * 执行更新操作
	 * 
	 * @param resourceItem
	 * @param resultListener 
	 */
	public void checkUpdate(Context context, ResourceItem resourceItem, ResultListener resultListener);
	
}
