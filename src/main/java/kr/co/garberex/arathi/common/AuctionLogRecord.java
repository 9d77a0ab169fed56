/*
 * Holds one bid for display in an auction log, with the price kept in won.
 */
package kr.co.garberex.arathi.common;

import kr.co.garberex.arathi.data.AuctionBidding;

import org.joda.time.DateTime;

class AuctionLogRecord {
	public String customerEmail;
	public String customerName;
	public int biddingPrice; // 원단위
	public DateTime dateTime;

	public AuctionLogRecord(String email, String name, int price, DateTime time) {
		customerEmail = email;
		customerName = name;
		biddingPrice = price;
		dateTime = time;
	}

	public AuctionLogRecord(AuctionBidding bid) {
		customerEmail = bid.getCustomerEmail();
		customerName = bid.getCustomerName();
		// Service bids count thousands of won, so a bid of 15 is stored as 15000.
		biddingPrice = bid.getBid() * 1000; // 원단위로
		dateTime = bid.getTime();
	}
}
