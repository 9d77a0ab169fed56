/*
 * Holds one bid on an auction: the bidder's email and name, the amount, and the time it was
 * placed, parsed with Joda-Time.
 */
package kr.co.garberex.arathi.data;

import org.joda.time.DateTime;

public class AuctionBidding {
	private String customerEmail;
	private String customerName;
	private int bid;
	private DateTime time;
	
	public AuctionBidding(String email, String name, int bid, String isoDatetime) {
		this.customerEmail = email;
		this.customerName = name;
		this.bid = bid;
		// Each space becomes 'T', so a "date time" string takes the ISO 8601 form DateTime.parse
		// reads; a null string throws here.
		this.time = DateTime.parse(isoDatetime.replace (" ", "T"));
	}
	
	public String getCustomerEmail() {
		return customerEmail;
	}
	
	public String getCustomerName() {
		return customerName;
	}
	
	public int getBid() {
		return bid;
	}
	
	public DateTime getTime() {
		return time;
	}
}
