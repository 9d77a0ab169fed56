/*
 * Holds the name, comments, start and end times and minimum bid of an auction item, parsing both
 * times from strings.
 */
package kr.co.garberex.arathi.data;

import org.joda.time.DateTime;

public class AuctionItemBasicAttr {
	
	private String name;
	private String comments;
	private DateTime startTime;
	private DateTime endTime;
	private int minimumBid;
	
	public AuctionItemBasicAttr(String name, String comments, String startISO8601, String endISO8601, int minimumBid) {
		this.name = name;
		this.comments = comments;
		// Spaces become 'T' so a "date time" string matches the ISO 8601 form DateTime.parse
		// reads; a null or unparseable string throws from the constructor.
		this.startTime = DateTime.parse(startISO8601.replace (" ", "T"));
		this.endTime = DateTime.parse(endISO8601.replace (" ", "T"));
		this.minimumBid = minimumBid;
	}
	
	public String getName() {
		return name;
	}
	
	public String getComments() {
		return comments;
	}
	
	public DateTime getStartTime() {
		return startTime;
	}
	
	public DateTime getEndTime() {
		return endTime;
	}
	
	public int getMinimumBid() {
		return minimumBid;
	}
}
