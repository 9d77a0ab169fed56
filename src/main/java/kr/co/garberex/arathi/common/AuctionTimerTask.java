/*
 * Keeps the local auction cache in step with the service on a timer. For each cached item it
 * fetches the bids, stores the current price, bidder and ended flag, raises new-bidder and ended
 * notices, and refills the shared auction log list. The constructor used picks the shop or
 * customer AuctionData, which supplies the data and the notice wording. db.showing is set false at
 * the start and set true only when the loop finishes without a service failure, so an empty cache
 * or a failure leaves it false.
 */
package kr.co.garberex.arathi.common;

import android.content.Context;
import android.util.Log;

import java.util.TimerTask;

import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItem;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.database.BaseDBAdapter;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

public class AuctionTimerTask extends TimerTask {

	/**
	 * Shared by all task instances; after each run it holds only the logs gathered in that run,
	 * which AuctionLogs.getStrings reads.
	 */
	public static AuctionLogs auctionLogs = new AuctionLogs();
	
	private Context context;
	private AuctionData auctionData;
	private BaseDBAdapter adapter; // may be null

	public AuctionTimerTask(Context context, ShopServiceFacade service,
			BaseDBAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
		auctionData = new ShopAuctionData(service);
	}

	public AuctionTimerTask(Context context, CustomerServiceFacade service,
			BaseDBAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
		auctionData = new CustomerAuctionData(service);
	}

	@Override
	public void run() {
		AuctionItemList dbItems;
		AuctionBiddingList biddings;
		int dbid;
		AuctionRecord cacheRecord;
		String oldBidder;
		try {
			AuctionDB db = AuctionDB.getInstance(context);
			db.showing = false;
			if (db.isEmpty()) // 경매 입찰 정보가 없다
				return;

			dbItems = auctionData.getItemList();
			auctionLogs.clear(); // 이전 로그를 삭제
			for (AuctionItem item : dbItems) {
				// Items with no cached record map to 0 and are skipped, so only cached items are
				// updated.
				dbid = db.getId(item.getId());
				if (dbid == 0)
					continue;

				biddings = auctionData.getBiddingList(item.getId());

				// update auction item status in cache
				cacheRecord = db.getRecord(dbid);
				// With no bids the price falls back to the minimum bid converted to won, so 50
				// becomes 50000, and the cached bidder stays as it was.
				if (biddings.getHighestBid() == null) {
					cacheRecord.currentPrice = item.getBasicAttr()
							.getMinimumBid() * 1000;
				} else {
					oldBidder = cacheRecord.bidderEmail;
					cacheRecord.bidderEmail = biddings.getHighestBid()
							.getCustomerEmail();
					cacheRecord.currentPrice = biddings.getHighestBid().getBid() * 1000;
					// A new-bidder notice goes out only when the highest bidder's email differs
					// from the cached one; a null old bidder counts as a change.
					if (!cacheRecord.bidderEmail.equals(oldBidder))
						auctionData.notifyNewBidder(context, cacheRecord);
				}
				// The cached ended flag is passed before it is overwritten, so the implementation
				// can detect the change from not ended to ended.
				auctionData.notifyEnded(context, cacheRecord.ended,
						item.isEnded(), cacheRecord);
				cacheRecord.ended = item.isEnded();
				db.update(dbid, cacheRecord);

				// 경매로그 갱신
				auctionLogs.add(auctionData.getLog(item.getId()));
			}

			// The adapter is optional; without it no UI notice is sent. The notice rebuilds its
			// DB ids on the main thread.
			if (adapter != null) {
				UserThread.notify(context, adapter);
			}
			db.showing = true;
		} // try
		catch (ServiceFailureException e) {
			// A failure stops the loop: items already handled are written and logged, later ones
			// are not, and showing stays false.
			Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", getClass()
					.getSimpleName().trim(), e.getErrorCode(), e.getMessage()));
			ServiceErrorCode.toastErrorInThread(context, e);
		}
	}
}
