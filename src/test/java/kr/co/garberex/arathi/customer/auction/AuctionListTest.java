/*
 * Robolectric tests of the customer's auction event screens, run against a seeded server state:
 * seed creates a shop with my membership, a coat and a bag auction with four images each, and a
 * rival's bid on the bag. openEvents then runs the launch sync, starts AuctionList and blocks
 * until eight images are stored. The tests check the list rows and the clearing menu, the bidding
 * dialog with its 5,000-won steps and three refusals, and the polling task's toasts and record
 * updates. Amounts in the state are in thousands of won, so a bid of 60 shows as 60,000원 and is
 * stored locally as 60000.
 */
package kr.co.garberex.arathi.customer.auction;

import static kr.co.garberex.arathi.customer.AppRun.ME;
import static kr.co.garberex.arathi.customer.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.AuctionTimerTask;
import kr.co.garberex.arathi.customer.AppRun;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.Wait;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.AuctionImageDB;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import standin.State;

/** Events of my shop A: a coat (from 30,000 won, no bid yet) and a bag (60,000 won, bid by 김철수). */
public class AuctionListTest extends StandInTest {
	/**
	 * Five days from today at 13:00, recomputed on each run; the bag row's remaining-time text is
	 * asserted as 5일후 종료 from this value.
	 */
	private static final LocalDateTime END = LocalDate.now().plusDays(5).atTime(13, 0);
	private State.Auction coat, bag;
	private AuctionList events;
	private ListView list;
	
	@Before
	public void seed() {
		// Signing in ME comes first, as the membership below names ME.
		AppRun.signIn(state);
		// The rival's phone number is the bidder id passed to addBid, and it comes back as
		// bidderEmail in the local records.
		state.addUser("customer", "01033334444", "김철수", "abcdef");
		state.addShop("a@x.kr", "가게A", 12);
		state.setMembership("a@x.kr", ME, "ACC");
		// One 8×6 red PNG serves as all four images of both auctions.
		byte[] png = png(8, 6, 0xffff0000);
		coat = state.addAuction("a@x.kr", "코트 경매", "울 코트", 30, END, png, png, png, png);
		// The bag starts at 50, but the rival's 60 below makes 60,000 won its current price and
		// 65,000 won its first dialog price (60 + 5). The coat has no bid, so its dialog opens at
		// its 30,000-won start price.
		bag = state.addAuction("a@x.kr", "가방 경매", "가죽 가방", 50, END, png, png, png, png);
		state.addBid(bag.id, "01033334444", 60);
	}
	
	/** The launch sync, then the event list as MainView's message dialog opens it, once its worker has fetched the four images of each event. */
	private void openEvents() {
		// The sync has to run before AuctionList starts, so the screen has event records to list.
		AppRun.sync(state);
		events = Robolectric.buildActivity(AuctionList.class).setup().get();
		list = (ListView) events.findViewById(R.id.auction_list);
		// Two auctions × four images = 8. Without this wait, the image assertions would race the
		// worker.
		Wait.await(() -> AuctionImageDB.getAuctionInstance(events).getSize() == 8);
	}
	
	/**
	 * A null convertView makes the adapter inflate a new row, so each call gets a fresh view.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}
	
	/** J23: newest first with time left, own-bid mark and price; four images each; the menu clears both stores. */
	@Test
	public void eventListAndImages() {
		// My 35 on the coat makes its row show the own-bid mark and 35,000원.
		state.addBid(coat.id, ME, 35);
		openEvents();
		AuctionImageDB images = AuctionImageDB.getAuctionInstance(events);
		assertEquals(2, list.getCount());
		// The bag was added after the coat, so newest-first puts it at position 0.
		View bagRow = row(0), coatRow = row(1);
		assertEquals("가방 경매", text(bagRow, R.id.subview_auction_row_itemname));
		assertEquals("5일후 종료", text(bagRow, R.id.subview_auction_row_remainingTime));
		// The bag's top bid is the rival's, so the bidder field stays empty; only my own bids are
		// marked.
		assertEquals("", text(bagRow, R.id.subview_auction_row_bidder));
		assertEquals("60,000원", text(bagRow, R.id.subview_auction_row_price));
		assertEquals("본인 입찰", text(coatRow, R.id.subview_auction_row_bidder));
		assertEquals("35,000원", text(coatRow, R.id.subview_auction_row_price));
		assertNotNull(((BitmapDrawable) ((ImageView) coatRow.findViewById(R.id.subview_auction_row_image)).getDrawable()).getBitmap());
		assertEquals(4, images.getRecords(coat.id).length);
		
		// Menu item 0 empties the list, the event store and the image store together.
		shadowOf(events).clickMenuItem(0);
		assertEquals(0, list.getCount());
		assertTrue(AuctionDB.getInstance(events).isEmpty());
		assertTrue(images.isEmpty());
	}
	
	private AuctionFullView open(int position) {
		// The item click starts AuctionFullView, and AppRun.next builds the started activity.
		shadowOf(list).performItemClick(position);
		return AppRun.next(events, AuctionFullView.class);
	}
	
