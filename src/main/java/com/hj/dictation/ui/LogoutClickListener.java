/*
 * Sidebar logout handler: it logs the account out through AccountManager, then asks the
 * SidebarMenuFragment to refresh its login display.
 */
package com.hj.dictation.ui;

import android.view.View;

import com.quavivik.account.AccountManager;

/**
 * 侧边栏“注销”按钮：退出登录并刷新侧边栏的登录状态
 */
class LogoutClickListener implements View.OnClickListener {

	final SidebarMenuFragment fragment;

	LogoutClickListener(SidebarMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AccountManager.instance().logout(fragment.getActivity());
		// Runs after the logout, so the refresh reads the logged-out state.
		fragment.updateLoginState();
	}
}
