/*
 * Gson TypeToken subclass that captures ArrayList<String> as a runtime Type, which AccountManager2
 * uses to read back the stored user-name list.
 */
package com.quavivik.framework.account;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class UserNameListTypeToken extends TypeToken<ArrayList<String>> {
	final AccountManager2 manager;

	UserNameListTypeToken(AccountManager2 manager) {
		super();
		this.manager = manager;
	}
}
