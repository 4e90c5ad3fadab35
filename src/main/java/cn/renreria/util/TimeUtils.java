/*
 * Formats epoch milliseconds into fixed date and time patterns, parses such strings back into
 * milliseconds, and builds report ranges (today, yesterday, this or last week, this or last month,
 * the last N days or months) as two-element arrays of start and end text. All formatting and
 * parsing use the JVM default time zone, and a parse failure prints a stack trace and yields 0.
 * The range methods step back from now by whole ONE_DAY multiples or Calendar months. They then
 * print the day with a literal 00:00:00 or 23:59:59 suffix, so the strings parse again with
 * DATE_TIME.
 */
package cn.renreria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/**
	 * Shared formatter instances reused by the helpers below; DATE_TIME is the pattern that every
	 * range string and get(String) rely on.
	 */
	public final static SimpleDateFormat DATE_TIME = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public final static SimpleDateFormat DATE_TIME_NO_SEC = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public final static SimpleDateFormat ZH_DATE_TIME = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm:ss");
	public final static SimpleDateFormat DATE_TIME2 = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	public final static SimpleDateFormat DATE = new SimpleDateFormat(
			"yyyy-MM-dd");
	public final static SimpleDateFormat DATE2 = new SimpleDateFormat(
			"yyyyMMdd");
	public final static SimpleDateFormat TIME = new SimpleDateFormat(
			"HH:mm:ss");
	public final static SimpleDateFormat HOUR_MINUTE = new SimpleDateFormat(
			"HH:mm");
	public final static SimpleDateFormat ZH_MONTH_DAY = new SimpleDateFormat(
			"MM月dd日");
	public final static SimpleDateFormat ZH_NO_YEAR = new SimpleDateFormat(
			"MM月dd日 HH:mm:ss");
	public final static SimpleDateFormat ZH_NO_YEAR_SEC = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, as nowWeek does, so element 0 is Sunday.
	 */
	public static final String[] WEEKS = new String[] { "周日", "周一", "周二",
			"周三", "周四", "周五", "周六" };
	public static final String[] WEEKS2 = new String[] { "星期天", "星期一",
			"星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Labels returned by getPeriod and nowPeriod, in time-of-day order; index 3 also covers the
	 * span past midnight.
	 */
	public final static String[] PERIOD = new String[] { "早市", "午市", "晚市",
			"夜市" };

	/**
	 * The int product 3,600,000 fits without overflow; ONE_DAY widens to long before multiplying.
	 */
	public static final long ONE_HOUR = 60 * 60 * 1000;

	public static final long ONE_DAY = 24L * ONE_HOUR;

	public static String get(long timeInMillis, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(timeInMillis));
	}

	public static String get(long timeInMillis, String dateFormat) {
		return new SimpleDateFormat(dateFormat).format(new Date(timeInMillis));
	}

	public static String getTime(long timeInMillis) {
		return get(timeInMillis, TIME);
	}

	/**
	 * Formats to HH:mm:ss and parses that back, dropping the date, so the result is that clock
	 * time on 1970-01-01 local; with a UTC default zone, 01:00:00 gives 3,600,000.
	 */
	public static long getTimeLong(long timeInMillis) {
		return get(getTime(timeInMillis), TIME);
	}

	public static String getHourMinute(String time) {
		return get(get(time), HOUR_MINUTE);
	}

	public static String nowZhMonthDay() {
		return get(nowLong(), ZH_MONTH_DAY);
	}

	public static String getDate(long timeInMillis) {
		return get(timeInMillis, DATE);
	}

	public static String getDate2(long timeInMillis) {
		return get(timeInMillis, DATE2);
	}

	/**
	 * Round-trips through yyyy-MM-dd to yield local midnight of the same day.
	 */
	public static long getDateLong(long timeInMillis) {
		return get(getDate(timeInMillis), DATE);
	}

	public static String getDateTime(long timeInMillis) {
		return get(timeInMillis, DATE_TIME);
	}

	public static String getZhDateTime(long timeInMillis) {
		return get(timeInMillis, ZH_DATE_TIME);
	}

	public static String getZhNoYear(long timeInMillis) {
		return get(timeInMillis, ZH_NO_YEAR);
	}

	public static String getZhNoYearSec(long timeInMillis) {
		return get(timeInMillis, ZH_NO_YEAR_SEC);
	}

	/**
	 * Unparseable text returns 0, the same value as the epoch itself, so a caller cannot tell a
	 * failure from 1970-01-01 00:00:00 UTC by the result.
	 */
	public static long get(String time, String dateFormat) {
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		try {
			return format.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static long get(String time, SimpleDateFormat dateFormat) {
		try {
			return dateFormat.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static long get(String time) {
		return get(time, DATE_TIME);
	}

	public static long nowLong() {
		return System.currentTimeMillis();
	}

	public static long nowTimeLong() {
		return get(nowTime(), TIME);
	}

	public static long nowDateLong() {
		return get(nowDate(), DATE);
	}

	/**
	 * Subtracts exactly 24 hours from today's local midnight.
	 */
	public static long yesterdayDateLong() {
		return (nowDateLong() - ONE_DAY);
	}

	public static String nowTime() {
		return get(nowLong(), TIME);
	}

	public static String nowDate() {
		return get(nowLong(), DATE);
	}

	public static String nowDateTime() {
		return get(nowLong(), DATE_TIME);
	}

	public static String nowDateTime2() {
		return get(nowLong(), DATE_TIME2);
	}

	public static String getDateTimeNoSec(long time) {
		return get(time, DATE_TIME_NO_SEC);
	}

	public static String now(String dateFormat) {
		return get(nowLong(), dateFormat);
	}

	public static String now(SimpleDateFormat dateFormat) {
		return get(nowLong(), dateFormat);
	}

	/**
	 * Range from the epoch to now, both ends in DATE_TIME text.
	 */
	public static String[] getAllTime() {
		String[] time = new String[2];
		time[0] = TimeUtils.getDateTime(0);
		time[1] = TimeUtils.nowDateTime();
		return time;
	}

	public static String[] getTodayTime() {
		String[] time = new String[2];
		// Digits are not pattern letters, so 00:00:00 is copied literally after the formatted
		// date.
		SimpleDateFormat formatterDST = new SimpleDateFormat(
				"yyyy-MM-dd 00:00:00");
		long currLong = TimeUtils.nowLong();
		String currentDay = formatterDST.format(currLong);
		time[0] = currentDay;
		time[1] = TimeUtils.nowDateTime();
		return time;
	}

	/**
	 * Milliseconds elapsed since today's midnight, at second precision, because both ends pass
	 * through DATE_TIME text.
	 */
	public static long getTodayTimeInLong() {
		String[] time = getTodayTime();
		return (TimeUtils.get(time[1]) - TimeUtils.get(time[0]));
	}

	public static String[] getYestodayTime() {
		String[] time = new String[2];
		SimpleDateFormat formatterDST = new SimpleDateFormat(
				"yyyy-MM-dd 00:00:00");
		long currLong = TimeUtils.nowLong();
		// Yesterday is taken as exactly ONE_DAY before now; only its date part is printed, once
		// with 00:00:00 and once with 23:59:59.
		currLong = currLong - ONE_DAY;
		String currentDay = formatterDST.format(currLong);
		time[0] = currentDay;
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		currentDay = formatterDST.format(currLong);
		time[1] = currentDay;
		return time;
	}

	public static String[] getWeekdayTime() {
		String[] time = new String[2];
		SimpleDateFormat formatterDST = null;
		Calendar c = Calendar.getInstance();
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7; mapping Sunday to 8 makes weeks start on
		// Monday, so dow-2 is the number of days back to Monday. On a Wednesday, 4-2 gives 2 days
		// back.
		if (dow == 1) {
			dow = 8;
		}
		long beginTime = TimeUtils.nowLong() - ONE_DAY * (dow - 2);
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		time[0] = formatterDST.format(beginTime);
		time[1] = TimeUtils.nowDateTime();
		return time;
	}

	public static String[] getLastWeekdayTime() {
		String[] time = new String[2];
		SimpleDateFormat formatterDST = null;
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		if (dow == 1) {
			dow = 8;
		}
		// Goes back to the previous week's Monday: on a Wednesday (dow 4) that is 7+4-2=9 days.
		// The end is that Monday plus 6 days, a Sunday, printed with 23:59:59.
		long beginTime = TimeUtils.nowLong() - ONE_DAY * (7 + dow - 2);
		long endTime = beginTime + 6 * ONE_DAY;
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		time[0] = formatterDST.format(beginTime);
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		time[1] = formatterDST.format(endTime);
		return time;
	}

	public static String[] getMonthTime() {
		String[] time = new String[2];
		SimpleDateFormat formatterDST = null;
		Calendar c = Calendar.getInstance();
		int dom = c.get(Calendar.DAY_OF_MONTH);
		// Going back dom-1 days lands on the 1st, and adding the same count returns to today, so
		// the range runs from the 1st 00:00:00 to today 23:59:59. On the 15th, the start is 14
		// days back.
		long beginTime = TimeUtils.nowLong() - ONE_DAY * (dom - 1);
		long endTime = beginTime + ONE_DAY * (dom - 1);
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		time[0] = formatterDST.format(beginTime);
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		time[1] = formatterDST.format(endTime);
		return time;
	}

	public static String[] getLastMonthTime() {
		String[] time = new String[2];
		SimpleDateFormat formatterDST = null;
		Calendar c = Calendar.getInstance();
		int dom = c.get(Calendar.DAY_OF_MONTH);
		// The Calendar now sits one month earlier; the yyyy-MM-01 pattern prints the 1st of that
		// month whatever its day.
		c.add(Calendar.MONTH, -1);
		// Going back dom days lands on the last day of the previous month: from March 10, 10 days
		// back is the last day of February.
		long endTime = TimeUtils.nowLong() - ONE_DAY * dom;
		formatterDST = new SimpleDateFormat("yyyy-MM-01 00:00:00");
		time[0] = formatterDST.format(c.getTimeInMillis());
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		time[1] = formatterDST.format(endTime);
		return time;
	}

	public static String[] getNearDay(int day) {
		// Negative counts are clamped to 0, which gives today's midnight to now.
		if (day < 0) {
			day = 0;
		}
		String[] time = new String[2];
		SimpleDateFormat formatterDST = null;
		long beginTime = TimeUtils.nowLong() - ONE_DAY * day;
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		time[0] = formatterDST.format(beginTime);
		time[1] = TimeUtils.nowDateTime();
		return time;
	}

	public static long getBeforeMonthLong(int month) {
		Calendar c = Calendar.getInstance();
		// Calendar.add keeps the time of day and clamps the day to the target month's length, so
		// March 31 minus one month gives the last day of February.
		c.add(Calendar.MONTH, -month);
		return c.getTimeInMillis();
	}
	
	public static String[] getNearMonth(int month) {
		if (month < 0) {
			month = 0;
		}
		String[] time = new String[2];
		SimpleDateFormat formatterDST = null;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -month);
		formatterDST = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		time[0] = formatterDST.format(c.getTimeInMillis());
		time[1] = TimeUtils.nowDateTime();
		return time;
	}
	
	/**
	 * Returns the whole days between the two DATE_TIME strings, truncated, so 36 hours gives 1. An
	 * array that CheckUtils.isEmpty rejects, or one whose length is not 2, gives 0.
	 */
	public static int getTimeToDay(String[] time){
		if(CheckUtils.isEmpty(time) || time.length != 2){
			return 0; 
		}
		long beginTime = TimeUtils.get(time[0]);
		long endTime = TimeUtils.get(time[1]);
		return (int) ((endTime-beginTime)/ONE_DAY);
	}

	/**
	 * for time format "yyyy-MM-dd hh:mm:ss", cut ":ss" to "yyyy-MM-dd hh:mm"
	 */
	public static String cutTimeNoSec(String src) {
		if (CheckUtils.isEmpty(src)) {
			return "";
		}
		// 16 is the length of yyyy-MM-dd HH:mm, so strings already without seconds pass through
		// unchanged.
		if (src.length() <= 16) {
			return src;
		}

		// Cuts at the last colon, so 2015-04-02 12:12:12 becomes 2015-04-02 12:12.
		int index = src.lastIndexOf(":");
		if (index > 0) {
			return src.substring(0, index);
		}
		return src;
	}

	/**
	 * cut db time tail to second level e.g. 2015-04-02 12:12:12.233 -->
	 * 2015-04-02 12:12:12
	 */
	public static String cutTimeDbTail(String time) {
		if (CheckUtils.isEmpty(time)) {
			return "";
		}
		// 19 is the length of yyyy-MM-dd HH:mm:ss, so text without a fractional tail passes
		// through.
		if (time.length() <= 19) {
			return time;
		}
		int index = time.lastIndexOf(".");
		if (index > 0) {
			return time.substring(0, index);
		}
		return time;
	}

	public static String getPeriod(long timeInMillis) {
		// The value and the boundaries are all parsed with TIME, so the comparisons see time of
		// day only, on a shared 1970-01-01 base. Ranges are half-open, so exactly 11:00:00 belongs
		// to PERIOD[1].
		long time = TimeUtils.get(TimeUtils.getTime(timeInMillis), TimeUtils.TIME);
		if (time >= TimeUtils.get("5:30:00", TimeUtils.TIME)
				&& time < TimeUtils.get("11:00:00", TimeUtils.TIME)) {
			return PERIOD[0];
		} else if (time >= TimeUtils.get("11:00:00", TimeUtils.TIME)
				&& time < TimeUtils.get("17:30:00", TimeUtils.TIME)) {
			return PERIOD[1];
		} else if (time >= TimeUtils.get("17:30:00", TimeUtils.TIME)
				&& time < TimeUtils.get("23:00:00", TimeUtils.TIME)) {
			return PERIOD[2];
		}
		// Reached for times from 23:00:00 through 05:29:59, which crosses midnight.
		return PERIOD[3];
	}

	/**
	 * 获取当前时间所属的时段
	 */
	public static String nowPeriod() {
		// Same boundaries as getPeriod, applied to the current clock time.
		long time = TimeUtils.nowTimeLong();
		if (time >= TimeUtils.get("5:30:00", TimeUtils.TIME)
				&& time < TimeUtils.get("11:00:00", TimeUtils.TIME)) {
			return PERIOD[0];
		} else if (time >= TimeUtils.get("11:00:00", TimeUtils.TIME)
				&& time < TimeUtils.get("17:30:00", TimeUtils.TIME)) {
			return PERIOD[1];
		} else if (time >= TimeUtils.get("17:30:00", TimeUtils.TIME)
				&& time < TimeUtils.get("23:00:00", TimeUtils.TIME)) {
			return PERIOD[2];
		}
		return PERIOD[3];
	}

	public static String nowWeek() {
		Calendar calendar = Calendar.getInstance();
		// Subtracting 1 maps Sunday=1 to index 0 and Saturday=7 to index 6.
		int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekIndex < 0) {
			return WEEKS[0];
		}
		return WEEKS[weekIndex];
	}

	public static String nowWeek2() {
		Calendar calendar = Calendar.getInstance();
		// Same indexing as nowWeek, using the longer WEEKS2 labels.
		int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekIndex < 0) {
			return WEEKS2[0];
		}
		return WEEKS2[weekIndex];
	}
}
