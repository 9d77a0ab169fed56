/*
 * Holds an item's name and comments, its creation, sold-out and pull-up dates, its sales comments
 * and a revision, all assigned through setAttr. A date equal to CalendarUtil's default calendar
 * counts as unset. So isSoldout reads a default sold-out date as not sold out, and getPullupDate
 * falls back to the creation date when no pull-up date is set.
 */
package kr.co.garberex.arathi.data;

import android.util.Log;

import java.util.Calendar;

import kr.co.garberex.arathi.util.CalendarUtil;

public class ItemBasicAttr {
	private String name;
	private String comments;
	private Calendar createdDate;
	private Calendar soldoutDate;
	private String salesComments;
	private int revision;
	private Calendar pullupDate;
	
	/**
	 * The no-argument form sets revision -1, whereas the two- and three-argument forms set 0.
	 */
	public ItemBasicAttr() {
		setAttr("", "", CalendarUtil.getDefaultCalendar(), CalendarUtil.getDefaultCalendar(), "", -1, CalendarUtil.getDefaultCalendar());
	}

	public ItemBasicAttr(String name, String comments, Calendar date,
			Calendar soldoutDate, String salesComments, int revision, Calendar pullupDate) {
		setAttr(name, comments, date, soldoutDate, salesComments, revision, pullupDate);
	}
	
	public ItemBasicAttr(String name, String comments) {
		setAttr(name, comments, CalendarUtil.getDefaultCalendar(), CalendarUtil.getDefaultCalendar(), "", 0, CalendarUtil.getDefaultCalendar());
	}
	
	public ItemBasicAttr(String name, String comments, Calendar date) {
		setAttr(name, comments, date, CalendarUtil.getDefaultCalendar(), "", 0, CalendarUtil.getDefaultCalendar());
	}
	
	public String getName() {
		return name;
	}

	public String getComments() {
		return comments;
	}
	
	public Calendar getCreatedDate() {
		return createdDate;
	}
	
	public String getSalesComments() {
		return salesComments;
	}
	
	public boolean isSoldout() {
		return !CalendarUtil.isDefaultDate(this.soldoutDate);
	}
	
	public int getRevision() {
		return revision;
	}
	
	/**
	 * The pull-up date is compared with equals against a fresh default calendar. A null pull-up
	 * date throws NullPointerException, which is logged with the item name and answered with the
	 * creation date.
	 */
	public Calendar getPullupDate() {
		try {
			return this.pullupDate.equals(CalendarUtil.getDefaultCalendar()) ? this.createdDate :  this.pullupDate;
		} catch (NullPointerException e) {
			Log.e("DEBUG_TAG", "[ERROR] Null in getPullupDate() => [" + name + "]");
		}
		return this.createdDate;
	}

	/**
	 * Replaces all seven fields at once; being public, it can also overwrite an existing item in
	 * place.
	 */
	public void setAttr(String name, String comments, Calendar createdDate, Calendar soldoutDate, String salesComments,
			int revision, Calendar pullupDate) {
		this.name = name;
		this.comments = comments;
		this.createdDate = createdDate;
		this.soldoutDate = soldoutDate;
		this.salesComments = salesComments;
		this.revision = revision;
		this.pullupDate = pullupDate;
	}
}
