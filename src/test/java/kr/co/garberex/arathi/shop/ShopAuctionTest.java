/*
 * Takes shop auctions through their life. The shop creates two auctions, one with two images, and
 * two customers bid. CustomerDBUpdater and AuctionDBUpdater then fill the local stores, and
 * AuctionTimerTask polls, shows the newest bid, logs all bids and later reports the close. Each
 * timer run leaves its toasts on the main looper, so the test idles that looper before reading
 * them.
 */
package kr.co.garberex.arathi.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Looper;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.AuctionTimerTask;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.AuctionDBUpdater;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.database.CustomerDB;
import kr.co.garberex.arathi.database.CustomerDBUpdater;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

/** J35: shop auctions, AuctionDBUpdater and AuctionTimerTask in shop mode. */
public class ShopAuctionTest extends StandInTest {
	
	@Test
	public void createdAuctionIsPolledWithBidderNamesAndClosedOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		state.addShop("shop@x.kr", "가게", 34);
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		state.addUser("customer", "01033334444", "김철수", "abcdef");
		state.setMembership("shop@x.kr", "01011112222", "ACC");
		state.setMembership("shop@x.kr", "01033334444", "ACC");
		// Two one-byte files let each uploaded image be matched to its file by content.
		File front = File.createTempFile("front", ".jpg");
		File back = File.createTempFile("back", ".jpg");
		Files.write(front.toPath(), new byte[] { 1 });
		Files.write(back.toPath(), new byte[] { 2 });
		ShopServiceFacade service = new ShopServiceFacade("shop@x.kr");
		
		// Minimum bids are given in thousands: 30 is stored as minBid 30 and appears in the log as
		// 30,000원.
		int coat = service.createAuctionItem("코트 경매", "울 코트", DateTime.now().plusHours(1), 30, Arrays.asList(front.getPath(), back.getPath()));
		int hat = service.createAuctionItem("모자 경매", "", DateTime.now().plusHours(2), 10, new ArrayList<String>());
		assertEquals(2, state.auction(coat).images.size());
		// The second stored image holds back's byte, so the path list's order is kept.
		assertArrayEquals(new byte[] { 2 }, state.file(state.auction(coat).images.get(1)));
		assertEquals(30, state.auction(coat).minBid);
		assertEquals(2, service.getAuctionItemList().size());
		// Bids of 30 and then 35 in the same units; the higher one, from 01033334444, ends as the
		// current bid.
		new CustomerServiceFacade("01011112222").makeBid(coat, 30);
		new CustomerServiceFacade("01033334444").makeBid(coat, 35);
		
		new CustomerDBUpdater(CustomerDB.getInstance(context), "shop@x.kr");
		new AuctionDBUpdater(context, "shop@x.kr");
		AuctionDB auctionDB = AuctionDB.getInstance(context);
		assertEquals(2, auctionDB.getSize());
		
		// The first run reads both bids: the toast names only the newest bidder, while the log
		// keeps one line per bid in order.
		new AuctionTimerTask(context, service, null).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("아이템 코트 경매 대해 김철수님이 새로 입찰하셨습니다"));
		AuctionRecord record = auctionDB.getRecord(auctionDB.getId(coat));
		assertEquals("01033334444", record.bidderEmail);
		// 35 thousand is stored locally as 35000. The hat has no bids, so it shows its minimum, 10
		// becoming 10000.
		assertEquals(35000, record.currentPrice);
		assertEquals(10000, auctionDB.getRecord(auctionDB.getId(hat)).currentPrice);
		String[] log = AuctionTimerTask.auctionLogs.getStrings(coat).split("\n");
		assertEquals(2, log.length);
		assertTrue(log[0].endsWith("홍길동  30,000원"));
		assertTrue(log[1].endsWith("김철수  35,000원"));
		
		// A second close of the same auction returns false, and the unknown id 9999 throws
		// FAILURE_REQUIRE_INFO_NOT_EXIST.
		assertTrue(service.closeAuctionItem(coat));
		assertFalse(service.closeAuctionItem(coat));
		try {
			service.closeAuctionItem(9999);
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST, e.getErrorCode());
		}
		// The next run sees the closed auction, shows the winner and the amount, and marks the
		// local record ended.
		new AuctionTimerTask(context, service, null).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("코트 경매의 이벤트가 종료되었습니다\n최종 낙찰자는 김철수님 금액은 35,000원 입니다", ShadowToast.getTextOfLatestToast());
		assertTrue(auctionDB.getRecord(auctionDB.getId(coat)).ended);
	}
}
