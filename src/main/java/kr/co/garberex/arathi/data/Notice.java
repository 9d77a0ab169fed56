/*
 * Holds a notice with an id, a title, contents, and creation and expiry dates; the string
 * constructor parses the dates through CalendarUtil. Every constructor goes through the setters,
 * so titles and contents are cleaned the same way however the notice is built.
 */
package kr.co.garberex.arathi.data;

import java.util.Calendar;

import kr.co.garberex.arathi.util.CalendarUtil;

public class Notice {
	private int id;
	private String title;
	private String contents;
	private Calendar createdDate;
	private Calendar expiredDate;
	
	/**
	 * Defaults are id 0, empty text and CalendarUtil's default calendar for both dates.
	 */
	public Notice() {
		setId(0);
		setTitle("");
		setContents("");
		setCreatedDate(CalendarUtil.getDefaultCalendar());
		setExpiredDate(CalendarUtil.getDefaultCalendar());
	}
	
	public Notice(int id, String title, String contents, Calendar createDate, Calendar expireDate) {
		setId(id);
		setTitle(title);
		setContents(contents);
		setCreatedDate(createDate);
		setExpiredDate(expireDate);
	}
	
	public Notice(int id, String title, String contents, String createDate, String expireDate) {
		setId(id);
		setTitle(title);
		setContents(contents);
		setCreatedDate(CalendarUtil.getCalendar(createDate));
		setExpiredDate(CalendarUtil.getCalendar(expireDate));
	}
	
	public int getId() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getContents() {
		return contents;
	}
	
	public Calendar getCreatedDate() {
		return createdDate;
	}
	
	public Calendar getExpiredDate() {
		return expiredDate;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTitle(String title) {
		// Removes every carriage return, line feed and tab without putting a space in their place,
		// so "a\nb" becomes "ab"; a null title throws NullPointerException.
		this.title = title.replaceAll("(\\r|\\n|\\t)", "");
	}
	
	public void setContents(String contents) {
		// Contents are cleaned with the same rule as the title.
		this.contents = contents.replaceAll("(\\r|\\n|\\t)", "");
	}
	
	public void setCreatedDate(Calendar date) {
		this.createdDate = date;
	}
	
	public void setExpiredDate(Calendar date) {
		this.expiredDate = date;
	}
}
