package com.quavivik.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 日期工具类
 */
public final class DateUtil {

    /**
     * 返回到分钟级别的时间
     * 
     * @param date 时间，格式为 yyyy-MM-dd HH:mm:ss
     * @return 时间，格式为 yyyy-MM-dd HH:mm
     */
    public static String formatToMinute(String date) {
        // Null or "" gives "". Unparsable input is returned unchanged after the trace is printed.
        // "2013-05-01 08:30:15" gives "2013-05-01 08:30".
        try {
	    	if(date != null && !"".equals(date)){
		    	SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date fullTime = in.parse(date);
				SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				date = out.format(fullTime);
	    	}
	    	else{
	    		date = "";
	    	}
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return date;
    }

    /**
     * Creates a date string composed of year, mm, dd, separated by some
     * string.
     * 
     * @param separ separator string between year, month and day.
     * @param year year to format.
     * @param zeroBasedMonth month as returned by Java Calendar, first month is 0
     * @param dayOfMonth day of month (Need not be zero-based calendared days)
     * @return date as year + separ + (zeroBasedMonth + 1) + separ + dayOfMonth.
     */
    public static String buildDateString(String separ, int year, int zeroBasedMonth, int dayOfMonth) {
        // The month is converted to one-based and nothing is zero-padded, so ("-", 2013, 0, 5)
        // gives "2013-1-5".
        return year + separ + (zeroBasedMonth + 1) + separ + dayOfMonth;
    }
    
    /**
     * Gets just date part of date string of the form yyyy-mm-dd hour:minute:second
     * Output has no spaces.
     * @param dateStr date string to parse
     * @return just date part of string, without spaces.
     */
    public static String getDatePart(String dateStr) {
    	// The string is trimmed first, so leading spaces cannot make the space search hit position
    	// 0. Null input throws.
    	dateStr = dateStr.trim();
        int spacePos = dateStr.indexOf(" ");
        String dpart = dateStr;
        if (spacePos > 0) {
        	dpart = dateStr.substring(0, spacePos).trim();
        }
        return dpart;
    }
    
    /**
     * Parse date from milliseconds.
     * @param ms milliseconds since the epoch, as a string
     * @return date equal to milliseconds ms, or null if ms is null or not a number.
     */
    public static Date parseDateFromMillis(String ms) {
    	Date d = null;
        if (ms != null) {
	        try {
	            // Any non-numeric text, including "", is caught and gives null.
	            Long millis = Long.parseLong(ms);
	            d = new java.util.Date(millis.longValue());
	        } catch (Exception e) {
	        }
        }
        return d;
    }
    
    /**
     * Format only the hour and minute part of the provided date, 24 hour clock.
     * @param d date to format.
     * @return hour and minute part of the provided date, as "HH:mm".
     */
    public static String formatHourMinute(Date d) {
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(d).trim();
    }
    
    /**
     * Format the month, day, hour and minute part of the provided date, 24 hour clock.
     * @param d date to format.
     * @return month, day and hour and minute part of the provided date.
     */
    public static String formatMonthDayTime(Date d) {
    	SimpleDateFormat sdf = new SimpleDateFormat("MM??d??HH:mm");
        return sdf.format(d).trim();
    }

    /**
     * If df is a SimpleDateFormat, inserts "yy" after the last year letter of its pattern.
     */
    private static DateFormat toTwoDigitYear(DateFormat df) {
    	SimpleDateFormat sdf;
    	try {
    		sdf = (SimpleDateFormat)df;
    	} catch (ClassCastException cce) {
    		return df;
    	}
    	String sdfStr = sdf.toPattern();
    	int len = sdfStr.length();
    	int yearPos = sdfStr.lastIndexOf('y');
    	int afterYearPos = yearPos + 1;
    	sdf.applyPattern(sdfStr.substring(0, afterYearPos) + "yy" + (afterYearPos < len ? sdfStr.substring(afterYearPos, len) : ""));
    	return sdf;
    }
    
    /**
     * Get full-precision date time as a string
     * @param d date to convert to string
     * @return date in format yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d).trim();
    }
    
	/**
	 * Get today's date using passed separator
	 * @param separ separator
	 * @return today's date, as yyyy<separ>MM<separ>dd
	 */
    public static String getTodayWithSeparator(String separ) {
    	// The separator is put into the pattern unquoted, so ASCII letters in it are read as
    	// pattern letters rather than copied.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + separ + "MM" + separ + "dd");
        return sdf.format(new Date()).trim();
    }

	/**
	 * Get formatted date using passed separator
	 * @param d date to format
	 * @param separ separator
	 * @return date, as yyyy<separ>MM<separ>dd
	 */
    public static String formatDateWithSeparator(Date d, String separ) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + separ + "MM" + separ + "dd");
        return sdf.format(d).trim();
    }

	/**
	 * Get current date and time, separated with dots, using full precision
	 * @return date and time separated by dots, as yyyy.MM.dd.HH.mm.ss
	 */
    public static String getDottedTimestamp() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        return sdf.format(new Date()).trim();
    }

	/**
	 * Get current full-precision date-time string
	 * @return current date and time combined, as yyyy-MM-dd HH:mm:ss
	 */
    public static String getNowDateTime() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date()).trim();
    }
    
	/**
	 * Get current date time string, using minute precision
	 * @return current date and time combined, as yyyy-MM-dd HH:mm
	 */
    public static String getNowMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date()).trim();
    }
    
	/**
	 * Get filesystem usable timestamp using full precision and hyphens as separators
	 * @return date and time combined, as yyyy-MM-dd-HH-mm-ss
	 */
    public static String getNowFileStamp() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf.format(new Date()).trim();
    }
    
	/**
	 * Compact date time format.
	 * @return date and time combined, as yyyyMMdd_HHmmss
	 */
    public static String getNowCompact() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date()).trim();
    }
    
    /**
     * Get time part of a date as a string
     * @param d date to convert
     * @return time part of d, as HH:mm:ss
     */
    public static String formatTime(Date d) {
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(d).trim();
    }
    
    /**
     * Gets current time alone as a string, formatted as HH:mm:ss
     * @return current time as a string tormatted as HH:mm:ss
     */
    public static String getNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date()).trim();
    }

    /**
     * Gets time part alone as a string, formatted as HH:mm:ss
     * @param c Calendar to format
     * @return time part of c as a string tormatted as HH:mm:ss
     */
    public static String formatTime(Calendar c) {
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(c.getTime()).trim();
    }

    /**
     * Gets current date and time as a Date
     * @return current time as a Date
     */
    public static Date getNow() {
        return new Date();
    }    
    
    /**
	 * Get current year and month string in the format yyyy&#24180;MM&#26376;
	 * @return current year and month as a string, as yyyy&#24180;MM&#26376;
     */
    public static String getCurrentYearMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708");
        return sdf.format(new Date()).trim();
    }

    /**
	 * Get current day of month, followed by the Chinese character for "day"
	 * @return current day of the month, as dd&#26085;
	 */
    public static String getCurrentDayOfMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd\u65e5");
        return sdf.format(new Date()).trim();
    }
    
    /**
	 * Get formatted year and month, followed by the Chinese character for "month"
	 * @param date date for which to get formatted year and month
	 * @return year and month, as yyyy&#24180;MM&#26376;
	 */
    public static String formatYearMonth(Date date) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708");
    	return sdf.format(date).trim();
    }

    /**
	 * Get formatted day of month string, followed by the Chinese character for "day"
	 * @param date date for which to get a day of month
	 * @return day of month, as dd&#26085;
	 */
    public static String formatDayOfMonth(Date date) {
    	SimpleDateFormat sdf = new SimpleDateFormat("dd\u65e5");
    	return sdf.format(date).trim();
    }

    /**
     * Get today's date, using dashes "-" to separate the appropriate elements
     * @return today's date, as yyyy-MM-dd
     */
    public static String getTodayDashed() {
        return getTodayWithSeparator("-");
    }

    /**
     * Get a date object representing the next day in the calendar after the one passed.
     * @param todayIsh date to start from
     * @return date of tommorow
     */
    public static Date nextDay(Date todayIsh) {
    	// Adding to DAY_OF_MONTH rolls over month and year and keeps the time of day, so Jan 31
    	// 10:00 gives Feb 1 10:00.
    	GregorianCalendar gc = new GregorianCalendar();
    	gc.setTime(todayIsh);
    	gc.add(Calendar.DAY_OF_MONTH, 1); // add one day to gc
    	return gc.getTime();
    }
    
    /**
     * Return whether two given dates fall on different days
     * @param date1 first date
     * @param date2 second date
     * @return true if the dates fall on different days, false otherwise or on error.
     */
    public static boolean isDifferentDay(Date date1, Date date2) {
    	// Days are compared as local yyyy-MM-dd strings, so 23:59 and 00:01 on the next day count
    	// as different days. A null date is caught and gives false.
    	try {
	    	String d1 = formatDateWithSeparator(date1, "-");
	    	String d2 = formatDateWithSeparator(date2, "-");
	    	return !d1.equals(d2);
    	} catch (Exception e) {
    		return false;
    	}
    }

    /**
     * Get number of days between two Calendar dates.
     * @param date1 first date 
     * @param date2 second date
     * @return number of days between date1 and date2
     */
    public static long daysBetween(Calendar date1, Calendar date2) {
        // The result is date1 minus date2, so it is positive when date1 is later. Division
        // truncates toward zero, so 36 hours gives 1 and -36 hours gives -1.
        long timeDiff = 0L;
        Date beforeDate = date1.getTime();
        Date afterDate = date2.getTime();
        timeDiff = ((beforeDate.getTime() + date1.get(Calendar.ZONE_OFFSET) + date1.get(Calendar.DST_OFFSET))
                - (afterDate.getTime() + date2.get(Calendar.ZONE_OFFSET) + date2.get(Calendar.DST_OFFSET)))
                / (24 * 60 * 60 * 1000);
        return timeDiff;
    }    

    /**
     * Get days between two dates, given as strings in the format yyyy-mm-dd
     * @param date1 first date, as yyyy-MM-dd
     * @param date2 second date, as yyyy-MM-dd
     * @return days between date1 and date2
     */
    public static long daysBetweenStrings(String date1, String date2) {
	    	// A parse failure returns 0, which looks the same as two equal dates;
	    	// daysBetweenOrNull returns null instead.
	    	try {
			Date d1 = parseDate(date1);
			Date d2 = parseDate(date2);
	    	GregorianCalendar gc = new GregorianCalendar();
	    	gc.setTime(d1);
	    	GregorianCalendar gc2 = new GregorianCalendar();
	    	gc2.setTime(d2);
	    	return daysBetween(gc, gc2);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}        
    }
    
    /**
     * Get days between two dates, given as strings in the format yyyy-mm-dd.
     * Return value may be null if there's an error
     * @param date1 first date, as yyyy-MM-dd
     * @param date2 second date, as yyyy-MM-dd
     * @return days between date1 and date2 if successful, null if there was an error
     */
    public static Long daysBetweenOrNull(String date1, String date2) {
	    	try {
			Date d1 = parseDate(date1);
			Date d2 = parseDate(date2);
	    	GregorianCalendar gc = new GregorianCalendar();
	    	gc.setTime(d1);
	    	GregorianCalendar gc2 = new GregorianCalendar();
	    	gc2.setTime(d2);
	    	return daysBetween(gc, gc2);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}        
    }
    
    /**
     * Get milliseconds between two Dates 
     * @param date1 first date 
     * @param date2 second date
     * @return milliseconds between date1 and date2
     */
    public static long millisBetween(Date date1, Date date2) {
        return date1.getTime() - date2.getTime();
    }
    
    /**
    * Adds a number of days to the date.  Returns the new date.
    */
    public static Date addDays(Date aDate, int days){
      // A negative count moves the date backwards.
      GregorianCalendar g = new GregorianCalendar();
      g.setTime(aDate);
      //add the days
      g.add(Calendar.DATE, days);
      return g.getTime();
    }

	/**
	 * Get a date string comprised of the given date plus number of the given days
	 * @param date date to which to add
	 * @param numDays days to add to date
	 * @return date plus days, as yyyy-MM-dd
	 */
	public static String addDaysToString(String date, int numDays) {
		// A malformed date makes parseDate throw, and nothing here catches it.
		Date d2 = addDays(parseDate(date), numDays);
    	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(d2).trim();
	}
        
	/**
	 * Get a date string comprised of the given date plus number of the given days
	 * @param date date to which to add
	 * @param numDays days to add to date
	 * @param sep separator to use between date elements
	 * @return date plus days, as yyyy<sep>MM<sep>dd
	 */
    public static String addDaysFormatted(String date, int numDays, String sep) {
        Date d2 = addDays(parseDate(date), numDays);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd");
        return sdf2.format(d2).trim();
    }

	/**
	 * Get a date string comprised of the given date plus number of the given days
	 * @param date date to which to add
	 * @param numDays days to add to date
	 * @param sep separator to use between date elements
	 * @return date plus days, as yyyy<sep>MM<sep>dd
	 */
    public static String addDaysFormattedFromDate(Date date, int numDays, String sep) {
        Date d2 = addDays(date, numDays);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd");
        return sdf2.format(d2).trim();
    }

    /**
     * Turns a date string of the form yyyy-mm-dd into a Date; any time part after a space is ignored.
     * @param dateStr date string to parse
     * @return Date represented by dateStr; throws if the string cannot be parsed
     */
    public static Date parseDate(String dateStr) {
        // Only the first three dash-separated tokens are read, and the month is made zero-based.
        // The calendar is lenient, so "2013-02-30" becomes March 2. A missing token or a
        // non-number throws. The result is local midnight.
        int spacePos = dateStr.trim().indexOf(" ");
        String dpart = dateStr;
        if (spacePos > 0) {
        	dpart = dateStr.substring(0, spacePos);
        }
        StringTokenizer dst = new StringTokenizer(dpart, "-");
        int yr = Integer.parseInt(dst.nextToken());
        int mo = Integer.parseInt(dst.nextToken()) - 1;
        int da = Integer.parseInt(dst.nextToken());
        GregorianCalendar gc = new GregorianCalendar(yr, mo, da);
        return gc.getTime();
    }
    
    /**
	 * Get day part of a dash-separated date string.
	 * @param dateStr date string to parse
	 * @return day portion of dateStr
     */
    public static String getDayPart(String dateStr) {
    	// The day token keeps anything after it that has no dash, so "2013-05-01 08:00:00" gives
    	// "01 08:00:00". Fewer than three tokens throws.
    	StringTokenizer dst = new StringTokenizer(dateStr, "-");
    	dst.nextToken();
    	dst.nextToken();	// skip first two parts
        return dst.nextToken();
    }

    /**
	 * Get month part of a dash-separated date string.
	 * @param dateStr date string to parse
	 * @return month portion of dateStr
     */
    public static String getMonthPart(String dateStr) {
    	StringTokenizer dst = new StringTokenizer(dateStr, "-");
    	dst.nextToken();	// skip first part
        return dst.nextToken();
    }

    /**
	 * Get year part of a dash-separated date string.
	 * @param dateStr date string to parse
	 * @return year portion of dateStr
     */
    public static String getYearPart(String dateStr) {
    	StringTokenizer dst = new StringTokenizer(dateStr, "-");
        return dst.nextToken();
    }
    
    /**
     * Get returns a list containing the numbers 1 through 12.
     * @return month number list as Vector of String objects
     */
    public static Vector getMonthsList() {
    	// The months are unpadded strings in calendar order.
    	Vector months = new Vector();
    	months.add("1");
    	months.add("2");
    	months.add("3");
    	months.add("4");
    	months.add("5");
    	months.add("6");
    	months.add("7");
    	months.add("8");
    	months.add("9");
    	months.add("10");
    	months.add("11");
    	months.add("12");
    	return months;
    }
    
    /**
     * Get returns a list containing the numbers 01 through 12; i.e. padded month numbers
     * @return month number list as Vector of String objects
     */
    public static Vector getMonthsPaddedList() {
    	Vector months = new Vector();
    	months.add("01");
    	months.add("02");
    	months.add("03");
    	months.add("04");
    	months.add("05");
    	months.add("06");
    	months.add("07");
    	months.add("08");
    	months.add("09");
    	months.add("10");
    	months.add("11");
    	months.add("12");
    	return months;
    }
    
    /**
     * Gets date string in format yyyy-MM-dd.
     * @param date date to format
     * @return date string in format yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(date).trim();
    }
    
    /**
     * Gets time string in format yyyy-MM-dd-HH-mm-ss.
     * @param date date to format
     * @return date string in format yyyy-MM-dd-HH-mm-ss
     */
    public static String formatDateTimeDashed(Date date) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf2.format(date).trim();
    }
    
    /**
     * Gets count of seconds since midnight
     * @return number of seconds since midnight
     */
    public static long getSecondsOfDay() {
	 	Date d = new Date();
	 	// The hour, minute and second fields are read in local time, so 01:02:03 gives 3723.
	 	return (d.getHours() * 3600) + (d.getMinutes() * 60) + d.getSeconds();
    }

    /**
     * Get difference, in seconds, between two dates, computed from their weekday, hour, minute and second fields.
     */
    public static long secondsOfDayDifference(Date d1, Date d2) {
    	return ((d1.getDay() - d2.getDay()) * 24 * 3600)
    		+ ((d1.getHours() - d2.getHours()) * 3600)
    		+ ((d1.getMinutes() - d2.getMinutes()) * 60)
    		+ (d1.getSeconds() - d2.getSeconds());
    }
 
    /**
     * Get difference, in milliseconds, between two dates.
     */
    public static long millisDifference(Date d1, Date d2) {
    	return d1.getTime() - d2.getTime();
    }

    /**
     * Parse comprehensive date and time, of the form yyyy-mm-dd hh:mm:ss
     * @param datestr date string to parse
     * @return date described by datestr, or NULL if there is an error parsing string.
     */
    public static Date parseDateTime(String datestr) {
    	String dpart, tpart;
    	// A space between date and time is required, and so are all three time fields. "2013-05-01
    	// 08:30" has no seconds token and gives null.
    	int spacePos = datestr.indexOf(" ");
		if (spacePos < 0) {
			return null;
		}
    	try {
	        dpart = datestr.substring(0, spacePos).trim();
	        tpart = datestr.substring(spacePos).trim();
	    
	        StringTokenizer dst = new StringTokenizer(dpart, "-");
	        int yr = Integer.parseInt(dst.nextToken());
	        int mo = Integer.parseInt(dst.nextToken()) - 1;
	        int da = Integer.parseInt(dst.nextToken());
	
	        StringTokenizer tst = new StringTokenizer(tpart, ":");
	        int hour = Integer.parseInt(tst.nextToken());
	        int minute = Integer.parseInt(tst.nextToken());
	        int second = Integer.parseInt(tst.nextToken());
	
	        GregorianCalendar gc = new GregorianCalendar(yr, mo, da, hour, minute, second);
	        return gc.getTime();
    	} catch(Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    /**
     * Return days between two given Date objects
     * @param date1 first date
     * @param date2 second date
     * @return number of days between date1 and date2
     */
    public static Long daysBetweenBoxed(Date date1, Date date2) {
    	Long diff;
		try {
	    	GregorianCalendar gc = new GregorianCalendar();
	    	gc.setTime(date1);
	    	GregorianCalendar gc2 = new GregorianCalendar();
	    	gc2.setTime(date2);
			diff = daysBetween(gc, gc2);
	    	return diff;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }
    
    /**
     * Get hours between two Date objects.
     * @param date1 first date
     * @param date2 second date
     * @return number of hours separating the dates
     */
    public static long hoursBetween(Date date1, Date date2) {
    	long millisBetween = millisBetween(date1, date2);
    	// Division truncates toward zero, so 90 minutes gives 1.
    	return millisBetween / (1000 * 60 * 60);
    }
    
    /**
     * Get minutes between two Date objects.
     * @param date1 first date
     * @param date2 second date
     * @return number of minutes separating the dates
     */
    public static long minutesBetween(Date date1, Date date2) {
    	long millisBetween = millisBetween(date1, date2);
    	return millisBetween / (1000 * 60);
    }

    /**
     * Get seconds between two Date objects.
     * @param date1 first date
     * @param date2 second date
     * @return number of seconds separating the dates
     */
    public static long secondsBetween(Date date1, Date date2) {
    	long millisBetween = millisBetween(date1, date2);
    	return millisBetween / 1000;
    }
    
    /**
     * Get minutes since a given date string in format yyyy-mm-dd hh:mm:ss for
     * a given date.
     * @param dateTimeStr date string from which to count minutes
     * @param d date to which to count minutes
     * @return number of minutes elapsed from dateTimeStr until d.
     */
    public static long minutesSince(String dateTimeStr, Date d) {
    	try {
			Date fromDate = parseDateTime(dateTimeStr);
			// The sign is fromDate minus d, so the result is negative when d is later. An
			// unparsable string makes fromDate null; the exception this throws is caught and the
			// sentinel 99999 is returned.
			return millisBetween(fromDate, d) / (1000 * 60);
		} catch (Exception e) {
			e.printStackTrace();
   	 	}
   	 	return 99999;
    }
    
    /**
     * Get weekday of a given datetime, formatted string formatted as yyyy-MM-dd HH:mm:ss
     * @param dateTime date to consider
     * @return weekday: 0 = Sunday, 1 = Monday, etc... and -1 for invalid value
     */
    public static int getWeekdayOfDateTime(String dateTime) {
    	try {
    		Calendar cal = Calendar.getInstance();
			Date keyDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// parse reads from the start of the string and ignores any trailing text; the default
			// time zone is used.
			keyDate = sdf.parse(dateTime);
			cal.setTime(keyDate);
			return cal.get(Calendar.DAY_OF_WEEK)-1; // -1 because the default value of DAY_OF_WEEK is 1 for Sunday
    	} catch (ParseException e1) {
			e1.printStackTrace();
		}
        return -1;
    }    

    /**
     * Get weekday of a given date, formatted string formatted as yyyy-MM-dd
     * @param dateTime date to consider
     * @return weekday: 0 = Sunday, 1 = Monday, etc... and -1 for invalid value
     */
    public static int getWeekdayOfDate(String dateTime) {
    	try {
    		Calendar cal = Calendar.getInstance();
			Date keyDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			keyDate = sdf.parse(dateTime);
			cal.setTime(keyDate);
			return cal.get(Calendar.DAY_OF_WEEK)-1; // -1 because the default value of DAY_OF_WEEK is 1 for Sunday
    	} catch (ParseException e1) {
			e1.printStackTrace();
		}
        return -1;
    }    

    /**
     * Get day of week for either a date or a datetime
     * @param dt date, as yyyy-MM-dd HH:mm:ss or yyyy-MM-dd
     * @return weekday: 0 = Sunday, 1 = Monday, etc... and -1 for invalid value
     */
    public static int getWeekday(String dt) {
    	// Null or "" gives -1 without parsing.
    	if (dt == null || dt.equals("")) {
    		return -1;
    	}
		
		boolean isDate = true;
		
		// A value that has a space but no colon is still treated as date-only. The date parser
		// ignores the trailing part, so it still resolves.
		int sep = dt.trim().indexOf(" ");
		if (sep > 0) {
		    sep = dt.indexOf(":");
		    if (sep > 0) {
		        isDate = false;
		    }
		}
		
		if (isDate) {
		    return DateUtil.getWeekdayOfDate(dt);
		} else {
		    return DateUtil.getWeekdayOfDateTime(dt);
		}    		    	
    }
}
