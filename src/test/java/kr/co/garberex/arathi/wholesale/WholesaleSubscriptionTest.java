/*
 * Two tests of subscriptions between shops and wholesalers. The first works from a shop's side: it
 * finds wholesalers by seller code, asks two of them to subscribe, and has one accept. It then
 * lists both wholesalers, copies them into WholesaleDB, shows them in WholesaleDBAdapter's normal
 * and checkable forms, reads a catalogue and cancels the pending request. The second works from a
 * wholesaler's side: it answers two requests and a shop that never asked, lists and names its
 * subscribers, and deletes the accepted one.
 */
package kr.co.garberex.arathi.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.data.MyShop;
import kr.co.garberex.arathi.data.MyShopList;
import kr.co.garberex.arathi.data.MyWholesaler;
import kr.co.garberex.arathi.data.MyWholesalerList;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.database.WholesaleDB;
import kr.co.garberex.arathi.database.WholesaleRecord;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;
import kr.co.garberex.arathi.service.WholesaleServiceFacade;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.view.adapter.UserDBAdapter.RowType;
import kr.co.garberex.arathi.view.adapter.WholesaleDBAdapter;

/** J36 (a shop subscribes to wholesalers and reads a catalogue) and J39 (a wholesaler's subscribers). */
public class WholesaleSubscriptionTest extends StandInTest {
	
	@Test
	public void aShopFindsSubscribesToAndListsWholesalersAndReadsACatalogue() throws ServiceFailureException {
		Context context = RuntimeEnvironment.getApplication();
		state.addShop("shop@x.kr", "가게", 12);
		// The two wholesalers get seller codes 501 and 502, and only the second gets a reg id.
		state.addUser("wholesaler", "w1@x.kr", "동대문상사", "1234").code = 501;
		state.addUser("wholesaler", "w2@x.kr", "남대문상사", "1234").code = 502;
		state.user("wholesaler", "w2@x.kr").regId = "w2-reg";
		int coat = state.addWholesaleItem("w1@x.kr", "코트", "울").id;
		int pants = state.addWholesaleItem("w1@x.kr", "바지", "면").id;
		ShopServiceFacade shop = new ShopServiceFacade("shop@x.kr");
		
		assertTrue(shop.getMyWholesaleUsers().isEmpty());  // no subscription yet: code 101
		// The zero-padded text "0501" resolves to the wholesaler with code 501.
		assertEquals("w1@x.kr", shop.getWholesaleEmailWithCode("0501"));
		// The unpadded text "502" is accepted too.
		MyWholesaler found = shop.getWholesaleUserWithCode("502");
		assertEquals("남대문상사", found.getName());
		assertEquals("w2-reg", found.getMyMemberData().getRegId());
		assertTrue(shop.requestSubscriptionRegistration("w1@x.kr"));
		assertTrue(shop.requestSubscriptionRegistration("w2@x.kr"));
		// Only w1 accepts, so w1 is in the subscription list and w2 is still a request.
		assertTrue(new WholesaleServiceFacade("w1@x.kr").acceptSubscriptionRequest("shop@x.kr"));
		assertEquals(new UserEmailList("w1@x.kr"), shop.getMyWholesaleSubscriptionList());
		assertEquals(new UserEmailList("w2@x.kr"), shop.getMyWholesaleSubscriptionRequests());
		
		MyWholesalerList wholesalers = shop.getMyWholesaleUsers();
		// The list holds both the accepted and the pending wholesaler, w1 first.
		assertEquals(2, wholesalers.size());
		assertEquals(MemberState.ACCEPTED, wholesalers.get(0).getMyMemberData().getMemberState());
		assertEquals(502, wholesalers.get(1).getSellerCode());
		WholesaleDB wholesaleDB = WholesaleDB.getInstance(context);
		for (MyWholesaler wholesaler : wholesalers)
			wholesaleDB.updateOrInsert(new WholesaleRecord(wholesaler));
		// The accepted wholesaler is stored at VIP level.
		assertEquals(UserGlobal.UserLevel.VIP, wholesaleDB.getRecord("w1@x.kr").level);
		// The record keeps the code as the four-digit text "0502", while getByCode takes the
		// number 502.
		assertEquals("0502", wholesaleDB.getRecord("w2@x.kr").code);
		assertEquals("w2@x.kr", wholesaleDB.getByCode(502).email);
		
		// the normal list shows each wholesaler's name and level
		WholesaleDBAdapter normal = new WholesaleDBAdapter(context, RowType.Normal, new ArrayList<String>(0));
		// With an empty checked list, the normal form shows both wholesalers.
		assertEquals(2, normal.getCount());
		View normalRow = normal.getView(0, null, null);
		assertEquals("동대문상사", ((TextView) normalRow.findViewById(R.id.customerlist_row_customerName)).getText().toString());
		assertEquals(UserGlobal.UserLevel.VIP.getText(), ((TextView) normalRow.findViewById(R.id.customerlist_row_level)).getText().toString());
		
		// the checkable list shows only the accepted wholesaler, checked as asked
		WholesaleDBAdapter adapter = new WholesaleDBAdapter(context, RowType.Checkable, new ArrayList<String>(Arrays.asList("w1@x.kr")));
		// The checkable form shows one row, the accepted wholesaler.
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, null);
		assertEquals("동대문상사", ((TextView) row.findViewById(R.id.customerlist_row_checkable_customerName)).getText().toString());
		assertTrue(row.findViewById(R.id.customerlist_row_checkable_checkbox).isSelected());
		// Clicking a checked row unchecks it, returns false and clears the checkbox's selection.
		assertFalse(adapter.clicked(row, 0));
		assertFalse(row.findViewById(R.id.customerlist_row_checkable_checkbox).isSelected());
		
