/*
 * Process-wide singleton stack of weak references to activities, pushed on creation and removed on
 * destruction, so its top approximates the foreground activity. Because the references are weak,
 * the stack does not keep activities in memory.
 */
package com.quavivik.framework.app;

import android.app.Activity;

import com.quavivik.common.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {

	private static final String TAG = ActivityStack.class.getSimpleName();

	private static ActivityStack INSTANCE = new ActivityStack();

	private Stack<WeakReference<Activity>> activities = new Stack<WeakReference<Activity>>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取正在前台的活动项
	 * 
	 * @return 返回栈顶的活动项，栈为空或引用已被回收时返回null
	 */
	public Activity getTopActivity() {
		LogUtil.debug(TAG, "mActivityStartList = ");
		// Only the top entry is examined; if its activity has been collected, null is returned
		// even when older entries are still alive.
		return activities.isEmpty() ? null : activities.peek().get();
	}

	/**
	 * 活动被创建时入栈
	 * 
	 * @param activity 被入栈的对象
	 */
	public void pushActivity(Activity activity) {
		LogUtil.debug(TAG, "onStartActivity = ");
		activities.push(new WeakReference<Activity>(activity));
	}

	/**
	 * 活动被销毁时将其移出栈(不一定是栈顶)
	 * 
	 * @param activity 被销毁的活动
	 */
	public void popActivity(Activity activity) {
		LogUtil.debug(TAG, "onDestoryActivity = ");
		// Searches from the top down and removes only the first match, so an activity pushed twice
		// loses its newer entry.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).get() == activity) {
				activities.remove(i);
				break;
			}
		}
	}

}
