/*
 * Sidebar click handler that starts the account LoginActivity from the fragment's host activity on
 * every tap.
 */
package com.hj.dictation.ui;

import android.view.View;

import com.quavivik.account.app.LoginActivity;

/**
 * 侧边栏“注册/登录”一栏：打开登录页面
 */
class RegisterOrLoginClickListener implements View.OnClickListener {

	final SidebarMenuFragment fragment;

	RegisterOrLoginClickListener(SidebarMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LoginActivity.start(fragment.getActivity());
	}
}
