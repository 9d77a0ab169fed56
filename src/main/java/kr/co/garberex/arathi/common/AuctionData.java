/*
 * Declares where AuctionTimerTask gets auction state: item and bid lists, a bid log per item, and
 * two notice hooks. Shop and customer versions differ in their logging and notice text.
 */
package kr.co.garberex.arathi.common;

import android.content.Context;

import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.service.ServiceFailureException;

interface AuctionData {
	AuctionItemList getItemList() throws ServiceFailureException;

	AuctionBiddingList getBiddingList(int id) throws ServiceFailureException;

	AuctionLog getLog(int id) throws ServiceFailureException;

	/**
	 * before and after are the item's ended flag in the local cache and in the service.
	 */
	void notifyEnded(Context context, boolean before, boolean after,
			AuctionRecord record);

	void notifyNewBidder(Context context, AuctionRecord record);
}
