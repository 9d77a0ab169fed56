/*
 * Supplies auction data to the shop side from the shop service, builds a full bid log per item,
 * and words its notices with bidder names looked up in the local customer DB.
 */
package kr.co.garberex.arathi.common;

import android.content.Context;

import kr.co.garberex.arathi.data.AuctionBidding;
import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.database.CustomerDB;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

class ShopAuctionData implements AuctionData {
	private ShopServiceFacade service;

	public ShopAuctionData(ShopServiceFacade service) {
		this.service = service;
	}

	public AuctionItemList getItemList() throws ServiceFailureException {
		return service.getAuctionItemList();
	}

	public AuctionBiddingList getBiddingList(int id)
			throws ServiceFailureException {
		return service.getAuctionBiddingList(id);
	}

	/**
	 * Fetches the bidding list again for the log, so each item costs two bid requests per timer
	 * run; records keep the list's order and prices are converted to won.
	 */
	public AuctionLog getLog(int id) throws ServiceFailureException {
		AuctionLog auctionLog = new AuctionLog(id);
		AuctionBiddingList list = getBiddingList(id);
		for (AuctionBidding bid : list) {
			auctionLog.add(new AuctionLogRecord(bid));
		}

		return auctionLog;
	}

	public void notifyEnded(Context context, boolean before, boolean after,
			AuctionRecord record) {
		// Announces only the change of the ended flag from false to true.
		if (before || !after)
			return;
		CustomerDB customerDb = CustomerDB.getInstance(context);
		// The winner's name comes from the customer DB by bidder email; the price is already in
		// won, so 15000 prints as 15,000원.
		String name = customerDb.getRecord(record.bidderEmail).name;
		UserThread
				.toast(context,
						String.format(
								"%s의 이벤트가 종료되었습니다\n최종 낙찰자는 %s님 금액은 %,d원 입니다",
								record.name, name, record.currentPrice));
	}

	@Override
	public void notifyNewBidder(Context context, AuctionRecord record) {
		CustomerDB customerDb = CustomerDB.getInstance(context);
		// Looks up the new highest bidder's name the same way notifyEnded does.
		String name = customerDb.getRecord(record.bidderEmail).name;
		UserThread.toast(context,
				String.format("아이템 %s 대해 %s님이 새로 입찰하셨습니다", record.name, name));
	}
}
