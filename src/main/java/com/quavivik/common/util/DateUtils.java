/*
 * Formats and parses dates with SimpleDateFormat patterns, shifts dates by calendar days with
 * GregorianCalendar, and measures differences in days, hours, minutes or seconds. Each method
 * builds its own formatter or calendar per call, so calls share no state. Parsing helpers fail in
 * different ways: some return null, 0, -1 or an empty string, while others let the exception
 * escape. The yyyy-MM-dd parser parseYearMonthDay feeds the day-offset and day-count methods, and
 * daysBetweenCalendars is the core of every day count.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Date Utilities. Convenience wrapper around {@link Date} and
 * {@link Calendar}.
 */
public final class DateUtils {

	/**
	 * Returns the given date formatted as
	 * <code>yyyy-MM-dd HH:mm:ss</code>
	 * 
	 * @param d java.util.Date object
	 * @return date String in the given format
	 */
	public static String formatDateTime(Date d) {
		// Uses the default locale and time zone, e.g. 5 March 2021 at 9:07:03 gives 2021-03-05
		// 09:07:03.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateformat.format(d).trim();
	}

	public static String formatTodayWithSeparator(String separator) {
		// The separator goes into the pattern unquoted, so letters in it would be read as pattern
		// letters; "/" gives e.g. 2021/03/05.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd");
		return dateformat.format(new Date()).trim();
	}

