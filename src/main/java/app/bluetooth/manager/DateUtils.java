package app.bluetooth.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for formatting, parsing and splitting millisecond timestamps, using the default
 * time zone.
 */
public class DateUtils {

	private DateUtils() {
	}

	public static final String DATE_TIME_SECONDS        = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TIME_MINUTES        = "yyyy-MM-dd HH:mm";
	public static final String DATE_PATTERN             = "yyyy-MM-dd";
	public static final String YEAR_MONTH_PATTERN       = "yyyy-MM";
	public static final String MONTH_DAY_PATTERN        = "MM-dd";
	public static final String MONTH_DAY_TIME_PATTERN   = "MM-dd HH:mm";
	public static final String TIME_SECONDS_PATTERN     = "HH:mm:ss";
	public static final String TIME_MINUTES_PATTERN     = "HH:mm";

	/**
	 * @param seconds 秒值
	 * @return int[]{时,分,秒}
	 */
	public static int[] toHourMinuteSecond(int seconds) {
		// Index 0 holds hours, 1 minutes, 2 seconds; hours are not capped at 24.
		int[] times = new int[3];// 时、分、秒
		times[2] = seconds % 60;// 计算秒
		times[1] = (seconds / 60) % 60;// 计算分
		// For example, 3725 seconds gives {1, 2, 5}; a negative input gives negative parts.
		times[0] = (seconds / 60) / 60; // 计算时
		return times;
	}
	
	/**
	 * 	y  年  year in "yyyy" format; 
	 * 	M  月份  month in "MM" format; 
	 * 	d  日期  date in "dd" format; 
	 * 	H  小时  hour in "HH" format in 24hr time; 
	 * 	m  分钟  minutes in "mm" format; 
	 * 	s  秒 seconds in "ss" format; 
	 * 
	 * @param millis 毫秒时间戳
	 * @param timePattern 格式 { {@link #DATE_TIME_SECONDS}, {@link #DATE_TIME_MINUTES}, {@link #DATE_PATTERN}, {@link #YEAR_MONTH_PATTERN}, {@link #MONTH_DAY_PATTERN}, {@link #MONTH_DAY_TIME_PATTERN}, {@link #TIME_SECONDS_PATTERN}, {@link #TIME_MINUTES_PATTERN} }
	 * @return 时间字符串
	 */
	public static String formatTime(long millis, String timePattern) {
		return formatTime(millis, timePattern, null);
	}
	public static String formatTime(long millis, String timePattern, Locale locale) {
		if (null == locale) {
			locale = Locale.getDefault();
		}
		// A new SimpleDateFormat is built on each call, so this may be called from several
		// threads.
		return new SimpleDateFormat(timePattern, locale).format(new Date(millis));
	}

	/**
	 * 	y  年  year in "yyyy" format; 
	 * 	M  月份  month in "MM" format; 
	 * 	d  日期  date in "dd" format; 
	 * 	H  小时  hour in "HH" format in 24hr time; 
	 * 	m  分钟  minutes in "mm" format; 
	 * 	s  秒 seconds in "ss" format; 
	 * 
	 * @param timePattern 格式 { {@link #DATE_TIME_SECONDS}, {@link #DATE_TIME_MINUTES}, {@link #DATE_PATTERN}, {@link #YEAR_MONTH_PATTERN}, {@link #MONTH_DAY_PATTERN}, {@link #MONTH_DAY_TIME_PATTERN}, {@link #TIME_SECONDS_PATTERN}, {@link #TIME_MINUTES_PATTERN} }
	 * @param timeString 时间字符串
	 * @return 毫秒时间戳，出错：0
	 */
	public static long parseTime(String timeString, String timePattern) {
		return parseTime (timeString, timePattern, null);
	}
	/**
	 * Returns 0 on a parse failure, which is also the value for the epoch itself.
	 */
	public static long parseTime(String timeString, String timePattern, Locale locale) {
		long millis = 0;
		try {
			if (null == locale) {
				locale = Locale.getDefault();
			}
			millis = new SimpleDateFormat(timePattern, locale).parse(timeString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * Fields are read in the default time zone and locale calendar.
	 */
	private static Calendar calendarOf(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	public static int getYear(long millis) {// 获取年份
		return calendarOf(millis).get(Calendar.YEAR);
	}

	public static int getMonth(long millis) {// 获取月份
		// Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
		return calendarOf(millis).get(Calendar.MONTH) + 1;
	}

	public static int getDay(long millis) {// 获取日
		return calendarOf(millis).get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour(long millis) {// 获取小时
		return calendarOf(millis).get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(long millis) {// 获取分钟
		return calendarOf(millis).get(Calendar.MINUTE);
	}

	public static int getSecond(long millis) {// 获取秒
		return calendarOf(millis).get(Calendar.SECOND);
	}

	public static int getMillisecond(long millis) {// 获取毫秒
		return calendarOf(millis).get(Calendar.MILLISECOND);
	}

}