		// The catalogue is keyed by item id, and each item's shop email is the wholesaler's.
		Map<Integer, ShopItem> catalogue = shop.getWholesaleItemData("w1@x.kr");
		assertEquals(2, catalogue.size());
		assertEquals("바지", catalogue.get(pants).getBasicAttr().getName());
		assertEquals("w1@x.kr", catalogue.get(coat).getShopEmail());
		
		assertTrue(shop.cancelSubscriptionRegistration("w2@x.kr"));
		// Cancelling the only pending request leaves the request list empty.
		assertTrue(shop.getMyWholesaleSubscriptionRequests().isEmpty());
	}
	
	@Test
	public void aWholesalerAcceptsRejectsAndDeletesSubscribers() throws ServiceFailureException {
		state.addUser("wholesaler", "w@x.kr", "동대문상사", "1234").code = 501;
		// Only shop A gets a reg id, which is read back through the subscriber data and
		// getShopUserRegID.
		state.addShop("a@x.kr", "가게A", 11).regId = "a-reg";
		state.addShop("b@x.kr", "가게B", 22);
		state.addShop("c@x.kr", "가게C", 33);
		// Only shops A and B ask to subscribe; shop C never does.
		for (String shop : new String[] { "a@x.kr", "b@x.kr" })
			assertTrue(new ShopServiceFacade(shop).requestSubscriptionRegistration("w@x.kr"));
		WholesaleServiceFacade wholesaler = new WholesaleServiceFacade("w@x.kr");
		
		// Requests are listed in the order they were made.
		assertEquals(new UserEmailList("a@x.kr", "b@x.kr"), wholesaler.getMySubscriptionRequests());
		assertTrue(wholesaler.acceptSubscriptionRequest("a@x.kr"));
		assertTrue(wholesaler.rejectSubscriptionRequest("b@x.kr"));
		assertFalse(wholesaler.acceptSubscriptionRequest("c@x.kr"));  // c never asked: no permission (25)
		// The server state records the answers as ACC and REJ.
		assertEquals("ACC", state.subscription("a@x.kr", "w@x.kr").state);
		assertEquals("REJ", state.subscription("b@x.kr", "w@x.kr").state);
		// Only the accepted shop is a subscriber, and no request is left pending.
		assertEquals(new UserEmailList("a@x.kr"), wholesaler.getMySubscriberList());
		assertTrue(wholesaler.getMySubscriptionRequests().isEmpty());
		
		MyShopList subscribers = wholesaler.getMySubscribers();
		// The subscriber list also holds the rejected shop, so it has two entries, with the
		// rejected one second.
		assertEquals(2, subscribers.size());
		MyShop first = subscribers.get(0);
		assertEquals("가게A", first.getName());
		assertEquals(11, first.getShopCode());
		assertEquals("a-reg", first.getMyMemberData().getRegId());
		assertEquals(MemberState.REJECTED, subscribers.get(1).getMyMemberData().getMemberState());
		assertEquals("가게A", wholesaler.getShopUserName("a@x.kr"));
		assertEquals("a-reg", wholesaler.getShopUserRegID("a@x.kr"));
		
		// Deleting the only accepted subscriber empties the subscriber list.
		assertTrue(wholesaler.deleteSubscriber("a@x.kr"));
		assertTrue(wholesaler.getMySubscriberList().isEmpty());
	}
}
