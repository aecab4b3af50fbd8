/*
 * Static helpers that format Date and Calendar values as strings in fixed patterns, parse such
 * strings back, and measure the gap between two instants in days, hours, minutes or seconds. Each
 * formatter this class builds is created inside the call and uses the default time zone and
 * locale, so no state is shared between calls. String-based day arithmetic first goes through
 * getStrDateToDate, which keeps only the date part, and then hands off to differenceInDays or
 * addDays(Date, int). When parsing fails, a method may return the current time, 0, null, -1 or its
 * input unchanged, depending on the method.
 */
package com.quavivik.pushservice.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

public final class DateUtil {
	/**
	 * 将字符串解析为日期，为空或解析失败时返回当前时间
	 * 
	 * @return 日期
	 */
	public static Date parseDate(String dateValue) {
		// Null or empty input yields the current time, and so does text that does not begin with a
		// yyyy-MM-dd HH:mm:ss value.
		try {
			Date dateT;
			if(dateValue==null||"".equals(dateValue)){
				dateT = new Date();
			}else{
				SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
				dateT = formatter.parse(dateValue);
			}

			return dateT;
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date();
		}
	}
	public static String formatUpdateTime(String updateDate) {
		try {
			// Drops the seconds, so a time part 08:05:59 becomes 08:05; null or empty input gives
			// "", and unparseable text is returned unchanged.
			if (updateDate == null || "".equals(updateDate)) {
				return "";
			} else {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date dateT = formatter.parse(updateDate);
				SimpleDateFormat outFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				updateDate = outFormatter.format(dateT);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return updateDate;
	}
	public static String formatAndroidDate(String sep, int year, int month,
			int day) {
		// Calendar months are zero-based, hence the +1, and no zero padding is added: month 0, day
		// 5 and separator "-" end in "-1-5".
		return year + sep + (month + 1) + sep + day;
	}

	// return year-month-day from date time
	public static String getDateValue(String dateStr) {
		// Keeps the text before the first space of the trimmed string, which is the yyyy-MM-dd
		// part of a date-time; with no space the trimmed input is returned.
		String date = dateStr.trim();
		int in = date.indexOf(" ");
		if (in > 0)
			date = date.substring(0, in).trim();
		return date;
	}

	/**
	 * 将long类型的数据转为date类型
	 * 
	 * @param value
	 * @return
	 */
	public static Date formatLongDate(String value) {
		// Reads value as epoch milliseconds; null input and text that Long.parseLong rejects both
		// give null.
		if (value == null) {
			return null;
		} else {
			Date date = null;
			try {
				Long dvalue = Long.parseLong(value);
				date = new Date(dvalue);
			} catch (Exception e) {

			}
			return date;
		}
	}

	public static String getHourMinute(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(date);
		return dateString.trim();
	}
	public static String getForumShowingDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM??d??HH:mm");
		String dateString = formatter.format(date);
		return dateString.trim();
	}
	private static DateFormat modifyDateFormat(DateFormat df) {
		SimpleDateFormat sdf;
		try {
			sdf = (SimpleDateFormat) df;
		} catch (ClassCastException e) {
			return df;
		}
		String sTemp = sdf.toPattern();
		int iLen = sTemp.length();
		// Inserts "yy" right after the last 'y' of the pattern and applies it to the argument in
		// place, so "yyyy-MM-dd" becomes "yyyyyy-MM-dd"; with no 'y', lastIndexOf gives -1, i
		// becomes 0 and "yy" is prepended.
		int i = sTemp.lastIndexOf('y') + 1;
		sTemp = sTemp.substring(0, i) + "yy"
				+ ((i < iLen) ? sTemp.substring(i, iLen) : "");
		sdf.applyPattern(sTemp);
		return sdf;
	}

	// yyyy-MM-dd HH:mm:ss
	public static String getDateTimeString(Date day) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(day);
		return dateString.trim();
	}

