/*
 * Holds one auction's fields as public mutable values, moving data between AuctionDB rows, the
 * server's AuctionItem, and the app's own new auctions. Every field has a non-null default, so a
 * record built from nothing or returned for a missing row is safe to read. An id of 0 means the
 * record is not tied to a stored row.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.data.AuctionItem;

import org.joda.time.DateTime;

public class AuctionRecord  {
	public int id = 0;
	public int itemId = 0;
	public int startingPrice = 0;
	public int currentPrice = 0;
	public int buyoutPrice = 0;
	public String name = "";
	public String comment = "";
	public DateTime startingDate = Empty.dateTime;
	public DateTime dueDate = Empty.dateTime;
	public DateTime buyoutDate = Empty.dateTime;
	public String shopEmail = "";
	public String bidderEmail = "";
	public boolean started = false;
	public boolean ended = false;
	
	public AuctionRecord(){};
	
	/**
	 * Used by AuctionDB to rebuild a stored row, with every field given explicitly.
	 */
	public AuctionRecord(int id, int itemId, 
			String shopEmail,
			String name, String comment,
			int startPrice, int currentPrice, int buyoutPrice,
			DateTime startDate, DateTime dueDate, DateTime buyoutDate, 
			String bidderEmail,
			boolean started, boolean ended) {
		super();
		this.id = id;
		this.itemId = itemId;
		this.shopEmail = shopEmail;
		
		this.name = name;
		this.comment = comment;
		
		this.startingPrice = startPrice;
		this.currentPrice = currentPrice;
		this.buyoutPrice = buyoutPrice;
		
		this.startingDate = startDate;
		this.dueDate = dueDate;
		this.buyoutDate = buyoutDate;
		
		this.bidderEmail = bidderEmail;
		this.started = started;
		this.ended = ended;
	}
	
	/**
	 * For a new local auction: the current price starts at the starting price, the start date is
	 * the current time, and the id, buyout fields and bidder stay at their defaults.
	 */
	public AuctionRecord(
			int itemId, 
			String email,
			String name, String comment,
			int startPrice,
			DateTime enddate, 
			boolean started) {
		super();
		this.itemId = itemId;
		this.shopEmail = email;
		
		this.name = name;
		this.comment = comment;
		
		this.startingPrice = startPrice;
		this.currentPrice = startPrice;
		
		this.startingDate = new DateTime();
		this.dueDate = enddate;
		this.started = started;
	}
	
	/**
	 * The server's minimum bid is multiplied by 1000, so 5 becomes 5000; the current price is left
	 * at 0 and started is always true.
	 */
	public AuctionRecord(AuctionItem auctionItem){
		this.itemId = auctionItem.getId();
		this.shopEmail = auctionItem.getShopEmail();
		this.name = auctionItem.getBasicAttr().getName();
		this.comment = auctionItem.getBasicAttr().getComments();
		this.startingPrice = auctionItem.getBasicAttr().getMinimumBid()*1000;
		this.startingDate = auctionItem.getBasicAttr().getStartTime();
		this.dueDate = auctionItem.getBasicAttr().getEndTime();
		this.started = true;
		this.ended = auctionItem.isEnded();
	}
}
