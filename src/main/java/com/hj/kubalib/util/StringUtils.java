/*
 * Static helpers for null and blank checks, clock-style time strings, a shortened MD5 hex digest,
 * {n} placeholder filling, and turning server timestamps into dates or relative Chinese phrases
 * such as "3天前". The relative-time methods read the current clock and the dates are formatted in
 * the device's default time zone, so the same input can give different text at different times.
 * Bad input is mostly mapped to an empty string, but timeStampToDate and secondToTime(String)
 * throw on non-numeric text.
 */
package com.hj.kubalib.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class StringUtils {

	/**
	 * string-特殊处理
	 */
	public static String trim(String string) {
		// Null and "" are returned as given, so null stays null.
		if (string == null || string.length() == 0) {
			return string;
		} else {
			return string.trim();
		}
	}

	public static boolean isBlank(Collection<?> obj) {
		return obj == null || obj.size() == 0;
	}

	public static boolean isBlank(final byte[] obj) {
		return obj == null || obj.length == 0;
	}

	public static boolean isBlank(final String obj) {
		// Text made only of whitespace counts as blank, e.g. "  ".
		return obj == null || obj.trim().length() == 0;
	}

	/**
	 * Types other than the four listed throw IllegalArgumentException instead of returning false,
	 * e.g. an Integer or a long[].
	 */
	public static boolean isBlank(Object obj) {

		if (obj == null) {
			return true;
		} else if (obj instanceof String) {
			return ((String) obj).trim().length() == 0;
		} else if (obj instanceof Collection<?>) {
			return ((Collection<?>) obj).size() == 0;
		} else if (obj instanceof byte[]) {
			return ((byte[]) obj).length == 0;
		} else if (obj instanceof int[]) {
			return ((int[]) obj).length == 0;
		} else {
			throw new IllegalArgumentException("undefined type: "
					+ obj.getClass().getName());
		}
	}

	/**
	 * Example: 125 gives minute 2 and remainder 5, so the result is "2:05". Minutes are not
	 * capped, so 3725 gives "62:05".
	 */
	public static String secondToTime(int second) {
		int minute = second / 60;
		int mod_60 = second % 60;

		if (mod_60 < 10) {
			return "" + minute + ":0" + mod_60;
		}

		return "" + minute + ":" + mod_60;

	}

	/**
	 * The 16-byte digest becomes 32 hex characters, and substring(8, 24) keeps the middle 16. The
	 * bytes come from the platform default charset, and any exception, including one from a null
	 * source, leaves "".
	 */
	public static String MD5(String source) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(source.getBytes());
			result = toHex(digest.digest());
			result = result.substring(8, 24);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first, e.g. 0x3A gives "3a".
	 */
	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer(buffer.length * 2);

		for (int i = 0; i < buffer.length; i++) {
			sb.append(Character.forDigit((buffer[i] & 240) >> 4, 16));
			sb.append(Character.forDigit(buffer[i] & 15, 16));
		}

		return sb.toString();
	}

	/**
	 * 格式化听力title
	 * 
	 */
	public static String formatDictationTitle(String title) {

		if (title == null || title.trim().length() == 0) {
			return title;
		} else {
			// ".*?" stops at the first 】: "【a】x【b】y" becomes "x【b】y".
			return title.replaceFirst("【.*?】", "");
		}
	}

	/**
	 * Accepts plain digits or a "/Date(…)/" wrapper, e.g. "/Date(123)/" gives 123. Empty or
	 * non-numeric text gives 0, and so does "/Date(123+0800)/", because "123+0800" fails to parse.
	 */
	private static long progressMS(String dateStr) {

		long ms = 0;
		if (dateStr == null || dateStr.length() == 0)
			return ms;
		if (dateStr.indexOf("/Date(") >= 0 && dateStr.indexOf(")/") >= 0){
			dateStr = dateStr.replace("/Date(", "");
			dateStr = dateStr.replace(")/", "");
		}

		try {
			ms = Long.parseLong(dateStr);
		} catch (NumberFormatException e) {
			return 0;
		}
		return ms;
	}

	@SuppressLint("SimpleDateFormat")
	public static String progressDateUseMSReturnWithYear(String dateStr) {

		String str = "";
		long ms = progressMS(dateStr);
		// A value of 0, whether from an error or a real epoch value, gives "".
		if (ms == 0) {
			return str;
		}

		Date date = new Date(ms);
		SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd");
		str = pattern.format(date);

		return str;
	}

	@SuppressLint("SimpleDateFormat")
	public static String progressDateUseMS(String dateStr) {

		String str = "";
		long ms = progressMS(dateStr);
		if (ms == 0) {
			return str;
		}

		Date date = new Date(ms);
		SimpleDateFormat pattern = new SimpleDateFormat("MM-dd");
		str = pattern.format(date);

		return str;
	}

	public static String secondToTime(String result_time) {

		if (isBlank(result_time)) {
			return "";
		}

		// 构造个时间现在
		long result_timestamp = System.currentTimeMillis() / 1000;

		String datestr = "";

		// BigDecimal throws NumberFormatException for non-numeric text. longValue drops any
		// fraction of a second.
		BigDecimal result_time_bd = new BigDecimal(result_time);
		// 计算跟现在的时间差了多少秒，并且把 帖子发表时间加到 datestr
		datestr = new SimpleDateFormat("yyyy-MM-dd").format(result_time_bd
				.longValue() * 1000);

		// Example: if the offset-corrected span is 3700 seconds, day is 0 and hour is 1, so the
		// result is "1小时前".
		long span = result_timestamp - result_time_bd.longValue();
		// 校正服务器跟本地机的时间差
		span += (60 * 60 * 8);

		// 天
		long secondsPerDay = 60 * 60 * 24;
		long day = span / secondsPerDay;
		span = span % secondsPerDay;

		// 小时
		long secondsPerHour = 60 * 60;
		long hour = span / secondsPerHour;
		span = span % secondsPerHour;

		// 分钟
		long secondsPerMinute = 60;
		long min = span / secondsPerMinute;
		span = span % secondsPerMinute;

		long second = span;

		// When more than 14 days have passed, datestr keeps the yyyy-MM-dd text built above. A
		// span of zero or less falls through to "".
		if (day > 14) {
			// 超过14天时显示日期
		} else if (day <= 14 && day > 0) {
			datestr = String.valueOf(day) + "天前";
		} else if (hour > 0) {
			datestr = String.valueOf(hour) + "小时前";
		} else if (min > 0) {
			datestr = String.valueOf(min) + "分钟前";
		} else if (second > 0) {
			datestr = String.valueOf(second) + "秒前";
		} else {
			datestr = "";
		}

		return datestr;
	}

	@SuppressLint("SimpleDateFormat")
	public static String timeStampToDate(String timeStamp) {
		String string = null;
	   // The timestamp is in milliseconds. Non-numeric text throws NumberFormatException and is
	   // not caught.
	   long lTime = Long.parseLong(timeStamp);
		java.util.Date dtm = new java.util.Date(lTime);
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");  
		string=sd.format(dtm);
		System.out.println("--test--sd+"+string); 
		return string;

	}

	public static String progressDate(String result_time) {

		// The input must hold at least the 19 characters of "yyyy-MM-dd'T'HH:mm:ss". It is parsed
		// in the local time zone.
		if (isBlank(result_time) || result_time.length() < 19) {
			return "";
		}
		if(result_time.indexOf("+")!=-1){
			// Everything from "+" on is cut off, so a zone offset is ignored rather than applied.
			result_time=result_time.substring(0, result_time.indexOf("+"));
		}
		Date date = new Date();

		String datestr = "";

		// date
		Date d1 = new Date();
		Date d2 = date;
		SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		try {
			d1 = pattern.parse(result_time);
		} catch (ParseException e) {

			return datestr;

		}

		long diff = d2.getTime() - d1.getTime();
		long millisPerSecond = 1000;
		long second = diff / millisPerSecond;
		// 天
		long secondsPerDay = 60 * 60 * 24;
		long day = second / secondsPerDay;
		second = second % secondsPerDay;

		// 小时
		long secondsPerHour = 60 * 60;
		long hour = second / secondsPerHour;
		second = second % secondsPerHour;

		// 分钟
		long secondsPerMinute = 60;
		long min = second / secondsPerMinute;
		second = second % secondsPerMinute;

		// More than 14 days gives the text between the first '-' and the 'T', i.e. the month-day
		// part.
		if (day > 14) {
			datestr = result_time
					.substring(result_time.indexOf("-") + 1, result_time
							.indexOf("T"));
		} else if (day <= 14 && day > 0) {
			datestr = String.valueOf(day) + "天前";
		} else if (hour > 0) {
			datestr = String.valueOf(hour) + "小时前";
		} else if (min > 0) {
			datestr = String.valueOf(min) + "分钟前";
		} else {
			// Differences under a minute, and future times whose differences come out negative,
			// both give "1分钟前".
			datestr = "1分钟前";
		}

		return datestr;
	}

	/**
	 * 字符串补占位符 <br>
	 * 例: 输入 "hello {0}  {1}" "a" "b"<br>
	 * 输出 “hello a b”
	 * 
	 */
	public static String format(String str,Object...vars) {
		// Whitespace-only text such as "  " also gives "".
		if (StringUtils.isBlank(str)) {//字符串格式化
			return "";
		}
		if (vars.length == 0) {
			return str;
		}

		Pattern pattern = Pattern.compile("\\{(\\d+)\\}");
		Matcher m = pattern.matcher(str);
		while (m.find()) {
			int index = Integer.parseInt(m.group(1));
			// Indexes past the end of vars are left in place, e.g. "hello {0} {1}" with only "a"
			// gives "hello a {1}". replace swaps every copy of the same placeholder at once.
			if (index < vars.length) {
				str = str.replace(m.group(), vars[index].toString());
			}
		}

		return str;
	}
	/**
	 * null时返回""，非null时，返回原值
	 */
	public static String notNull(String str) {
		return str == null ? "" : str;
	}

}