	// like yyyy-mm-dd
	public static String getNowDateString(String sign) {
		// sign is placed between the year, month and day fields, so "/" gives yyyy/MM/dd.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + sign + "MM"
				+ sign + "dd");
		String dateString = formatter.format(new Date());
		return dateString.trim();
	}

	// like yyyy-mm-dd
	public static String getYearMonthDayString(Date date, String sign) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + sign + "MM"
				+ sign + "dd");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	// like 2006.10.22.14.15.20
	public static String getNowDateTimeStringEn() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}
	public static String getNowDateTimeStringEn2() {
		// Produces the yyyy-MM-dd HH:mm:ss form that getStrDateToDate and
		// BookInfoHelper.isNeedBook consume.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}
	
	public static String getNowDateTimeStringEn2NoSecond() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}

	// like 2006-10-22-14-15-20
	public static String getNowDateTimeStringM() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}

	// like 20060822_142022
	public static String getNowDateTimeStringForFile() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}

	public static String getTimeValue(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	public static String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}

	public static String getTimeShow(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date currentTime_1 = cal.getTime();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}

	public static Date getNowDate() {
		return new Date();
	}

	public static String getYearMonth() {
		// Characters outside A-Z and a-z in the pattern are copied literally, so the year and
		// month numbers are followed by the fixed suffix characters.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		String dateString = formatter.format(new Date());
		return dateString.trim();
	}

	public static String getDay() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd日");
		String dateString = formatter.format(new Date());
		return dateString.trim();
	}

	public static String getYearMonth(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	public static String getDay(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd日");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	/**
	 * 获取当前日期(yyyy-MM-dd)
	 */
	public static String getNowDateString() {
		return getNowDateString("-");

	}

	public static Date addAday(Date date) {
		// Calendar.add carries over month and year ends, so the last day of a month advances to
		// the first day of the next.
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		return cal.getTime();
	}

	public static boolean isDifferectDay(Date date1, Date date2) {
		try {
			// Only the local calendar dates are compared: two instants a minute apart across
			// midnight differ, while two instants 23 hours apart on the same date do not. Any
			// exception yields false.
			String date1Value = getYearMonthDayString(date1, "-");
			String date2Value = getYearMonthDayString(date2, "-");
			if (!date1Value.equals(date2Value)) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}

	public static long differenceInDays(Calendar date1, Calendar date2) {
		// Adding each calendar's zone and DST offsets moves both instants onto local wall-clock
		// milliseconds before dividing by the length of a day. Long division truncates toward
		// zero, so 36 hours apart gives 1 and -36 hours gives -1; the result is positive when
		// date1 is later.
		long date1Milliseconds = date1.getTime().getTime() + date1.get(Calendar.ZONE_OFFSET) + date1.get(Calendar.DST_OFFSET);
		long date2Milliseconds = date2.getTime().getTime() + date2.get(Calendar.ZONE_OFFSET) + date2.get(Calendar.DST_OFFSET);
		long result = (date1Milliseconds - date2Milliseconds) / (24 * 60 * 60
				* 1000);
		return result;
	}

	public static long differenceInStrDays(String dateStr1, String dateStr2) {

		// Both strings are reduced to local midnight of their date part, so whole calendar days
		// are counted; malformed input returns 0, the same value as two equal dates.
		try {
			Date date1 = getStrDateToDate(dateStr1);
			Date date2 = getStrDateToDate(dateStr2);
			GregorianCalendar cal1 = new GregorianCalendar();
			cal1.setTime(date1);
			GregorianCalendar cal2 = new GregorianCalendar();
			cal2.setTime(date2);

			return differenceInDays(cal1, cal2);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public static Long differenceDays(String dateStr1,String dateStr2){
		// Does the same computation as differenceInStrDays but reports malformed input as null, so
		// a failure can be told apart from a zero difference.
		try {
			Date date1=getStrDateToDate(dateStr1);
			Date date2=getStrDateToDate(dateStr2);
			GregorianCalendar cal1 = new GregorianCalendar();
			cal1.setTime(date1);
			GregorianCalendar cal2 = new GregorianCalendar();
			cal2.setTime(date2);
			return differenceInDays(cal1,cal2);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static long difference(Date date1, Date date2) {
		long result = date1.getTime() - date2.getTime(); // the miliseconds diff
		return result;
	}

	public static Date addDays(Date date, int days) {
		// A negative days value moves backwards, and Calendar.add handles month and year
		// boundaries.
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	public static String addDays(String dateStr, int days) {
		// getStrDateToDate discards any time of day, and the shifted date is printed as
		// yyyy-MM-dd.
		Date date = getStrDateToDate(dateStr);
		date = addDays(date, days);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	public static String addDays(String dateStr, int days, String sep) {
		Date date = getStrDateToDate(dateStr);
		date = addDays(date, days);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + sep + "MM"
				+ sep + "dd");
		String dateString = formatter.format(date);
		return dateString.trim();

	}

	public static String addDays(Date date, int days, String sep) {
		Date date1 = addDays(date, days);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + sep + "MM"
				+ sep + "dd");
		String dateString = formatter.format(date1);
		return dateString.trim();
	}

	public static Date getStrDateToDate(String dateStr) {

		// Expects year, month and day joined by hyphens, optionally followed by a space and an
		// ignored time. Fewer than three tokens throws NoSuchElementException and non-digits throw
		// NumberFormatException; neither is caught here.
		int in = dateStr.trim().indexOf(" ");
		if (in > 0)
			dateStr = dateStr.substring(0, in);

		StringTokenizer filter = new StringTokenizer(dateStr, "-");
		int year = Integer.parseInt(filter.nextToken());
		int mon = Integer.parseInt(filter.nextToken()) - 1;
		int day = Integer.parseInt(filter.nextToken()); 
		// Builds local midnight from a zero-based month; the lenient default calendar rolls an
		// out-of-range day into the next month instead of failing.
		GregorianCalendar cal = new GregorianCalendar(year, mon, day);
		return cal.getTime();
	}

	public static String getDateDay(String date) {
		// The split is on hyphens only, so for a "yyyy-MM-dd HH:mm:ss" string the third token is
		// "dd HH:mm:ss", not just the day.
		StringTokenizer filter = new StringTokenizer(date, "-");
		filter.nextToken();
		filter.nextToken();
		return filter.nextToken();
	}

	public static String getDateMonth(String date) {
		StringTokenizer filter = new StringTokenizer(date, "-");
		filter.nextToken();
		return filter.nextToken();
	}

	public static String getDateYear(String date) {
		StringTokenizer filter = new StringTokenizer(date, "-");
		return filter.nextToken();
	}

	public static Vector getMonthVector() {
		// Holds the month numbers 1 to 12 without padding; getMonth2Vector gives the two-digit
		// forms.
		Vector v = new Vector();
		v.add("1");
		v.add("2");
		v.add("3");
		v.add("4");
		v.add("5");
		v.add("6");
		v.add("7");
		v.add("8");
		v.add("9");
		v.add("10");
		v.add("11");
		v.add("12");
		return v;
	}

	public static Vector getMonth2Vector() {
		Vector v = new Vector();
		v.add("01");
		v.add("02");
		v.add("03");
		v.add("04");
		v.add("05");
		v.add("06");
		v.add("07");
		v.add("08");
		v.add("09");
		v.add("10");
		v.add("11");
		v.add("12");
		return v;
	}

	public static String getDateStringFromDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	public static String getTimeStringFromDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	public static long getNowTime() {
		// Returns the seconds elapsed since local midnight, so 01:02:03 gives 3723; the Date field
		// getters read the default time zone.
		Date date = new Date();
		return date.getHours() * 3600 + date.getMinutes() * 60
				+ date.getSeconds();
	}

	/**
	 * Counts whole local days since the epoch, so weeks and months do not wrap; each day difference
	 * adds 24*3600 seconds.
	 */
	public static long getTimeSpace(Date date1, Date date2) {
		// getTimezoneOffset is UTC minus local time in minutes, so subtracting it turns each
		// instant into local milliseconds before the day division. For 00:10 against 23:50 of the
		// previous local day this gives 1 day, then 86400 - 23*3600 - 40*60 = 1200 seconds.
		long result = (date1.getTime() - date1.getTimezoneOffset() * 60000L) / 86400000L
				- (date2.getTime() - date2.getTimezoneOffset() * 60000L) / 86400000L;
		return result * 24 * 3600 + (date1.getHours() - date2.getHours()) * 3600
				+ (date1.getMinutes() - date2.getMinutes()) * 60
				+ (date1.getSeconds() - date2.getSeconds());
	}
	
	public static long getTimeSpace2(Date date1,Date date2){
		// Returns the raw millisecond difference, identical to difference(date1, date2).
		return  date1.getTime()-date2.getTime();
	}
	
	/**
	 * 根据一个字符串时间得位Date（精确到秒）
	 * @param dateStr
	 * @return
	 */
	public static Date getStrDateToDateToSeconds(String dateStr){
		// Needs a space between a hyphen-separated date and a colon-separated time with hour,
		// minute and second. A missing space, a missing field or a non-numeric field makes the
		// method return null.
		Date date=null;
		int in = dateStr.indexOf(" ");
		if (in >= 0) {
			try {
				String dayValue = dateStr.substring(0, in).trim();
				String minValue = dateStr.substring(in).trim();
	
				StringTokenizer dayFilter = new StringTokenizer(dayValue, "-");
				int year = Integer.parseInt(dayFilter.nextToken());
				int mon = Integer.parseInt(dayFilter.nextToken()) - 1;
				int day = Integer.parseInt(dayFilter.nextToken());
	
				StringTokenizer minFilter = new StringTokenizer(minValue, ":");
	
				int hour = Integer.parseInt(minFilter.nextToken());
				int min = Integer.parseInt(minFilter.nextToken());
				int second = Integer.parseInt(minFilter.nextToken());
	
				GregorianCalendar cal = new GregorianCalendar(year, mon, day,
						hour, min, second);
				date = cal.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 获取两个时间的差 单位：天数
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static Long getDifferenceDays(Date date1, Date date2) {
		try {
			// Whole days are measured on the local timeline and truncated, so 47 hours apart
			// yields 1; a null date makes setTime throw, which is reported as null.
			GregorianCalendar cal1 = new GregorianCalendar();
			cal1.setTime(date1);
			GregorianCalendar cal2 = new GregorianCalendar();
			cal2.setTime(date2);
			return differenceInDays(cal1, cal2);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取两个时间的差 单位：小时
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long getDifferenceHours(Date date1, Date date2) {
		// Integer division truncates toward zero, so 90 minutes gives 1 and -90 minutes gives -1;
		// the minute and second variants round the same way.
		return difference(date1, date2) / (60 * 60 * 1000);
	}

	/**
	 * 获取两个时间的差 单位：分钟
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long getDifferenceMinutes(Date date1, Date date2) {
		return difference(date1, date2) / (60 * 1000);
	}

	/**
	 * 获取两个时间的差 单位：秒
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long getDifferenceSeconds(Date date1, Date date2) {
		return difference(date1, date2) / 1000;
	}
	
	public static long getDifferenceMinutes(String value,Date date2){
		// When value lacks a space or fails to parse, getStrDateToDateToSeconds returns null and
		// difference throws, and the catch turns that into 99999.
		try{
		Date date1=getStrDateToDateToSeconds(value);
		return difference(date1, date2) / (60 * 1000);
		}catch (Exception e) {
			e.printStackTrace();
			return 99999;
		}
	}

	/**
	 * 根据该时间获取周
	 * 
	 * @param dateValue
	 * @return
	 */
	public static int getDayOfWeekFullTime(String dateValue) {
		try {
			// Calendar.DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 maps Sunday
			// to 0 and Saturday to 6; text that does not parse yields -1.
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			SimpleDateFormat sdfInput = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			date = sdfInput.parse(dateValue);
			calendar.setTime(date);
			return calendar.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static int getDayOfWeekOnlyDay(String dateValue) {
		// Applies the same 0-to-6 mapping to date-only yyyy-MM-dd text.
		try {
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
			date = sdfInput.parse(dateValue);
			calendar.setTime(date);
			return calendar.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static long formatDateStringToLong(String timeString) {
		// On a parse failure this returns 0, which is also the value for the epoch instant itself.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			Date date = df.parse(timeString);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}
	public static String formatDateLongToString(Long timeLong){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeString="";
	
			// A null timeLong throws when it is unboxed for the Date constructor.
			Date date = new Date(timeLong);
			timeString=df.format(date);
		

		return timeString;
	}

	/**
	 * 
	 * classEndTime 格式 2015-01-01
	 * */
	public static long dateFormatStringToLong(String classEndTime) {
		// Appending " 00:00:00" lets the full date-time pattern read a date-only value, giving
		// local midnight in epoch milliseconds; a parse failure leaves 0.
		long time = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date endDate = df.parse(classEndTime + " 00:00:00");
			time = endDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static int getDayOfWeek(String dateValue) {
		// Null or empty input gives -1. Text with both a space and a colon is parsed as yyyy-MM-dd
		// HH:mm:ss, anything else as yyyy-MM-dd.
		if (dateValue == null || dateValue.equals("")) {
			return -1;
		}
		int in = dateValue.trim().indexOf(" ");
		if (in > 0 && dateValue.indexOf(":") > 0)
			return getDayOfWeekFullTime(dateValue);
		else
			return getDayOfWeekOnlyDay(dateValue);
	}
}
