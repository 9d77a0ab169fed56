/*
 * Supplies auction data to the customer side from the customer service, with no bid log, and shows
 * toast notices addressed to this user.
 */
package kr.co.garberex.arathi.common;

import android.content.Context;

import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceFailureException;

class CustomerAuctionData implements AuctionData {
	private CustomerServiceFacade service;

	public CustomerAuctionData(CustomerServiceFacade service) {
		this.service = service;
	}

	public AuctionItemList getItemList() throws ServiceFailureException {
		return service.getAuctionItemList();
	}

	public AuctionBiddingList getBiddingList(int id)
			throws ServiceFailureException {
		return service.getAuctionBiddingList(id);
	}

	public AuctionLog getLog(int id) throws ServiceFailureException {
		return new AuctionLog(id); // customer의 경우 empty AuctionLog
	}

	public void notifyEnded(Context context, boolean before, boolean after,
			AuctionRecord record) {
		// Acts only when the item changes from not ended to ended, so each end is announced once
		// for each cache record.
		if (before || !after)
			return;
		MyDB mydb =  MyDB.getInstance(context);
		String myId = mydb.getEmail();
		// Compares the final bidder with the email stored in MyDB to choose between a
		// congratulation and a plain end notice.
		if (record.bidderEmail.equals(myId))
			UserThread.toast(
					context,
					String.format(
							"축하드립니다\n%s의 이벤트의 최종 주인공이 되셨습니다",
							record.name));
		else
			UserThread.toast(context,
					String.format("%s의 이벤트가 종료되었습니다", record.name));
	}

	@Override
	public void notifyNewBidder(Context context, AuctionRecord record) {
		// Called on every change of highest bidder, including when this user becomes the highest
		// bidder.
		UserThread.toast(context,
				String.format("아이템 %s에 대해 새로운 입찰자가 있습니다", record.name));
	}
}
