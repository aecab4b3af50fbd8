/*
 * Keeps the bundle-install ad data in a lazily created singleton. startLoadBindInstallData
 * launches a BindInstallThread, and that thread's callback stores the parsed object.
 * getBindInstallData later returns the object after pruning apps that are already installed. Until
 * the thread has delivered, getBindInstallData returns null.
 */
package com.hj.function.guidle;

import android.content.Context;

import com.hj.function.guidle.BindInstallObject.AdListItem;
import com.hj.utils.SpreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 捆绑安装管理类 
 * 捆绑安装相关操作都经由该类<BR>
 *
 */
public class BindInstallManager {
	
	private static BindInstallManager sBundleInstallManager; 
	private BindInstallObject mBindInstallObject; //绑定的静默请求回来数据
	
	public static BindInstallManager getInstance(){
		if(sBundleInstallManager == null)
			sBundleInstallManager =new BindInstallManager();
		return sBundleInstallManager;
	}
	
	/**
	 * 异步获取广告数据
	 */
	public void startLoadBindInstallData(Context context){
		new BindInstallThread(context,new BindInstallThread.BindInstallCallback() {
			
			@Override
			public void bindInstallDataCallback(BindInstallObject bindInstallData) {
				// Runs on the worker thread and replaces the whole object, so a later load
				// overwrites earlier data.
				mBindInstallObject = bindInstallData;
			}
		}).start();
	}
	
	/**
	 * 获取绑定捆绑安装数据集合<BR>
	 */
	public BindInstallObject getBindInstallData(Context context){
		try {
			if(mBindInstallObject != null){
				
				List<AdListItem> adLists = mBindInstallObject.getAdList();
				if(adLists != null){
					ArrayList<AdListItem> tempDeletes = new ArrayList<AdListItem>();
					for (AdListItem adListItem : adLists) {
						boolean isExistappisdisplay = adListItem.getAdExistappisdisplay();
						String packageName = adListItem.getPackageName();
						// Items whose flag is false are dropped when their package is already
						// installed, and items whose flag is true always stay. A null flag throws
						// when unboxed, and the catch below then leaves the list unpruned.
						if(!isExistappisdisplay && SpreadUtils.isAlreadyInstallApp(context, packageName)){
							tempDeletes.add(adListItem); //消除掉已经存在的
						}
					}
					// Removal is deferred to here because removing inside the for-each would throw
					// ConcurrentModificationException. This mutates the stored list, so later
					// calls see the already filtered result.
					adLists.removeAll(tempDeletes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBindInstallObject;
	}
	
}
