/*
 * Mutable holder for one social login's token, open ID, expiry, refresh token and numeric platform
 * value. toString prints all five fields, the access token included.
 */
package com.quavivik.account.social;

public class SocialLoginInfo {

	public String accessToken;

	public String openID;

	public String expiresIn;

    public String refreshToken;

	public int platformValue;

	@Override
	public String toString() {
        return "Social login info -->accessToken:" + accessToken + ",openID:" + openID + ",expiresIn:" + expiresIn
                + ",refreshToken:" + refreshToken + ",platformValue:" + platformValue;
	}
}
