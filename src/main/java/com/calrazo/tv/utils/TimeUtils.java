/*
 * Formats and converts times for display: a clock text refreshed every minute, durations in
 * minutes or seconds, date strings to epoch seconds, and epoch milliseconds to a time of day. Set
 * the listener, then call refreshTime. It sends the current text to the listener and schedules the
 * next run through TimeHandler, which calls refreshTime again. The static helpers need no
 * instance.
 */
package com.calrazo.tv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.calrazo.tv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * TimeUtils
 * 
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	
	private ValueCallback<String> listener = null;
	private Context context = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new TimeHandler(this);
	
	public TimeUtils(Context context) {
		this.context = context;
	}
	
	public void setListener(ValueCallback<String> listener) {
		this.listener = listener;
	}

	protected void notifyListener(String currentTime) {
		if (this.listener != null) {
			listener.onValue(currentTime);
		}
	}

	public void refreshTime() {
		String time = currentTimeText();
		notifyListener(time);
		// Each call schedules the next through TimeHandler one minute later, so one call keeps the
		// time updating every minute; a pending update is dropped first, so only one loop runs.
		handler.removeMessages(1001);
		handler.sendEmptyMessageDelayed(1001, 60 * 1000l);
	}

	public String currentTimeText() {
		// The resource string is read but replaced at once; only the device's 24-hour setting
		// decides. kk counts hours 1 to 24, so five past midnight shows " 24:05 ", while hh has no
		// AM/PM marker, so 14:05 shows " 02:05 ".
		String timeFormat = context.getString(R.string.system_time_format);
		if (DateFormat.is24HourFormat(context)) {
			timeFormat = " kk:mm ";
		} else {
			timeFormat = " hh:mm ";
		}
		if (timeFormat.equals(" hh:mm ")) {
			return (String) DateFormat.format(" hh:mm ", System.currentTimeMillis());
		} else {
			return (String) DateFormat.format(" kk:mm ", System.currentTimeMillis());
		}
	}
	
	public static String formatMinutesOrSeconds(String videoTime) {
		String timeText = "";
		
		// Null or empty input returns "". Anything else becomes whole minutes only when there are
		// more than one; otherwise the input is shown as seconds.
		if (!"".equals(videoTime) && videoTime != null) {
			try {
				// Integer division truncates: "150" gives 2, shown as "2分钟". "90" gives 1, which
				// is not above 1, so the result is "90秒". Non-numeric text throws and also ends up
				// with 秒 appended.
				int min = Integer.parseInt(videoTime) / 60;
				if (min > 1) {
					return min + "分钟";
				}
			} catch (Exception e) {
			}
			timeText = videoTime + "秒";
		}
		
		return timeText;
	}
	
	/** 将日期转为秒 */
	public static long toEpochSeconds(String date) {
		// Midnight, in the default time zone, of the given yyyy-MM-dd day.
		String dateTime = date + " 00:00:00";
		Calendar cal = Calendar.getInstance();
		try {
			// A date that does not parse leaves the current time.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal.getTimeInMillis() / 1000L;
	}
	
	/** 毫秒是否超过一天 */
	public static boolean isOverOneDay(long dateBegin, long dateEnd) {
		long difference = dateEnd - dateBegin;
		// Whole hours truncate, so 24 h 30 min gives 24 and returns false; true needs at least 25
		// full hours, and a negative span is false.
		long hours = difference / 1000 / 60 / 60;
		return hours > 24;
	}
	
	/** 毫秒格式为时间 */
	public static String formatTimeOfDay(long epochMillis) {
		String time = "";
		try {
			SimpleDateFormat dt = new SimpleDateFormat("H:mm:ss");
			dt.setTimeZone(TimeZone.getTimeZone("GMT +08:00, GMT +0800"));
			time = dt.format(new Date(epochMillis));
		} catch (Exception ex) {
			ex.printStackTrace();
			// If formatting throws, the raw millisecond count is returned as text.
			time = String.valueOf(epochMillis);
		}
		return time;
	}
	
	public static String formatTime(long millis) {
		return formatTimeOfDay(millis);
	}

	/** The number a text such as "120" stands for. */
	public static long parseNumber(String s) {
		// Surrounding whitespace is trimmed; null or non-numeric text throws instead of giving a
		// default.
		return Long.parseLong(s.trim());
	}

	public static int computeSeekTime(int baseTime, int totalTime, int startTime,
			int endTime) {
		// totalTime arrives in milliseconds and becomes seconds here, and the other three values
		// are combined with it in that same unit.
		totalTime = totalTime / 1000;
		Logger.info("serverTime=" + baseTime);
		Logger.info("durtionTime=" + totalTime);
		Logger.info("startTime=" + startTime);
		Logger.info("endTime=" + endTime);
		int seekTime = 0;
		// Inside the window, the seek point is the total minus the time left: total 3600000 ms,
		// start 1000, end 4600 and base 2000 give 3600 − 2600 = 1000. After end it is 60 before
		// the end. At or before start, or exactly on end, it is 0.
		if (baseTime > startTime && baseTime < endTime) {
			seekTime = totalTime - (endTime - baseTime);
		} else if (baseTime > endTime) {
			seekTime = totalTime - 60;
		}
		Logger.info("seekTime=" + seekTime);
		return seekTime;
	}

}