	public static String formatDateWithSeparator(Date d, String separator) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd");
		return dateformat.format(d).trim();
	}

	/**
	 * Keeps everything before the first space of the trimmed input, e.g. " 2021-03-05 09:07:03"
	 * gives "2021-03-05"; input with no space comes back trimmed, and null throws.
	 */
	public static String extractDatePart(String day) {
		String result = day.trim();
		int position = result.indexOf(" ");
		if (position > 0) {
			result = result.substring(0, position);
			result = result.trim();
		}
		return result;
	}

	/**
	 * Reads the text as epoch milliseconds, e.g. "0" is 1 January 1970 UTC; null or non-numeric
	 * text yields null because the parse error is swallowed.
	 */
	public static Date parseTimestamp(String timestamp) {
		Date ret = null;
		if (timestamp != null) {
			try {
				Long milliseconds = Long.parseLong(timestamp);
				ret = new Date(milliseconds.longValue());
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String getCurrentYearMonth() {
		// March 2021 formats as 2021年03月, in the default time zone.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月");
		return dateformat.format(new Date()).trim();
	}

	public static String formatYearMonthCn(Date d) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月");
		return dateformat.format(d).trim();
	}

	public static String getCurrentDayCn() {
		// Zero-padded day of month with the 日 suffix, e.g. the 5th gives 05日.
		SimpleDateFormat dateformat = new SimpleDateFormat("dd日");
		return dateformat.format(new Date()).trim();
	}

	public static String formatDayCn(Date d) {
		SimpleDateFormat dateformat = new SimpleDateFormat("dd日");
		return dateformat.format(d).trim();
	}

	/**
	 * The pattern is checked when the formatter is built, so an invalid pattern throws
	 * IllegalArgumentException here.
	 */
	public static String formatDateWithPattern(Date d, String pattern) {
		SimpleDateFormat dateformat = new SimpleDateFormat(pattern);
		return dateformat.format(d).trim();
	}

	/**
	 * Compares both dates formatted to the whole second, so dates within the same second count as
	 * unchanged even if their milliseconds differ; any exception while formatting is reported as
	 * false.
	 */
	public static boolean isDateChanged(Date previous, Date date) {
		boolean changed = false;
		try {
			String previousDate = formatDateTime(previous);
			String cdate = formatDateTime(date);
			if (!previousDate.equals(cdate)) {
				changed = true;
			}
		} catch (Exception ex) {
			changed = false;
		}
		return changed;
	}

	/**
	 * Returns the given date formatted as <code>HH:mm:ss</code>
	 * 
	 * @param d java.util.Date object
	 * @return time in given format (HH:mm:ss)
	 */
	public static String formatTimeOnly(Date d) {
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
		return dateformat.format(d).trim();
	}

	public static String getCurrentTimeOnly() {
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
		return dateformat.format(new Date()).trim();
	}

	/**
	 * Only the calendar's instant is used; the formatter applies the default time zone, not the
	 * calendar's own zone.
	 */
	public static String formatCalendarTime(Calendar c) {
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
		return dateformat.format(c.getTime()).trim();
	}

	public static String formatHourMinute(Date d) {
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
		return dateformat.format(d).trim();
	}

	public static Date getNow() {
		return new Date();
	}

	/**
	 * Adds one calendar day, so the wall-clock time is kept across a daylight-saving change rather
	 * than adding exactly 24 hours.
	 */
	public static Date getNextDay(Date today) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(today);
		cal.add(Calendar.DATE, 1);
		return cal.getTime();
	}

	/**
	 * Negative values move backwards and months and years roll over, e.g. 2021-01-31 plus 1 gives
	 * 2021-02-01.
	 */
	public static Date addDays(Date day, int days) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(day);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	/**
	 * Parses the date part of yyyy-MM-dd input, dropping any time after a space, and returns the
	 * shifted date, e.g. "2021-02-27" with 2 gives "2021-03-01"; malformed input throws.
	 */
	public static String addDaysToDateString(String yyyymmdd, int days) {
		Date day = DateUtils.addDays(parseYearMonthDay(yyyymmdd), days);
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		return dateformat.format(day).trim();
	}

	/**
	 * Same shift as addDaysToDateString with a chosen separator, but any failure, including
	 * malformed input, returns an empty string.
	 */
	public static String addDaysFormatted(String yyyymmdd, int days, String separator) {
		String datetime = "";
		try {
			Date day = DateUtils.addDays(parseYearMonthDay(yyyymmdd), days);
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd");
			datetime = dateformat.format(day).trim();
		} catch (Exception ex) {
			return datetime;
		}
		return datetime;
	}

	public static String addDaysFormattedDate(Date day, int days, String separator) {
		day = DateUtils.addDays(day, days);
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd");
		return dateformat.format(day).trim();
	}

	/**
	 * Returns null when the text does not match; parsing is lenient, so an out-of-range field such
	 * as month 13 rolls into the next year instead of failing.
	 */
	public static Date parseDateWithPattern(String value, String pattern) {
		Date result = null;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			result = format.parse(value);
		} catch (ParseException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Returns the month number in <code>yyyy-mm-dd</code>
	 * 
	 * @return String
	 */
	public static String extractMonth(String yearMonthDay) {
		// Second '-'-separated token, e.g. "2021-03-05" gives "03"; fewer than two tokens throws
		// NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(yearMonthDay, "-");
		tokenizer.nextToken();
		return tokenizer.nextToken();
	}

	/**
	 * Return the year from the date <code>yyyy-mm-dd</code>
	 * 
	 * @return String
	 */
	public static String extractYear(String yearMonthDay) {
		// First '-'-separated token; input without '-' comes back whole, and empty input throws
		// NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(yearMonthDay, "-");
		return tokenizer.nextToken();
	}

	/**
	 * Method to get a list of Strings from "1" to "12" representing the months
	 * of the year.
	 * 
	 * @return Vector of String
	 */
	public static Vector getMonthNumbers() {
		// A new Vector is built on every call, so callers may change it without affecting others.
		Vector list = new Vector();
		list.add("1");
		list.add("2");
		list.add("3");
		list.add("4");
		list.add("5");
		list.add("6");
		list.add("7");
		list.add("8");
		list.add("9");
		list.add("10");
		list.add("11");
		list.add("12");
		return list;
	}

	/**
	 * Method to get a list of Strings from "01" to "12" representing the
	 * months of the year.
	 * 
	 * @return Vector of String
	 */
	public static Vector getMonthNumbersPadded() {
		Vector list = new Vector();
		list.add("01");
		list.add("02");
		list.add("03");
		list.add("04");
		list.add("05");
		list.add("06");
		list.add("07");
		list.add("08");
		list.add("09");
		list.add("10");
		list.add("11");
		list.add("12");
		return list;
	}

	/**
	 * Splits the date part on '-' into year, month and day, decrementing the month because
	 * Calendar months start at 0; e.g. "2021-03-05 10:00" becomes 2021, 2, 5, which is midnight on
	 * 5 March 2021 local time. The calendar is lenient, so "2021-02-30" becomes 2 March.
	 */
	private static Date parseYearMonthDay(String yyyymmdd) {
		String datepart = yyyymmdd;
		int _position = datepart.trim().indexOf(" ");
		if (_position > 0) {
			datepart = datepart.substring(0, _position);
		}
		StringTokenizer tokenizer = new StringTokenizer(datepart, "-");
		int year = Integer.parseInt(tokenizer.nextToken());
		int month = Integer.parseInt(tokenizer.nextToken()) - 1;
		int day = Integer.parseInt(tokenizer.nextToken());
		Calendar cal = new GregorianCalendar(year, month, day);
		return cal.getTime();
	}

	/**
	 * Seconds since local midnight from the Date field getters, e.g. 01:02:03 gives 3600 + 120 + 3
	 * = 3723.
	 */
	public static long getSecondsOfDay() {
		Date c = new Date();
		return c.getHours() * 60 * 60 + c.getMinutes() * 60 + c.getSeconds();
	}

	/**
	 * 将一个Long毫秒数转为yyyy-MM-dd HH:mm:ss格式的可读时间
	 * 
	 * @param millis
	 */
	public static String formatMillis(Long millis) {
		// Formats in the default time zone; a null Long throws when it is unboxed.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date(millis));
	}

	/**
	 * 字符型时间转换为毫秒数（yyyy-MM-dd HH:mm:ss）
	 * 
	 * @param timeStr 字符型时间
	 */
	public static long parseDateTimeMillis(String timeStr) {
		// Returns 0 when the text does not match yyyy-MM-dd HH:mm:ss, the same value the epoch
		// instant itself would give.
		long ctime = 0;
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = formatter.parse(timeStr);
			ctime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ctime;
	}

	/**
	 * 分pattern解析时间
	 * @param timeStr
	 * @param pattern
	 */
	public static long parseDateTimeMillisWithPattern(String timeStr, String pattern) {
		// An empty pattern, or a parse failure with the given pattern, falls back to the
		// yyyy-MM-dd HH:mm:ss parser, which returns 0 if that fails as well. The China locale
		// affects only text fields such as month or weekday names.
		long ctime = 0;
		if (TextUtils.isEmpty(pattern)) {
			ctime = parseDateTimeMillis(timeStr);
		} else {
			DateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
			try {
				Date date = formatter.parse(timeStr);
				ctime = date.getTime();
			} catch (ParseException e) {
				ctime = parseDateTimeMillis(timeStr);
			}
		}
		return ctime;
	}

	// 获取指定String的星期天数，返回0-6，如果异常，返回-1；
	public static int getWeekdayOfString(String datetime) {
		// Picks the parser by shape: a space in the trimmed text plus a colon selects the
		// date-time format, anything else the date-only format, e.g. "2021-03-05 09:00:00" versus
		// "2021-03-05".
		if (datetime == null || datetime.equals("")) {
			return -1;
		}
		int position = datetime.trim().indexOf(" ");
		int day = -1;
		if (position > 0 && datetime.indexOf(":") > 0) {
			day = getWeekdayOfDateTimeString(datetime);
		} else {
			day = getWeekdayOfDateString(datetime);
		}
		return day;
	}

	// 获取指定 yyyy-mm-dd String 的星期天数，返回0-6，如果异常，返回-1；
	public static int getWeekdayOfDateString(String dateStr) {
		int day = -1;
		try {
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			date = formater.parse(dateStr);
			calendar.setTime(date);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6;
			// e.g. 2021-03-05, a Friday, gives 5.
			day = calendar.get(Calendar.DAY_OF_WEEK);
			day = day - 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	// 获取指定 yyyy-mm-dd hh:mm:ss String 的星期天数，返回0-6，如果异常，返回-1；
	public static int getWeekdayOfDateTimeString(String dateStr) {
		int day = -1;
		try {
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = formater.parse(dateStr);
			calendar.setTime(date);
			day = calendar.get(Calendar.DAY_OF_WEEK);
			day = day - 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	public static long daysBetweenCalendars(Calendar cal1, Calendar cal2) {
		Date date1 = cal1.getTime();
		Date date2 = cal2.getTime();
		// Each instant is shifted by its zone and daylight offsets to local wall-clock millis, so
		// the division counts local days. Integer division truncates toward zero: 23 hours apart
		// gives 0, and cal1 36 hours before cal2 gives -1.
		long millis1 = date1.getTime() + cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET);
		long millis2 = date2.getTime() + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET);
		// 86,400,000 milliseconds per day, which still fits in an int.
		int diff = 1000 * 3600 * 24;
		return (millis1 - millis2) / diff;
	}

	/**
	 * Both strings are read as local midnight, so the result is an exact day count of first minus
	 * second, e.g. "2021-03-05" and "2021-03-01" give 4; malformed input prints the trace and
	 * returns 0.
	 */
	public static long daysBetweenDateStrings(String yyyymmdd, String yyyymmdd_second) {
		long days = 0;
		try {
			Date date1 = parseYearMonthDay(yyyymmdd);
			Date date2 = parseYearMonthDay(yyyymmdd_second);
			Calendar cal1 = new GregorianCalendar();
			cal1.setTime(date1);
			Calendar cal2 = new GregorianCalendar();
			cal2.setTime(date2);
			days = daysBetweenCalendars(cal1, cal2);
		} catch (Exception ex) {
			ex.printStackTrace();
			return days;
		}
		return days;
	}

	/**
	 * Unlike the string version, the times of day are kept, so a partial day is truncated away.
	 */
	public static long daysBetweenDates(Date date1, Date date2) {
		long days = 0;
		try {
			Calendar cal1 = new GregorianCalendar();
			cal1.setTime(date1);
			Calendar cal2 = new GregorianCalendar();
			cal2.setTime(date2);
			days = daysBetweenCalendars(cal1, cal2);
		} catch (Exception ex) {
			ex.printStackTrace();
			return days;
		}
		return days;
	}

	public static long millisBetween(Date first, Date second) {
		// Positive when first is later than second.
		return first.getTime() - second.getTime();
	}

	/**
	 * Return the day from the date string <code>yyyy-mm-dd</code>
	 * 
	 * @return String
	 */
	public static String extractDay(String yearMonthDay) {
		// Third '-'-separated token; only '-' splits, so "2021-03-05 10:00" gives "05 10:00".
		StringTokenizer tokenizer = new StringTokenizer(yearMonthDay, "-");
		tokenizer.nextToken();
		tokenizer.nextToken();
		return tokenizer.nextToken();
	}

	/**
	 * Truncates toward zero, e.g. 90 minutes apart gives 1 and -90 minutes gives -1.
	 */
	public static long hoursBetween(Date first, Date second) {
		return millisBetween(first, second) / (1000 * 3600);
	}

	public static long minutesBetween(Date first, Date second) {
		return millisBetween(first, second) / (1000 * 60);
	}

	public static long secondsBetween(Date first, Date second) {
		return millisBetween(first, second) / 1000;
	}

	/**
	 * Uses only weekday, hour, minute and second and ignores the calendar date, so the result
	 * wraps weekly: Sunday 00:00:10 minus Saturday 23:59:50 gives 10 - (6*86400 + 82800 + 3540 +
	 * 50) = -604780.
	 */
	public static long secondsBetweenFields(Date first, Date second) {
		long firstFields = (first.getDay()) * 24 * 3600 + (first.getHours()) * 3600 + first.getMinutes() * 60
				+ first.getSeconds();
		long secondFields = (second.getDay()) * 24 * 3600 + (second.getHours()) * 3600 + second.getMinutes() * 60
				+ second.getSeconds();
		return firstFields - secondFields;
	}

	public static long millisDifference(Date timeCurent, Date timeStart) {
		// Same computation as millisBetween, positive when timeCurent is later.
		return timeCurent.getTime() - timeStart.getTime();
	}
}
