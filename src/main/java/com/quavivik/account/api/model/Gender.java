/*
 * Maps each gender constant to a fixed int code, which getValue returns.
 */
package com.quavivik.account.api.model;

/**
 * 性别枚举值
 */
public enum Gender {
	UNKNOWN(0),
	MALE(1),
	FEMALE(2);

	private int mValue;

	private Gender(int value) {
		this.mValue = value;
	}

	public int getValue() {
		return this.mValue;
	}
}
