/*
 * Collects the bids on an auction as a list and answers summary questions: the highest bid, the
 * number of bids and the number of distinct bidders. The list is built either from given bids or
 * from four parallel string lists read index by index.
 */
package kr.co.garberex.arathi.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuctionBiddingList extends ArrayList<AuctionBidding> {
	private static final long serialVersionUID = 8278753153932217564L;
	
	public AuctionBiddingList() {
		super();
	}
	
	public AuctionBiddingList(AuctionBidding... list) {
		super();
		for( AuctionBidding item : list ) {
			this.add(item);
		}
	}
	
	/**
	 * The email list sets the count. A shorter companion list or a non-numeric bid stops the loop
	 * at that index, logs the error, and keeps the bids already added.
	 */
	public AuctionBiddingList(List<String> customerEmailList, List<String> customerNameList, List<String> bidsStrList, List<String> timeIsoStrList) {
		super();
		try {
			for( int i = 0, size = customerEmailList.size() ; i < size ; i++ ) {
				AuctionBidding item = 
						new AuctionBidding(customerEmailList.get(i), customerNameList.get(i), Integer.parseInt(bidsStrList.get(i)), timeIsoStrList.get(i));
				this.add(item);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("DEBUG_TAG", "ERROR: IndexOutOfBoundsException in AuctionBiddingList:" + e.getMessage());
		} catch (NumberFormatException e) {
			Log.e("DEBUG_TAG", "ERROR: NumberFormatException in AuctionBiddingList: " + e.getMessage());
		}
	}
	
	/**
	 * Scans once and keeps the first item holding the largest bid, so a tie goes to the earlier
	 * entry; an empty list returns null.
	 */
	public AuctionBidding getHighestBid() {
		AuctionBidding highest = null;
		for( AuctionBidding item : this ) {
			if( highest == null ) {
				highest = item;
				continue;
			} else if( item.getBid() > highest.getBid() ) {
				highest = item;
			}
		}
		return highest;
	}
	
	public int getBidCount() {
		return this.size();
	}
	
	public Set<String> getCustomerEmailSet() {
		Set<String> set = new HashSet<String>();
		for( AuctionBidding item : this ) {
			set.add(item.getCustomerEmail());
		}
		return set;
	}
	
	/**
	 * Bidders are counted by distinct email, so three bids from two emails give 2.
	 */
	public int getCustomerCount() {
		return getCustomerEmailSet().size();
	}
}
