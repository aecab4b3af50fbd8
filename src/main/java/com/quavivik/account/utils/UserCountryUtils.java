/*
 * Decides whether the user appears to be outside China. A non-empty network country ISO from
 * TelephonyManager decides on its own. Otherwise, a locale country other than "cn" means outside,
 * while an empty or "cn" country falls through to a time zone and language test. When the public
 * isTest flag is true, outChina returns the opposite answer.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * @ClassName: UserCountryUtils
 * @Description: 判断用户是否属于海外用户接口
 */
public class UserCountryUtils
{

	public static boolean isTest = false;
	public static final String LANGUAGE_ZH = "zh";
	public static final String CN = "cn";
	public static final String GMT8 = "gmt+08:00";

	public static boolean outChina(Context context)
	{
		if (isTest)
		{
			return !outChinaOriginal(context);
		} else
		{
			return outChinaOriginal(context);
		}
	}

	private static boolean outChinaOriginal(Context context)
	{
		boolean isOutside = false;
		String country = Locale.getDefault().getCountry().toLowerCase();
		String language = Locale.getDefault().getLanguage().toLowerCase();

		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService("phone"));
		String SimcountryIso = telephonyManager.getNetworkCountryIso();
		if (!TextUtils.isEmpty(SimcountryIso))
		{
			isOutside = !CN.equalsIgnoreCase(SimcountryIso);
			return isOutside;
		}
		if (TextUtils.isEmpty(country) || CN.equalsIgnoreCase(country))
		{
			String realTimeZoneDiff = TimeZone.getDefault()
					.getDisplayName(false, TimeZone.SHORT).toLowerCase();
			boolean isCNTimeZone = GMT8.equalsIgnoreCase(realTimeZoneDiff)
					|| realTimeZoneDiff.contains("+0800");
			boolean isZHLanguage = language.contains(LANGUAGE_ZH);
			// Each signal that is present must point to China, and a missing one is ignored. With
			// both present, "gmt+08:00" and "zh" give false (inside), but "gmt+09:00" and "zh"
			// give true. With an empty language only the time zone counts, and with both empty the
			// result is false.
			isOutside = !(((TextUtils.isEmpty(realTimeZoneDiff) || (!TextUtils
					.isEmpty(language)) || (isCNTimeZone)) && ((!TextUtils
					.isEmpty(realTimeZoneDiff)
					|| TextUtils.isEmpty(language) || (isZHLanguage)) && ((TextUtils
					.isEmpty(realTimeZoneDiff))
					|| (TextUtils.isEmpty(language)) || ((isCNTimeZone) && (isZHLanguage))))));
		} else
		{
			isOutside = true;
		}
		return isOutside;
	}
}
