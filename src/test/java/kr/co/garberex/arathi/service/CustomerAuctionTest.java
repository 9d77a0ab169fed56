package kr.co.garberex.arathi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItemList;
import kr.co.garberex.arathi.service.type.BidResult;
import standin.State;

public class CustomerAuctionTest extends StandInTest {
	
	@Test
	public void eventsTheirImagesAndBidsAcceptedOrRejected() throws ServiceFailureException {
		state.addShop("a@x.kr", "가게A", 123);
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		state.addUser("customer", "01033334444", "김철수", "abcdef");
		state.setMembership("a@x.kr", "01011112222", "ACC");
		byte[] image = { 1, 2, 3 };
		State.Auction open = state.addAuction("a@x.kr", "코트 경매", "울 코트", 30, LocalDateTime.now().plusHours(1), image, image, image, image);
		State.Auction over = state.addAuction("a@x.kr", "지난 경매", "", 30, LocalDateTime.now().minusMinutes(1));
		CustomerServiceFacade hong = new CustomerServiceFacade("01011112222");
		CustomerServiceFacade kim = new CustomerServiceFacade("01033334444");
		
		AuctionItemList auctions = hong.getAuctionItemList();
		assertEquals(2, auctions.size());
		assertEquals(open.id, auctions.get(0).getId());
		assertFalse(auctions.get(0).isEnded());
		assertEquals(30, auctions.get(0).getBasicAttr().getMinimumBid());
		assertTrue(auctions.get(1).isEnded());
		List<String> urls = hong.getAuctionItemImageUrls(open.id);
		assertEquals(4, urls.size());
		assertTrue(urls.get(0).startsWith(server.url()));
		
		assertEquals(BidResult.Rejected_UnderMinimum, hong.makeBid(open.id, 25));
		assertEquals(BidResult.Accepted, hong.makeBid(open.id, 30));
		assertEquals(BidResult.Rejected_Duplicated, kim.makeBid(open.id, 30));
		assertEquals(BidResult.Rejected_Timeover, kim.makeBid(over.id, 40));
		
		AuctionBiddingList bids = hong.getAuctionBiddingList(open.id);
		assertEquals(1, bids.size());
		assertEquals("01011112222", bids.getHighestBid().getCustomerEmail());
		assertEquals("홍길동", bids.getHighestBid().getCustomerName());
		assertEquals(30, bids.getHighestBid().getBid());
	}
}
