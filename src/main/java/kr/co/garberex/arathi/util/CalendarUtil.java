/*
 * Parses and formats calendars with the pattern yyyy-MM-dd HH:mm:ss. Text that cannot be parsed
 * falls back to a fixed default date, and isDefaultDate detects that date by formatting.
 */
package kr.co.garberex.arathi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_DATE_STRING = "1900-01-01 00:00:00";
	
	public static Calendar getCalendar(String calendarString) {
		Calendar cal = Calendar.getInstance();
		// Locale.US keeps digit parsing independent of the device locale, and the default time
		// zone applies.
		SimpleDateFormat sm = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		Date d;
		try {
			d =  sm.parse(calendarString);
			cal.setTime(d);
		} catch (ParseException e) {
			// Unparseable text, for example "2020/01/01", yields the default calendar, and that
			// call parses a valid constant, so it does not recurse further.
			cal = getDefaultCalendar();
		}
		return cal;
	}
	
	public static Calendar getDefaultCalendar() {
		return getCalendar(DEFAULT_DATE_STRING);
	}
	
	public static boolean isDefaultDate(Calendar cal) {
		SimpleDateFormat sm = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		// Compares to the second, so milliseconds and the time zone offset do not affect the
		// result.
		return sm.format(cal.getTime()).equals(DEFAULT_DATE_STRING);
	}
	
	public static String toString(Calendar cal) {
		SimpleDateFormat sm = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		return sm.format(cal.getTime());
	}
}
