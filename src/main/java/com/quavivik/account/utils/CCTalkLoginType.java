/*
 * Maps each login kind to a fixed integer code.
 */
package com.quavivik.account.utils;

public enum CCTalkLoginType {

	UNKNOWN(0), ACCOUNT(2), THIRD_PARTY(4), TRIAL(5);

	private int mIndex;

	private CCTalkLoginType(int index) {
		this.mIndex = index;
	}

	/**
	 * Returns the code for a type. UNKNOWN falls past the switch to 0, and a null type throws
	 * NullPointerException at the switch.
	 */
	public static int valueOf(CCTalkLoginType type) {
		switch (type) {
		case ACCOUNT:
			return ACCOUNT.value();
		case THIRD_PARTY:
			return THIRD_PARTY.value();
		case TRIAL:
			return TRIAL.value();
		}
		return 0;
	}

	public int value() {
		return this.mIndex;
	}
}
