/*
 * Keeps the signed-in user in memory and mirrors it as JSON in preferences, so a subclass instance
 * restores the last user when constructed. login, logout and updateUserInfo each change the
 * in-memory user, notify the registered AccountListeners in insertion order, and then save or
 * remove the stored copy. login and logout also push the user id and token into AppManager. A
 * separate JSON list of recent user names is stored under its own key and capped at a configurable
 * size. Subclasses supply login state, token, device id and remote fetching.
 */
package com.quavivik.framework.account;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.SerializationUtils;
import com.quavivik.framework.app.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录信息管理，管理用户登录状态，提供登录所需参数等服务。<br/>
 * <ul>
 * <li>提供用户信息数据缓存</li>
 * <li>提供登录必要参数，如用户id等</li>
 * <li>提供用户信息改变的回调</li>
 * </ul>
 */
public abstract class AccountManager2<USERINFO extends UserInfo2> {
	private static final String TAG = "AccountManager";

	/**
	 * 用户信息存储在Prefence中的key名
	 */
	private static final String USER_INFO_KEY = "accountmanager_userinfo";

	private static final String USER_NAME_LIST_KEY = "accountmanager_user_name_list";

	private static final int DEFAULT_MAX_HISTORY = 5;

	private static final String DEFAULT_VALUE = null;

	private USERINFO userInfo;

	private List<AccountListener<USERINFO>> listeners = new ArrayList<AccountListener<USERINFO>>();

	/**
	 * Lowering the cap does not trim a stored list at once; addUserName removes only one entry per
	 * call. For example, with 5 stored and the cap set to 3, the next add makes 6 and trims back
	 * to 5.
	 */
	private int maxUserNameCount = DEFAULT_MAX_HISTORY;

	private Context context;

	/**
	 * 从Preference中读取缓存的用户实例
	 * 
	 * @param userInfoClass 用户对象类型
	 */
	protected AccountManager2(Class<USERINFO> userInfoClass) {
		// The context comes from the AppManager singleton, so AppManager must be ready before any
		// subclass is constructed.
		this.context = AppManager.getInstance().getContext();
		userInfo = SerializationUtils.fromJsonCompat(PreferenceClient.getInstance(context).getString(USER_INFO_KEY, DEFAULT_VALUE), userInfoClass);
	}

	public USERINFO getUserInfo() {
		return userInfo;
	}

	/**
	 * 判断用户是否登录
	 */
	public abstract boolean isLogin();

	public abstract String getDeviceId();

	/**
	 * 设置最大用户名缓存个数，当小于等于0时不改变，默认为5
	 * 
	 * @param maxUserNameCount 该参数要大于0，否则无效
	 */
	public void setMaxUserNameCount(int maxUserNameCount) {
		if (maxUserNameCount > 0) {
			this.maxUserNameCount = maxUserNameCount;
		}
	}

	/**
	 * 登录，缓存用户信息并且通知登录成功的监听者
	 * 
	 * @param userInfo 用户信息
	 */
	public void login(USERINFO userInfo) {
		this.userInfo = userInfo;
		// Listeners are iterated directly, so a callback that adds or removes listeners makes the
		// ArrayList iterator throw ConcurrentModificationException.
		for (AccountListener<USERINFO> listener : listeners) {
			listener.onLogin(this.userInfo);
		}
		saveUserInfo();

		// AppManager is updated only after listeners run and the user is saved, so a listener
		// reading AppManager during onLogin still sees the previous id and token.
		AppManager.getInstance().setUserId(userInfo.getUserId());
		AppManager.getInstance().setAccessToken(getToken());
	}

	/**
	 * 退出用户，清空缓存数据并且通知监听者
	 */
	public void logout() {
		userInfo = null;
		for (AccountListener<USERINFO> listener : listeners) {
			listener.onLogout();
		}
		PreferenceClient.getInstance(context).remove(USER_INFO_KEY);

		// 0L is the id AppManager holds while nobody is logged in.
		AppManager.getInstance().setUserId(0L);
		AppManager.getInstance().setAccessToken(null);
	}

	/**
	 * Listeners and the saved JSON both receive the current userInfo object, not newUserInfo, so
	 * onUserInfoUpdate must apply any change to that object before they run.
	 */
	public void updateUserInfo(USERINFO newUserInfo) {
		onUserInfoUpdate(this.userInfo, newUserInfo);
		for (AccountListener<USERINFO> listener : listeners) {
			listener.onUserInfoUpdated(this.userInfo);
		}
		saveUserInfo();
	}

	private void saveUserInfo() {
		PreferenceClient.getInstance(context).putString(USER_INFO_KEY, SerializationUtils.toJsonCompat(userInfo));
	}

	protected abstract void onUserInfoUpdate(USERINFO oldUserInfo, USERINFO newUserInfo);

	/**
	 * 重新获取用户信息
	 * 
	 * @param callback 获取完成的返回函数
	 */
	public abstract void fetchUserInfo(DataCallback<USERINFO> callback);

	/**
	 * 判断用户是否能去登录
	 */
	public abstract boolean canLogin(Context context);

	public void addListener(AccountListener<USERINFO> listener) {
		// Null and already-registered listeners (by equals) are rejected, so each listener is
		// called once per event.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(AccountListener<USERINFO> listener) {
		listeners.remove(listener);
	}

	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * 返回当前用户ID
	 */
	public abstract long getUserId();

	/**
	 * 返回当前用户的登录Token。
	 */
	public abstract String getToken();

	/**
	 * 判断用户登录成功后返回的用户id是否合法
	 */
	public abstract boolean isUserIdValid(long id);

	/**
	 * 添加到最近登录用户名列表中，如果已经存在则移到最后，超过最大个数时移除最早的
	 * 
	 * @param userName 用户名
	 */
	public void addUserName(String userName) {
		List<String> userNameList = getUserNameList();
		if (userNameList == null) {
			userNameList = new ArrayList<String>();
		}
		// For example, [a, b, c] plus b becomes [a, c, b]; with a cap of 3, adding d gives [a, c,
		// b, d] and then drops a, leaving [c, b, d].
		if (userNameList.contains(userName)) {
			userNameList.remove(userName);
		}
		userNameList.add(userName);
		if (userNameList.size() > maxUserNameCount) {
			userNameList.remove(0);
		}

		PreferenceClient.getInstance(context).putString(USER_NAME_LIST_KEY, SerializationUtils.toJsonCompat(userNameList));
	}

	/**
	 * 获取最近登录用户名列表，没有时返回null
	 */
	public List<String> getUserNameList() {
		String jsonCompat = PreferenceClient.getInstance(context).getString(USER_NAME_LIST_KEY, "");
		// A missing or empty stored string yields null rather than an empty list; the token's type
		// tells the helper to build an ArrayList<String>.
		return TextUtils.isEmpty(jsonCompat) ? null : SerializationUtils.fromJsonCompat(jsonCompat, new UserNameListTypeToken(this).getType());

	}

	/**
	 * 用户信息变化回调监听
	 */
	public interface AccountListener<DATA extends UserInfo2> {
		/**
		 * 登录时调用
		 */
		public void onLogin(DATA userInfo);

		/**
		 * 退出时调用
		 */
		public void onLogout();

		/**
		 * 用户信息更新时调用
		 */
		public void onUserInfoUpdated(DATA userInfo);
	}

	/**
	 * 数据返回回调接口
	 */
	public interface DataCallback<DATA extends UserInfo2> {
		/**
		 * 获得用户信息时调用
		 */
		public void onUserInfoFetched(DATA info);
	}
}
