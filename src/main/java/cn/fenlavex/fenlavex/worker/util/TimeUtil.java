/*
 * Turns millisecond epoch timestamps, given as a long or as decimal text, into display strings:
 * clock times, padded or unpadded dates, relative labels such as yesterday or "N分钟前", weekday
 * names and countdowns, plus a few conversions back to numbers. Most methods build new
 * SimpleDateFormat objects per call in the default locale and zone. The static formatters read
 * their patterns from string resources when the class loads, so BaseApplication.getAppContext()
 * must already work before any member is used. Several relative-day methods find midnight in a
 * fixed GMT+08:00 calendar, while the formatters they then call use the device's default zone.
 */
package cn.fenlavex.fenlavex.worker.util;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
	/**
	 * 60*60*1000*24 = 86,400,000, which fits in an int, so the product does not overflow before it
	 * widens to long. Day boundaries are stepped by this fixed length, which treats every day as
	 * exactly 24 hours.
	 */
	public static final long TWENTY_FOUR_HOUR = 60 * 60 * 1000 * 24;
	/**
	 * This shared private formatter is used by showTime(String) for parsing and by both formatTime
	 * overloads, which lock on it while formatting.
	 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat dateFormatTime = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());

	/**
	 * The pattern is the app's date string resource, read once at class load. showTime and
	 * parseMessageTime use it for timestamps from the current year or the last 365 days.
	 */
	public static final SimpleDateFormat dateFormatDate = new SimpleDateFormat(
			BaseApplication.getAppContext().getString(R.string.date),
			Locale.getDefault());
	/**
	 * Uses the date1 resource pattern, chosen for timestamps older than the date formatter's
	 * range.
	 */
	public static final SimpleDateFormat dateFormatDate1 = new SimpleDateFormat(
			BaseApplication.getAppContext().getString(R.string.date1),
			Locale.getDefault());
	public static final SimpleDateFormat dateFormatDate2 = new SimpleDateFormat(
			BaseApplication.getAppContext().getString(R.string.date2),
			Locale.getDefault());

	// 新闻详情时间
	public static final SimpleDateFormat newsDetailTimeFormat = new SimpleDateFormat(
			BaseApplication.getAppContext().getString(R.string.news_time_format),
			Locale.getDefault());

	/**
	 * 获取当前系统时间戳
	 */
	public static String nowTime() {
		// Concatenating with "" gives the decimal millisecond count, in the same form the
		// String-taking methods here parse with Long.parseLong.
		return System.currentTimeMillis() + "";
	}

	/**
	 * Returns HH:mm for a timestamp whose month and day match today in the current year. Another
	 * day of this year gets an "M月D日" prefix, and another year gets a "Y年M月D日" prefix, with no
	 * separator before the time. For example, 09:07 on the fifth of March of this year, when today
	 * is not that date, gives "3月5日09:07".
	 */
	public static String timeStampDate(String timestamp,Boolean isInChat) {

		Context context = BaseApplication.getAppContext();

		String str = "";

		String todayLabel = context.getString(R.string.today);
		String yesterdayLabel = context.getString(R.string.yestoday);

		SimpleDateFormat sdf = null;

		// A null or empty timestamp becomes epoch 0 instead of making Long.parseLong throw.
		if (TextUtils.isEmpty(timestamp)) {
			timestamp = "0";
		}
		long now = new Date().getTime();

		try {
			String nowYearText;
			String nowMonthText;
			String nowDayText;

			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());

			nowYearText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("MM", Locale.getDefault());

			nowMonthText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("dd", Locale.getDefault());

			nowDayText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());

			// Non-numeric text throws NumberFormatException here, and the catch below turns it
			// into "".
			Long millis = Long.parseLong(timestamp);
			String yearText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("MM", Locale.getDefault());

			String monthText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("dd", Locale.getDefault());

			String dayText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

			// str starts as the bare clock time, and the branches below only add prefixes in front
			// of it.
			str = sdf.format(new Date(millis));

			int nowYear;
			int nowMonth;
			int nowDay;

			int year;
			int month;
			int day;

			// Parsing the zero-padded texts as ints drops the padding, so "03" becomes 3 in the
			// prefix.
			nowYear = Integer.parseInt(nowYearText);
			nowMonth = Integer.parseInt(nowMonthText);
			nowDay = Integer.parseInt(nowDayText);

			year = Integer.parseInt(yearText);
			month = Integer.parseInt(monthText);
			day = Integer.parseInt(dayText);

			// Within the current year the month-day prefix is added unless the month and day are
			// today's.
			if (nowYear == year) {
				if (nowMonth != month || nowDay != day) {
					str = month + "月" + day + "日" + str;
				}
			} else {
				str = year + "年" + month + "月" + day + "日" + str;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the try block yields an empty string, not an exception.
			str = "";
		}

		return str;
	}

	/**
	 * When withYearMonthDay is true the result is always "yyyy-M-d HH:mm". Otherwise it picks a
	 * label by comparing year, month and day with now. A null flag throws on unboxing inside the
	 * try, so it returns "".
	 */
	public static String timeWithYearMonthDate(String timestamp,
											  Boolean withYearMonthDay) {
		Context context = BaseApplication.getAppContext();
		String str = "";

		String todayLabel = context.getString(R.string.today);
		String yesterdayLabel = context.getString(R.string.yestoday);

		SimpleDateFormat sdf = null;

		if (TextUtils.isEmpty(timestamp)) {
			timestamp = "0";
		}
		long now = new Date().getTime();

		try {
			String nowYearText;
			String nowMonthText;
			String nowDayText;

			Long millis = Long.parseLong(timestamp);
			String timeYear = "";

			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
			timeYear = sdf.format(new Date(millis));
			sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			str = sdf.format(new Date(millis));
			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
			nowYearText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
			String yearText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("MM", Locale.getDefault());

			nowMonthText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("MM", Locale.getDefault());

			String monthText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("dd", Locale.getDefault());

			nowDayText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("dd", Locale.getDefault());

			String dayText = sdf.format(new Date(millis));

			SimpleDateFormat ds = new SimpleDateFormat("E",
					Locale.getDefault());
			String weekday = ds.format(new Date(millis));

			int nowYear;
			int nowMonth;
			int nowDay;

			int year;
			int month;
			int day;

			nowYear = Integer.parseInt(nowYearText);
			year = Integer.parseInt(yearText);
			nowMonth = Integer.parseInt(nowMonthText);
			month = Integer.parseInt(monthText);
			nowDay = Integer.parseInt(nowDayText);
			day = Integer.parseInt(dayText);

			// Within the same month, a difference of 0 gives the today label and 1 gives the
			// yesterday label. A difference of 2 to 5 gives the weekday name from pattern "E" in
			// the default locale. For example, when now is the 10th, the 7th at 14:30 gives the
			// weekday followed by " 14:30". Later days of the month give negative differences and
			// fall to the full date, and so does a previous day that lies in another month.
			if (withYearMonthDay) {
				// timeYear is a String, so the char '-' is appended as text rather than added as a
				// number. Month 3, day 5 at 08:09 gives the year, then "-3-5 08:09".
				str = timeYear + '-' + month + '-' + day + ' ' + str;
			} else {
				if (nowYear == year) {
					if (nowMonth == month) {
						if (nowDay == day) {
							str = todayLabel + ' ' + str;
						} else if (nowDay - day == 1) {
							str = yesterdayLabel + ' ' + str;
						} else if ((nowDay - day >= 2) && (nowDay - day <= 5)) {
							str = weekday + ' ' + str;
						} else {
							str = timeYear + '-' + month + '-' + day + ' '
									+ str;
						}
					} else {
						str = timeYear + '-' + month + '-' + day + ' ' + str;
					}
				} else {
					str = timeYear + '-' + month + '-' + day + ' ' + str;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
		}

		return str;
	}

	/**
	 * Returns "yyyy-M-d", with the year taken from the formatter and the month and day as unpadded
	 * ints. Unlike the methods above, an empty timestamp means the current time rather than epoch
	 * 0.
	 */
	public static String timeGetDay(String timestamp) {

		Context context = BaseApplication.getAppContext();

		String str = "";

		SimpleDateFormat sdf = null;

		if (TextUtils.isEmpty(timestamp)) {
			timestamp = String.valueOf(System.currentTimeMillis());
		}

		long now = new Date().getTime();

		try {

			String nowYearText;
			String nowMonthText;
			String nowDayText;

			Long millis = Long.parseLong(timestamp);
			String timeYear = "";

			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
			timeYear = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			str = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("HH", Locale.getDefault());
			String hourText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
			nowYearText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
			String yearText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("MM", Locale.getDefault());
			nowMonthText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("MM", Locale.getDefault());
			String monthText = sdf.format(new Date(millis));

			sdf = new SimpleDateFormat("dd", Locale.getDefault());
			nowDayText = sdf.format(new Date(now));

			sdf = new SimpleDateFormat("dd", Locale.getDefault());
			String dayText = sdf.format(new Date(millis));

			SimpleDateFormat ds = new SimpleDateFormat("E",
					Locale.getDefault());
			String weekday = ds.format(new Date(millis));

			int nowYear;
			int nowMonth;
			int nowDay;

			int year;
			int month;
			int day;

			nowYear = Integer.parseInt(nowYearText);
			year = Integer.parseInt(yearText);
			nowMonth = Integer.parseInt(nowMonthText);
			month = Integer.parseInt(monthText);
			nowDay = Integer.parseInt(nowDayText);
			day = Integer.parseInt(dayText);


			// Only the year text, month and day go into the result.
			str = timeYear + '-' + month + '-' + day;

		} catch (Exception e) {
			e.printStackTrace();
			str = "";
		}

		return str;
	}

	/**
	 * Normalizes a résumé period written as "Y年M月" to "Y/M" and joins start and end with "-". An
	 * empty end becomes "至今", so a missing start still gives "-至今".
	 */
	public static String getResumeTime(Context context, String start, String end) {
		if (TextUtils.isEmpty(end)) {
			end = "至今";
		}
		if (!TextUtils.isEmpty(start)) {
			// replaceAll takes a regex, but these single characters have no special meaning there,
			// so they match literally.
			start = start.replaceAll("年", "/");
			start = start.replaceAll("月", "");
		}
		if (!TextUtils.isEmpty(end)) {
			end = end.replaceAll("年", "/");
			end = end.replaceAll("月", "");
		}

		if (!TextUtils.isEmpty(start)) {
			return start + "-" + end;
		} else if (!TextUtils.isEmpty(end)) {
			return "-" + end;
		}
		return "";
	}

	/**
	 * Labels a message time by which GMT+08:00 day it falls in: HH:mm for today or later, a
	 * resource label for yesterday and the day before, and the date or date1 resource format for
	 * earlier times this year or before.
	 */
	public static String parseMessageTime(Context context, long time) {
		// 今天开始
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// clear() resets every field, so set(year, month, day) yields midnight. Without it the
		// current time of day would remain. The calendar keeps its GMT+08:00 zone across the
		// clear.
		calendar.clear();
		calendar.set(year, month, day);
		long today = calendar.getTimeInMillis();
		// 昨天开始
		long yesterday = today - TWENTY_FOUR_HOUR;
		// 前天开始
		long dayBeforeYesterday = yesterday - TWENTY_FOUR_HOUR;
		// 今年开始
		calendar.clear();
		// With only YEAR set after clearing, the other fields default, giving January 1 at 00:00
		// of the current year.
		calendar.set(Calendar.YEAR, year);
		long yearFirst = calendar.getTimeInMillis();
		// The comparisons are strict, so a time exactly at a boundary belongs to the earlier
		// bucket. Future times are also greater than today and show as HH:mm.
		if (time > today) {
			// 大于今天，以时间显示
			return parseTime(dateFormatTime, time);
		} else if (time > yesterday) {
			// 大于昨天
			return context.getString(R.string.yestoday);
		} else if (time > dayBeforeYesterday) {
			// 大于前天
			return context.getString(R.string.the_day_before_yestoday);
		} else if (time > yearFirst) {
			// 大于这一年开始
			return parseTime(dateFormatDate, time);
		} else {
			// 更早之前
			return parseTime(dateFormatDate1, time);
		}
	}

	/**
	 * Formats with the given formatter without locking it. The callers here pass the shared static
	 * formatters.
	 */
	public static String parseTime(SimpleDateFormat dateFormat, long time) {
		Date date = new Date(time);
		return dateFormat.format(date);
	}

	/**
	 * Rewrites "MM" to "M" and "dd" to "d" in the pattern based on the deprecated Date getters in
	 * the default zone. It formats with a new formatter, so it shares no state with other calls.
	 */
	private static String formatDateCompact(String format, long timeStamp) {
		Date time = new Date(timeStamp);
		if (time.getMonth() < 10) {
			format = format.replace("MM", "M");
		}
		if (time.getDay() < 10) {
			format = format.replace("dd", "d");
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format,
				Locale.getDefault());
		return dateFormat.format(time);
	}

	/**
	 * Returns the year, the year resource, the two-digit month and the month resource. Empty input
	 * gives "". Non-numeric input throws NumberFormatException, because nothing here catches it.
	 */
	public static String returnTimeString(String time) {
		if (!TextUtils.isEmpty(time)) {

			Date date = new Date(Long.parseLong(time));
			String startTimeYear = new SimpleDateFormat(
					"yyyy", Locale.getDefault()).format(date);
			String startTimeMonth = new SimpleDateFormat(
					"MM", Locale.getDefault()).format(date);
			String dateStr = startTimeYear
					+ BaseApplication.getAppContext().getString(R.string.year)
					+ startTimeMonth
					+ BaseApplication.getAppContext().getString(R.string.month);
			return dateStr;
		}
		return "";
	}
	/**
	 * Same as returnTimeString, but only the year and the year resource.
	 */
	public static String returnTimeStringYear(String time) {
		if (!TextUtils.isEmpty(time)) {
			
			Date date = new Date(Long.parseLong(time));
			String startTimeYear = new SimpleDateFormat(
					"yyyy", Locale.getDefault()).format(date);
			String dateStr = startTimeYear
					+ BaseApplication.getAppContext().getString(R.string.year);
			return dateStr;
		}
		return "";
	}
	/**
	 * Year, month and day texts, each followed by its resource suffix. The month and day stay
	 * zero-padded.
	 */
	public static String returnYYMMDDTimeString(String time) {
		if (!TextUtils.isEmpty(time)) {

			Date date = new Date(Long.parseLong(time));
			String startTimeYear = new SimpleDateFormat(
					"yyyy", Locale.getDefault()).format(date);
			String startTimeMonth = new SimpleDateFormat(
					"MM", Locale.getDefault()).format(date);
			String startTimeDay = new SimpleDateFormat(
					"dd", Locale.getDefault()).format(date);
			String dateStr = startTimeYear
					+ BaseApplication.getAppContext().getString(R.string.year)
					+ startTimeMonth
					+ BaseApplication.getAppContext().getString(R.string.month)+startTimeDay+BaseApplication.getAppContext().getString(R.string.day);
			return dateStr;
		}
		return "";
	}
	/**
	 * Zero-padded "yyyy-MM-dd" in the default zone, or "" for empty input.
	 */
	public static String returnYY_MM_DDTimeString(String time) {
		if (!TextUtils.isEmpty(time)) {

			Date date = new Date(Long.parseLong(time));
			String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
			return dateStr;
		}
		return "";
	}
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" text with the shared formatter and passes the millis to the
	 * long overload. Text that fails to parse returns null.
	 */
	public static String showTime(Context context, String timeText)
	{
		String displayTime = null;
		try {
			Date date = dateTimeFormat.parse(timeText);
			long time = date.getTime();
			displayTime = showTime(context, time);
		} catch (ParseException e) {
			displayTime = null;
			e.printStackTrace();
		}
		return displayTime;
	}

	/**
	 * Buckets the age curr - time. A future time gives "1" plus the seconds label. Under a minute
	 * gives seconds, with 0 shown as 1. Under 15 minutes gives whole minutes, and under an hour
	 * gives minutes rounded down to a multiple of 5. Under 24 hours gives whole hours, under 365
	 * days gives the date resource format, and anything older gives date1.
	 */
	public static String showTime(Context context, long time) {
		String displayTime = null;
		long curr = System.currentTimeMillis();
		if (curr - time < 0L) {
			displayTime = "1" + context.getString(R.string.in_seconds);
		}
		// 一分钟之内显示秒数
		else if (curr - time < ONE_MINUTE) {
			// The cast applies to the difference before the division. It is safe because the
			// difference is under 60,000 here.
			int seconds = (int) (curr - time) / 1000;
			displayTime = (seconds != 0 ? seconds
					: 1)
					+ context.getString(R.string.in_seconds);
		}
		// 大于1分钟小于15分钟显示时间间隔
		else if (curr - time < FIFTEEN_MINUTE) {
			displayTime = String.valueOf((curr - time) / ONE_MINUTE)
					+ context.getString(R.string.minite);
		}
		// 大于15分钟,小于60分钟显示时间间隔
		else if (curr - time < ONE_HOUR) {
			long min = (curr - time) / ONE_MINUTE;
			// Integer division rounds down to a multiple of five, for example 37 minutes → 7 →
			// "35".
			long r = min / 5;
			displayTime = String.valueOf(r * 5)
					+ context.getString(R.string.minite);
		}
		// 大于1小时，小于24小时
		else if (curr - time < TWENTY_FOUR_HOUR) {
			displayTime = String.valueOf((curr - time) / ONE_HOUR)
					+ context.getString(R.string.hour);
		} else if ((curr - time) / 1000 < 365 * 24 * 60 * 60) {
			synchronized (dateFormatDate) {
				displayTime = dateFormatDate.format(new Date(time));
			}
			// Removes a '0' at index 3 and then a leading '0' from the formatted date, for example
			// "05x07" → "05x7" → "5x7". Which fields those positions hold depends on the resource
			// pattern. Output shorter than four characters would throw here.
			if ('0' == displayTime.charAt(3)) {
				displayTime = displayTime.substring(0, 3)
						+ displayTime.substring(4);
			}
			if (displayTime.startsWith("0")) {
				displayTime = displayTime.substring(1);
			}
		} else {
			synchronized (dateFormatDate1) {
				displayTime = dateFormatDate1.format(new Date(time));
			}
		}
		return displayTime;
	}

	public static int getCurrentHour() {
		Date date = new Date(System.currentTimeMillis());
		// This deprecated getter reads the hour, 0 to 23, in the default time zone.
		return date.getHours();
	}

	public static String formatHour(int hour) {
		// Pads single digits by hand, for example 7 → "07:00" and 12 → "12:00".
		return String.format("%s%s:00", hour > 9 ? "" : "0", hour);
	}

	public static String formatNewsTime(long time) {
		// Locks the shared formatter while it formats.
		synchronized (newsDetailTimeFormat) {
			return newsDetailTimeFormat.format(new Date(time));
		}
	}

	public static String formatTime(String time) {
		// The lock covers the empty check and the parse as well. Null or empty text returns "",
		// and non-numeric text throws NumberFormatException.
		synchronized (dateTimeFormat) {
			if (time == null || time.length() == 0) {
				return "";
			}
			Date date = new Date(Long.parseLong(time));
			return dateTimeFormat.format(date);
		}
	}

	public static String formatTime(long time) {
		synchronized (dateTimeFormat) {
			// Zero is treated as "no time" and returns "", not the epoch.
			if (time == 0) {
				return "";
			}
			Date date = new Date(time);
			return dateTimeFormat.format(date);
		}
	}

	/**
	 * These constants are declared after showTime and formatShowTime use them. That is fine
	 * because static final compile-time constants are inlined. ONE_HOUR is 3,600,000 ms.
	 */
	public static final long ONE_MINUTE = 1000 * 60;
	public static final long FIFTEEN_MINUTE = 1000 * 60 * 15;
	public static final long ONE_HOUR = 1 * ONE_MINUTE * 60;

	// 倒计时计算
	public static String surplusDate(long time) {
		// Splits a remaining duration in ms into two-digit minutes and seconds. Minutes are not
		// capped at 60, so 125,000 → "02:05" and 3,900,000 → "65:00".
		long min = time / ONE_MINUTE;
		long sec = (time - min * ONE_MINUTE) / 1000;
		return (min < 10 ? "0" + min : min + "") + ":"
				+ (sec < 10 ? "0" + sec : sec + "");
	}

	// 当前时间+一天（传参为1）
	public static long getNextTimeMinus(long begin, int days, int hourOfDay) {
		// Works in the default zone. It shifts by whole calendar days and then sets the hour,
		// keeping the minutes, seconds and millis of begin. Begin at 10:25 with days 1 and
		// hourOfDay 8 gives 08:25 on the next day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(begin);
		calendar.add(Calendar.DAY_OF_YEAR, days);// 加 1天
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		return calendar.getTimeInMillis();
	}

	// 近期时间使用中文显示
	public static String formatShowTime(long timeTmp) {
		// Same day buckets as parseMessageTime, but today's times are refined by their age. Ages
		// up to 10 s give "刚刚" and under a minute give "N秒前". Under an hour gives "N分钟前", for
		// example 750,000 ms → "12分钟前". Anything older today gives HH:mm. A future time has a
		// negative delay, so it also counts as "刚刚".
		Context context = BaseApplication.getAppContext();
		// 今天开始
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.clear();
		calendar.set(year, month, day);
		long today = calendar.getTimeInMillis();
		// 昨天开始
		long yesterday = today - TWENTY_FOUR_HOUR;
		// 前天开始
		long dayBeforeYesterday = yesterday - TWENTY_FOUR_HOUR;
		// 今年开始
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		long yearFirst = calendar.getTimeInMillis();
		long nowTime = System.currentTimeMillis();
		long delay = nowTime - timeTmp;
		if (timeTmp > today) {
			// 大于今天，以时间显示
			if (delay <= 10000) {
				return "刚刚";
			} else if (delay < ONE_MINUTE) {
				return (int) (delay / 1000) + "秒前";
			} else if (delay < ONE_HOUR) {
				return delay / ONE_MINUTE + "分钟前";
			}
			return parseTime(dateFormatTime, timeTmp);
		} else if (timeTmp > yesterday) {
			// 大于昨天
			return context.getString(R.string.yestoday);
		} else if (timeTmp > dayBeforeYesterday) {
			// 大于前天
			return context.getString(R.string.the_day_before_yestoday);
		} else if (timeTmp > yearFirst) {
			// 大于这一年开始
			return formatDateCompact(BaseApplication.getAppContext()
					.getString(R.string.date), timeTmp);
		} else {
			// 更早之前
			return formatDateCompact(BaseApplication.getAppContext()
					.getString(R.string.date1), timeTmp);
		}
	}
	/**
	 * Two-digit month text in the default zone, or "" for empty input.
	 */
	public static String returnMonthString(String time) {
		if (!TextUtils.isEmpty(time)) {

			Date date = new Date(Long.parseLong(time));
			return new SimpleDateFormat(
					"MM", Locale.getDefault()).format(date);
		}
		return "";
	}
	public static String returnMonthString(long time) {
		// Zero means no time and returns "", not January.
		if (time!=0) {
			
			Date date = new Date(time);
			return new SimpleDateFormat(
					"MM", Locale.getDefault()).format(date);
		}
		return "";
	}

	// 指定了时间的东八区算出时间
	public static String formatStringGMT(long timetmp) {
		// 指定的时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(timetmp));
		int currentYear = calendar.get(Calendar.YEAR);// 获取指定的年
		int currentMonth = calendar.get(Calendar.MONTH);// 获取指定的月
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取指定的日
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		calendar.clear();

		// 今天开始
		Calendar calendar2 = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		int year = calendar2.get(Calendar.YEAR);
		int month = calendar2.get(Calendar.MONTH);
		int day = calendar2.get(Calendar.DAY_OF_MONTH);
		calendar2.clear();
		calendar2.set(year, month, day);
		long today = calendar2.getTimeInMillis();
		// 昨天开始
		long yesterday = today - TWENTY_FOUR_HOUR;
		// 前天开始
		long dayBeforeYesterday = yesterday - TWENTY_FOUR_HOUR;
		// 明天开始
		long tomorrow = today + TWENTY_FOUR_HOUR;
		long dayAfterTomorrow = tomorrow + TWENTY_FOUR_HOUR;
		// threeDaysAhead is the end of the day after tomorrow, so times on or after it fall
		// through to the date formats below.
		long threeDaysAhead = dayAfterTomorrow + TWENTY_FOUR_HOUR;
		// 指定时间所在年的开始
		calendar2.clear();
		calendar2.set(Calendar.YEAR, currentYear);
		// yearFirst is the start of the timestamp's own year, taken from currentYear, not the
		// start of the current year.
		long yearFirst = calendar2.getTimeInMillis();
		if (timetmp > today) {
			if (timetmp < tomorrow) {
				// 今天之内
				return String.format("今天 %s时%s分", formatMinute(currentHour),
						formatMinute(currentMinute));
			}
			if (timetmp < dayAfterTomorrow) {
				// 明天之内
				return String.format("明天 %s时%s分", formatMinute(currentHour),
						formatMinute(currentMinute));
			}
			if (timetmp < threeDaysAhead) {
				// 后天之内
				return String.format("后天 %s时%s分", formatMinute(currentHour),
						formatMinute(currentMinute));
			}

		}
		if (timetmp > yearFirst) {
			// 大于这一年开始
			return String.format("%s月%s日 %s时%s分", currentMonth + 1,
					currentDay, formatMinute(currentHour),
					formatMinute(currentMinute));
		} else {
			// 更早之前
			return String.format("%s年%s月%s日 %s时%s分", currentYear,
					currentMonth + 1, currentDay, formatMinute(currentHour),
					formatMinute(currentMinute));
		}
	}

	public static String formatMinute(int num) {
		// Pads to two digits, for example 7 → "07". It is also used for hours.
		return String.format("%02d", num);
	}

	// 获取星期
	public static String getCurrentWeekday() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// DAY_OF_WEEK runs 1 = Sunday through 7 = Saturday and is mapped to 日, 一 … 六 before "星期"
		// is prefixed.
		String weekString = String.valueOf(calendar
				.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(weekString)) {
			weekString = "日";
		} else if ("2".equals(weekString)) {
			weekString = "一";
		} else if ("3".equals(weekString)) {
			weekString = "二";
		} else if ("4".equals(weekString)) {
			weekString = "三";
		} else if ("5".equals(weekString)) {
			weekString = "四";
		} else if ("6".equals(weekString)) {
			weekString = "五";
		} else if ("7".equals(weekString)) {
			weekString = "六";
		}
		weekString = "星期" + weekString;
		return weekString;
	}

	public static String getHourMinute(long time) {

		SimpleDateFormat sdf = null;
		String str = "";
		sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		str = sdf.format(new Date(time));
		return str;

	}

	/**
	 * Returns "M月D日 星期X". The month and day come from default-zone formatters, while the weekday
	 * comes from a GMT+08:00 calendar. Any exception leaves the initial "".
	 */
	public static String getHourWeek(long time) {

		SimpleDateFormat sdf = null;
		String str = "";
		int day = 0;
		int month = 0;

		try {

			sdf = new SimpleDateFormat("MM", Locale.getDefault());
			String monthText = sdf.format(new Date(time));
			sdf = new SimpleDateFormat("dd", Locale.getDefault());
			String dayText = sdf.format(new Date(time));
			month = Integer.parseInt(monthText);
			day = Integer.parseInt(dayText);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			calendar.setTimeInMillis(time);
			String weekString = String.valueOf(calendar
					.get(Calendar.DAY_OF_WEEK));
			if ("1".equals(weekString)) {
				weekString = "日";
			} else if ("2".equals(weekString)) {
				weekString = "一";
			} else if ("3".equals(weekString)) {
				weekString = "二";
			} else if ("4".equals(weekString)) {
				weekString = "三";
			} else if ("5".equals(weekString)) {
				weekString = "四";
			} else if ("6".equals(weekString)) {
				weekString = "五";
			} else if ("7".equals(weekString)) {
				weekString = "六";
			}
			str = month + "月" + day + "日" + " 星期" + weekString;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}
	/** 
	 * 格式化为 MM月dd日 HH:mm
	 * @param time
	 * @return 
	 */
	public static String returnMMddTime(String time) {
		// Keeps zero padding, for example "03月05日 09:07".
		if (!TextUtils.isEmpty(time)) {

			Date date = new Date(Long.parseLong(time));
			String monthDay = new SimpleDateFormat(
					"MM", Locale.getDefault()).format(date);
			monthDay +="月";
			String startTimeDay = new SimpleDateFormat(
					"dd", Locale.getDefault()).format(date);
			monthDay +=startTimeDay+"日 ";
			startTimeDay = new SimpleDateFormat(
					"HH:mm", Locale.getDefault()).format(date);
			String dateStr = monthDay +startTimeDay;
			return dateStr;
		}
		return "";
	}
	/**
	 * 把 yyyy-MM-dd-HH-mm-ss 格式的时间转换成秒级时间戳字符串
	 * @param time
	 * @return
	 */
	public static String timeToLong(String time) {
		// Parses with the default zone and then keeps the first 10 characters of the millisecond
		// string. A 13-digit value such as 1234567890123 gives "1234567890". Text that fails to
		// parse returns null.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		DebugLog.loge("timeToLong", "timeToLong===" + time);
		Date d;
		try {
			d = sdf.parse(time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			re_time = null;
			e.printStackTrace();
		}
		return re_time;
	}
	public static String getYearMonthDay(long time){
		Date date = new Date(time);
		// Zero-padded "yyyy-MM-dd" in the default zone, built from three separate formatters.
		String sdate = new SimpleDateFormat("yyyy", Locale.getDefault()).format(date)+"-"+new SimpleDateFormat("MM", Locale.getDefault()).format(date)+"-"+new SimpleDateFormat("dd", Locale.getDefault()).format(date);
		return sdate;
	}
	/**
	 * 获取closeday天后的指定时间 0点的时间戳毫秒
	 * @param closeday
	 * @return
	 */
	public static long getDateLong(int closeday){
		// Adds closeday days to now, then formats and re-parses as "yyyy-MM-dd" to drop the time
		// of day, giving local midnight. A negative closeday goes back in time. Any failure
		// returns 0.
		long time = 0;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, closeday);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));
			time = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	public static String formatString(long timetmp){
		// 指定的时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(timetmp));
		int currentMonth = calendar.get(Calendar.MONTH);// 获取指定的月
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取指定的日
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		String hourString = currentHour +"";
		String minuteString = currentMinute+"";
		if(currentHour <10){
			hourString = "0" +currentHour +"";
		}
		if(currentMinute<10){
			minuteString = "0"+ currentMinute+"";
		}
		// The month is unpadded, while the hour and minute are padded by hand. For example, month
		// index 2, day 5 and 9:07 give "3月5日 09:07". The joined text is used as the format string,
		// and since it holds no '%' it comes out unchanged.
		return String.format(currentMonth + 1 +"月"+currentDay+"日 "+hourString+":"+minuteString);
	}
}
