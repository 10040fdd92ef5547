/*
 * Formats and converts date-time strings with SimpleDateFormat under the Chinese locale.
 */
package com.sydatro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	// 图片文件名中的时间
	public static final String PIC_NAME_FORMAT_DATE = "yyyyMMddHHmmss";
	// 服务端时间格式
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	// 订单节点前的时间（其后直接接说明文字）
	public static final String ORDER_DATE_FORMAT_HEAD3 = "yyyy-MM-dd HH:mm ";

	/**
	 * 当前时间
	 */
	public static String getTime(String format) {
		// A new formatter is created on every call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/**
	 * 把 from 格式的时间转为 to 格式；无法解析时原样返回
	 */
	public static String formatTime(String time, String from, String to) {
		try {
			// Only ParseException is caught, so a null time or an invalid pattern still throws.
			return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(time.trim()));
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 预约收货时间段：同一天为 "yyyy-MM-dd HH:mm～HH:mm"，否则两端都带日期
	 */
	public static String getOrderTimeFormatting(String start, String end) {
		SimpleDateFormat parser = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.CHINA);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			Date startDate = parser.parse(start.trim());
			Date endDate = parser.parse(end.trim());
			Calendar s = Calendar.getInstance();
			s.setTime(startDate);
			Calendar e = Calendar.getInstance();
			e.setTime(endDate);
			// Same day means the same year and day of year in the device's default time zone. For
			// example, 09:00 and 11:30 on one day give "<that day> 09:00～11:30", while an end on
			// the next day keeps its own date.
			boolean sameDay = s.get(Calendar.YEAR) == e.get(Calendar.YEAR)
					&& s.get(Calendar.DAY_OF_YEAR) == e.get(Calendar.DAY_OF_YEAR);
			return day.format(startDate) + "～"
					+ new SimpleDateFormat(sameDay ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(endDate);
		} catch (Exception ex) {
			return (start == null ? "" : start.trim()) + "～" + (end == null ? "" : end.trim());
		}
	}

}
