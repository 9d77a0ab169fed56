/*
 * Checks the five-DP and three-recommendation limits in three places: the server through
 * ShopServiceFacade, the shop app's local stores filled from a shop sync, and the DP and
 * recommendation cells of ItemDBAdapter. The server part leaves four DP items and two
 * recommendations for the first customer, and none for the second. Those results are carried into
 * ItemDB, CustomerDB and RecommDB. The adapter clicks then start from that local state, so the
 * server steps must run first.
 */
package kr.co.garberex.arathi.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.ShopSyncData;
import kr.co.garberex.arathi.database.CustomerDB;
import kr.co.garberex.arathi.database.CustomerDBUpdater;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;
import kr.co.garberex.arathi.database.RecommDB;
import kr.co.garberex.arathi.database.RecommDBUpdater;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;
import kr.co.garberex.arathi.view.adapter.ItemDBAdapter;

/** J32: shop DP and recommendations, on the server and in the DP and recommendation cells. */
public class ShopDpRecommTest extends StandInTest {
	
	@Test
	public void fiveDpItemsAndThreeRecommendationsAtMost() throws ServiceFailureException {
		Context context = RuntimeEnvironment.getApplication();
		// One shop user and two customers; both customers get ACC membership with the shop before
		// any recommendation is made to them.
		state.addUser("shopuser", "shop@x.kr", "가게", "pw1234");
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		state.addUser("customer", "01033334444", "김철수", "abcdef");
		state.setMembership("shop@x.kr", "01011112222", "ACC");
		state.setMembership("shop@x.kr", "01033334444", "ACC");
		// Six items, so that index 5 is always the one past the five-item DP limit.
		int[] ids = new int[6];
		for (int i = 0; i < ids.length; i++)
			ids[i] = state.addItem("shop@x.kr", "상품" + i, "").id;
		ShopServiceFacade service = new ShopServiceFacade("shop@x.kr");
		
		for (int i = 0; i < 5; i++)
			assertTrue(service.setupDPItem(ids[i]));
		// With five DP items already set, a sixth is refused.
		assertFalse(service.setupDPItem(ids[5]));
		// An item that is already DP is refused too.
		assertFalse(service.setupDPItem(ids[0]));
		// Deleting an item that is not DP returns false rather than throwing.
		assertFalse(service.deleteDPItem(ids[5]));
		assertTrue(service.deleteDPItem(ids[4]));
		// Removing ids[4] leaves four DP items, listed in the order they were set up.
		assertArrayEquals(new int[] { ids[0], ids[1], ids[2], ids[3] }, UserUtils.getInts(service.getMyDPItemList()));
		
		for (int i = 0; i < 3; i++)
			assertTrue(service.createRecommItem(ids[i], "01011112222"));
		// A fourth recommendation to the same customer is refused, and so is a repeat of ids[0] on
		// the next line.
		assertFalse(service.createRecommItem(ids[3], "01011112222"));
		assertFalse(service.createRecommItem(ids[0], "01011112222"));
		assertTrue(service.deleteRecommItem(ids[1], "01011112222"));
		// A second delete of the same recommendation finds nothing and returns false.
		assertFalse(service.deleteRecommItem(ids[1], "01011112222"));
		assertTrue(service.createRecommItem(ids[5], "01033334444"));
		// Clearing returns true only while the customer still has a recommendation, so the repeat
		// on the next line returns false.
		assertTrue(service.clearRecommItem("01033334444"));
		assertFalse(service.clearRecommItem("01033334444"));
		assertArrayEquals(new int[] { ids[0], ids[2] }, UserUtils.getInts(service.getRecommItemList("01011112222")));
		
		// the shop app's local stores, filled from its sync
		ShopSyncData data = service.sync("pw1234", "reg-s");
		ItemDB itemDB = ItemDB.getInstance(context);
		for (ShopItem item : data.getItems())
			itemDB.insert(new ItemRecord(item, "shop@x.kr", "가게", data.getDpItemIds().has(item.getId())));
		CustomerDB customerDB = CustomerDB.getInstance(context);
		// The updaters are built and not kept; the assertions that follow read the stores they
		// were given.
		new CustomerDBUpdater(customerDB, "shop@x.kr");
		RecommDB recommDB = RecommDB.getInstance(context);
		new RecommDBUpdater(recommDB, "shop@x.kr", customerDB);
		int hong = recommDB.getId(RecommDB.Column.customerEmail, "01011112222");
		// A record holds three slots, with 0 in any unused one; two recommendations give {ids[0],
		// ids[2], 0}.
		assertArrayEquals(new int[] { ids[0], ids[2], 0 }, recommDB.getRecord(hong).idItems);
		assertEquals(0, recommDB.getRecommCount(recommDB.getId(RecommDB.Column.customerEmail, "01033334444")));
		
		ItemDBAdapter dp = new ItemDBAdapter(context, itemDB, ItemDBAdapter.SelectionType.DP);
		// The DP adapter lists every item, not only the DP ones.
		assertEquals(6, dp.getCount());
		// Tapping ids[4] makes it DP again locally, raising the count from 4 to 5.
		click(dp, itemDB, ids[4]);
		assertEquals(5, itemDB.getIds(ItemDB.Column.isDP, true).size());
		// At five, tapping ids[5] is refused with the limit toast and the count stays 5.
		click(dp, itemDB, ids[5]);
		assertEquals("최대 DP 개수는 5 입니다", ShadowToast.getTextOfLatestToast());
		assertEquals(5, itemDB.getIds(ItemDB.Column.isDP, true).size());
		
		ItemDBAdapter recomm = new ItemDBAdapter(context, itemDB, ItemDBAdapter.SelectionType.RECOMM);
		// Binds the recommendation cells to hong's record, which the clicks below change.
		recomm.setRecommInfo(hong);
		// ids[3] fills the third slot, so the record is full.
		click(recomm, itemDB, ids[3]);
		assertTrue(recommDB.isRecommFull(hong));
		click(recomm, itemDB, ids[4]);
		assertEquals("최대 추천 개수는 3개 입니다", ShadowToast.getTextOfLatestToast());
		// Tapping an item that is already recommended empties its slot to 0 and leaves the other
		// slots in place, giving {0, ids[2], ids[3]}.
		click(recomm, itemDB, ids[0]);
		assertArrayEquals(new int[] { 0, ids[2], ids[3] }, recommDB.getRecord(hong).idItems);
	}
	
	/** Binds the cell of the item as the list does, then taps its check. */
	private static void click(ItemDBAdapter adapter, ItemDB itemDB, int itemId) {
		// dbIds holds local row ids, so the server item id is first mapped to its ItemDB row and
		// then to an adapter position.
		int position = adapter.dbIds.indexOf(itemDB.getId(itemId));
		// A null convertView and parent make the adapter build and bind a fresh cell.
		View cell = adapter.getView(position, null, null);
		adapter.checkClicked(cell);
		// Runs work posted to the main looper, such as the toasts, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