	/** Opens the bidding dialog and returns it. */
	private static Dialog bidding(AuctionFullView event) {
		event.findViewById(R.id.auction_fullview_bid).performClick();
		return ShadowDialog.getLatestDialog();
	}
	
	/** 입찰, confirmed, then waits for the answer that closes the screen; returns the question asked. */
	private static String confirm(Dialog bidding, AuctionFullView event) {
		bidding.findViewById(R.id.dialog_auction_bid_ok).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button of the confirmation sends the bid. The screen finishes only after
		// the answer arrives, hence the wait that follows.
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.await(() -> event.isFinishing());
		return shadowOf(question).getMessage().toString();
	}
	
	/** J24: 5,000-won steps from the bag's 60,000 won, accepted; on the coat, each of the three refusals. */
	@Test
	public void bidOnAnEvent() {
		openEvents();
		AuctionFullView event = open(0);
		// (타인입찰) appears because the rival holds the bag's top bid.
		assertEquals("60,000 원 (타인입찰)", ((TextView) event.findViewById(R.id.auction_fullview_currentPrice)).getText().toString());
		Dialog bidding = bidding(event);
		assertEquals("65,000 원", text(bidding, R.id.dialog_auction_bid_biddingPrice));
		// The dialog starts at the lowest allowed price, current price + 5,000, so minus only
		// toasts and leaves 65,000.
		bidding.findViewById(R.id.dialog_auction_bid_minus).performClick();
		assertEquals("현재가 최저가 입니다", ShadowToast.getTextOfLatestToast());
		assertEquals("65,000 원", text(bidding, R.id.dialog_auction_bid_biddingPrice));
		bidding.findViewById(R.id.dialog_auction_bid_plus).performClick();
		assertEquals("70,000 원", text(bidding, R.id.dialog_auction_bid_biddingPrice));
		assertEquals("70,000원으로 입찰하시겠습니까?", confirm(bidding, event));
		assertEquals("최고 입찰자가 되셨습니다", ShadowToast.getTextOfLatestToast());
		// The state keeps 70 (thousands), and the local record keeps 70000 won with ME as bidder.
		assertEquals(70, bag.highestBid().amount);
		AuctionRecord mine = AuctionDB.getInstance(events).getRecordByItemId(bag.id);
		assertEquals(ME, mine.bidderEmail);
		assertEquals(70000, mine.currentPrice);
		// After my accepted bid, a reopened bag screen has its bid button disabled.
		assertFalse(open(0).findViewById(R.id.auction_fullview_bid).isEnabled());
		
		event = open(1);
		bidding = bidding(event);
		assertEquals("30,000 원", text(bidding, R.id.dialog_auction_bid_biddingPrice));
		// The rival bids the same 30 before my confirmation reaches the server, which gives the
		// same-price refusal.
		state.addBid(coat.id, "01033334444", 30);
		confirm(bidding, event);
		assertEquals("다른 분이 같은 가격에 먼저 입찰하셨습니다", ShadowToast.getTextOfLatestToast());
		// The coat's minimum becomes 40, above what the reopened dialog offers, so the next bid is
		// refused as below the start price.
		coat.minBid = 40;
		event = open(1);
		confirm(bidding(event), event);
		assertEquals("입찰가가 시작가보다 작습니다", ShadowToast.getTextOfLatestToast());
		// A closed event refuses any bid with the ended message.
		coat.closed = true;
		event = open(1);
		confirm(bidding(event), event);
		assertEquals("이벤트가 종료 되었습니다", ShadowToast.getTextOfLatestToast());
	}
	
	/** J26: the polling task as MainView schedules it tells of the coat's new top bidder and, once, of the bag won by me. */
	@Test
	public void auctionPolling() {
		openEvents();
		// Built as MainView schedules it. AuctionList.adapter is the static adapter the open list
		// uses.
		AuctionTimerTask task = new AuctionTimerTask(events, new CustomerServiceFacade(ME), AuctionList.adapter);
		state.addBid(coat.id, "01033334444", 40);
		state.addBid(bag.id, ME, 70);
		// The rival outbidding the coat, and the bag closing with my 70 on top, each warrant one
		// toast.
		bag.closed = true;
		task.run();
		// Toasts posted from the task reach the shadow only once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("아이템 코트 경매에 대해 새로운 입찰자가 있습니다"));
		assertTrue(ShadowToast.showedToast("축하드립니다\n가방 경매의 이벤트의 최종 주인공이 되셨습니다"));
		AuctionRecord coatRecord = AuctionDB.getInstance(events).getRecordByItemId(coat.id);
		assertEquals("01033334444", coatRecord.bidderEmail);
		assertEquals(40000, coatRecord.currentPrice);
		assertTrue(AuctionDB.getInstance(events).getRecordByItemId(bag.id).ended);
		
		int toasts = ShadowToast.shownToastCount();
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		// A second run with no new changes shows no toast, so each event is reported once.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
