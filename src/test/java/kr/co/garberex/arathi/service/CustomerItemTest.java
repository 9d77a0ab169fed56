/*
 * Calls CustomerServiceFacade's read calls and the item view log directly against seeded server
 * state, with no activity involved. It covers the service state and maintenance message, the
 * latest version, the shop code and notice, the item lists, item attributes and image, and the
 * view log. One facade for customer 01011112222 serves every call, and each assert reads back what
 * was seeded above it.
 */
package kr.co.garberex.arathi.service;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.data.AppVersion;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.data.ShopItemId;
import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.service.type.ItemState;
import kr.co.garberex.arathi.service.type.ServerState;

public class CustomerItemTest extends StandInTest {
	
	/**
	 * Reduces a ShopItemIdList to its item ids in iteration order, so that lists can be compared
	 * with Arrays.asList.
	 */
	private static List<Integer> ids(ShopItemIdList list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ShopItemId id : list)
			ids.add(id.getItemId());
		return ids;
	}
	
	/** J42: the customer calls that no screen makes. */
	@Test
	public void theOtherCustomerCalls() throws ServiceFailureException {
		state.addShop("a@x.kr", "가게A", 123).simpleNotice = "오늘은 쉽니다";
		state.setMembership("a@x.kr", "01011112222", "ACC");
		int coat = state.addItem("a@x.kr", "코트", "울", png(8, 6, 0)).id;
		int scarf = state.addItem("a@x.kr", "목도리", "").id;
		// Revision 3 on the scarf lets the second entry of getShopItemList show that revisions
		// come through.
		state.item(scarf).revision = 3;
		state.addDp("a@x.kr", coat);
		state.addRecommendation("a@x.kr", "01011112222", scarf);
		state.setVersion("customer", 12, "1.2", 10);
		CustomerServiceFacade service = new CustomerServiceFacade("01011112222");
		
		assertEquals(ServerState.ACTIVE, service.checkServiceState().getState());
		// ACTIVE is seen first; setting state -1 with a message then turns the reply into
		// MAINTENANCE carrying that message.
		state.setServerState(-1, "점검 중입니다");
		assertEquals(ServerState.MAINTENANCE, service.checkServiceState().getState());
		assertEquals("점검 중입니다", service.checkServiceState().getMessage());
		
		AppVersion version = service.getLatestVersion();
		assertEquals(12, version.getId());
		assertEquals("1.2", version.getVersion());
		assertEquals(10, version.getCompatible());
		
		// The code seeded as 123 comes back as the string 123.
		assertEquals("123", service.getShopCode("a@x.kr"));
		assertEquals("오늘은 쉽니다", service.getShopSimpleNotice("a@x.kr"));
		assertEquals(Arrays.asList(coat, scarf), ids(service.getShopItemList("a@x.kr")));
		assertEquals(3, service.getShopItemList("a@x.kr").get(1).getRevision());
		assertEquals(Arrays.asList(coat), ids(service.getShopDPItemList("a@x.kr")));
		// The customer's own DP list holds the shop's DP item, coat, and the recommended list
		// holds only scarf, which was recommended to this customer.
		assertEquals(Arrays.asList(coat), ids(service.getMyDPItemList()));
		assertEquals(Arrays.asList(scarf), ids(service.getMyRecommItemList()));
		
		ShopItem item = service.getShopItemAttr(coat);
		assertEquals("코트", item.getBasicAttr().getName());
		assertEquals("울", item.getBasicAttr().getComments());
		assertEquals(ItemState.ON_SALE, item.getItemState());
		assertEquals("a@x.kr", item.getShopEmail());
		// updateShopItemImage loads coat's image; width 8 matches the png it was seeded with.
		assertEquals(8, service.updateShopItemImage(item).getPhoto().getWidth());
		
		// The view log is stored as strings: itemid is the item id as text and email is the
		// customer's number.
		service.sendItemViewLog(coat, 2.5);
		assertEquals(1, state.itemViewLogs().size());
		assertEquals(String.valueOf(coat), state.itemViewLogs().get(0).get("itemid"));
		assertEquals("01011112222", state.itemViewLogs().get(0).get("email"));
	}
}
