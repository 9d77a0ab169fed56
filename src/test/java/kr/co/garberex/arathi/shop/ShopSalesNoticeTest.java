/*
 * Records sales logs for a non-member buyer and a member buyer, including one entry whose sales
 * flag is false, and checks that another shop's item is refused. It then reads the coat's log list
 * and the member purchasers of each item. Last, the shop sets its simple notice and a customer's
 * facade reads it back.
 */
package kr.co.garberex.arathi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.data.SalesLog;
import kr.co.garberex.arathi.data.SalesLogList;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

/** J34: shop sales log and simple notice. */
public class ShopSalesNoticeTest extends StandInTest {
	
	@Test
	public void salesOfMembersAndOthersAndTheNoticeCustomersRead() throws ServiceFailureException {
		state.addShop("shop@x.kr", "가게", 34);
		state.addShop("other@x.kr", "딴가게", 12);
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		int coat = state.addItem("shop@x.kr", "코트", "").id;
		int scarf = state.addItem("shop@x.kr", "목도리", "").id;
		int others = state.addItem("other@x.kr", "가방", "").id;
		ShopServiceFacade service = new ShopServiceFacade("shop@x.kr");
		
		// The arguments are item, buyer, whether the buyer is a member, and whether the entry is a
		// sale; the asserts below read them back in that order.
		service.recordSalesLog(coat, "Lee", false, true);
		service.recordSalesLog(coat, "01011112222", true, true);
		service.recordSalesLog(coat, "01011112222", true, false);
		service.recordSalesLog(scarf, "01011112222", true, true);
		try {
			// Logging on another shop's item throws FAILURE_NO_PERMISSION.
			service.recordSalesLog(others, "Kim", false, true);
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.FAILURE_NO_PERMISSION, e.getErrorCode());
		}
		
		SalesLogList logs = service.getSalesLogList(coat);
		// The coat has three logs, returned in the order they were recorded, so index 0 is the
		// first and index 2 is the entry whose sales flag is false.
		assertEquals(3, logs.size());
		SalesLog lee = logs.get(0);
		assertEquals(coat, lee.getItemId());
		assertEquals("Lee", lee.getBuyerName());
		assertFalse(lee.isMyCustomer());
		assertTrue(lee.isSales());
		assertFalse(logs.get(2).isSales());
		// The member's sale of the coat is followed by a non-sale entry and the coat's purchaser
		// list comes back empty, while the scarf, which has only a sale, lists the member.
		assertTrue(logs.getPurchaserListInMyCustomers().isEmpty());
		assertTrue(service.getSalesLogList(scarf).getPurchaserListInMyCustomers().contains("01011112222"));
		
		// Before any notice is set, the notice is the empty string.
		assertEquals("", service.getMySimpleNotice());
		service.setMySimpleNotice("오늘은 휴무입니다");
		assertEquals("오늘은 휴무입니다", service.getMySimpleNotice());
		assertEquals("오늘은 휴무입니다", new CustomerServiceFacade("01011112222").getShopSimpleNotice("shop@x.kr"));
	}
}
