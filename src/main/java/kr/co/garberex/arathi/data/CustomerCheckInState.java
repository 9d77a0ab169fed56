/*
 * Tracks whether a customer is checked in, plus a start time and a latest time. The times are set
 * from Calendar objects or parsed from strings through CalendarUtil.
 */
package kr.co.garberex.arathi.data;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kr.co.garberex.arathi.util.CalendarUtil;

public class CustomerCheckInState {
	private boolean state;
	private Calendar start;
	private Calendar latest;

	public CustomerCheckInState() {
		setState(false);
		// GregorianCalendar counts months from 0, so the month value 1 here is the second month;
		// both times start at the same fixed point.
		setStart(new GregorianCalendar(1900, 1, 1));
		setLatest(new GregorianCalendar(1900, 1, 1));
	}
	
	public CustomerCheckInState(boolean state, Calendar start, Calendar latest) {
		setState(state);
		setStart(start);
		setLatest(latest);
	}
	
	public CustomerCheckInState(String state, String start, String latest) {
		// Only the exact lowercase "true" marks the state as logged on. A null state string throws
		// NullPointerException.
		setState(state.equals("true"));
		setStartFromStr(start);
		// An empty latest string falls back to start, so both calendars are parsed from the same
		// text.
		if (latest.equals("")) { latest = start; }
		setLatestFromStr(latest);
	}
	
	public boolean isLoggedOn() {
		return state;
	}
	
	public Calendar getStart() {
		return start;
	}
	
	public Calendar getLatest() {
		return latest;
	}
	
	public void setState(boolean state) {
		this.state = state;
	}
	
	public void setStart(Calendar start) {
		this.start = start;
	}
	
	public void setLatest(Calendar latest) {
		this.latest = latest;
	}
	
	public void setStartFromStr(String calendar) {
		this.start = CalendarUtil.getCalendar(calendar);
	}
	
	public void setLatestFromStr(String calendar) {
		this.latest = CalendarUtil.getCalendar(calendar);
	}
}
