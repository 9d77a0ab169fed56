package kr.co.garberex.arathi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.data.CustomerSyncData;
import kr.co.garberex.arathi.data.MyShop;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.service.type.MemberState;

public class CustomerSyncTest extends StandInTest {
	
	@Test
	public void checkInThenSyncGivesExactlyWhatTheServerHoldsForTheCustomer() throws ServiceFailureException {
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		state.addShop("a@x.kr", "가게A", 123);
		state.addShop("b@x.kr", "가게B", 456);
		state.addShop("c@x.kr", "가게C", 789);
		state.setMembership("a@x.kr", "01011112222", "ACC");
		state.setMembership("b@x.kr", "01011112222", "REQ");
		int coat = state.addItem("a@x.kr", "코트", "울").id;
		int scarf = state.addItem("a@x.kr", "목도리", "").id;
		state.addItem("a@x.kr", "모자", "").state = "deleted";
		int shoes = state.addItem("b@x.kr", "구두", "").id;
		int bag = state.addItem("c@x.kr", "가방", "").id;
		state.addDp("a@x.kr", coat);
		state.addDp("b@x.kr", shoes);
		state.addRecommendation("a@x.kr", "01011112222", scarf);
		state.addRecommendation("a@x.kr", "01033334444", coat);
		state.addRecommendation("b@x.kr", "01011112222", shoes);
		state.addRecommendation("c@x.kr", "01011112222", bag);
		state.addNotice("점검 안내", "내일 점검합니다", LocalDateTime.now().plusDays(1));
		state.addNotice("지난 공지", "", LocalDateTime.now().minusDays(1));
		
		CustomerServiceFacade service = new CustomerServiceFacade("01011112222");
		service.checkIn();
		CustomerSyncData data = service.sync("abcdef", "reg-9");
		
		assertNotNull(state.checkIn("01011112222"));
		assertEquals("reg-9", state.user("customer", "01011112222").regId);
		assertEquals("01011112222", data.getMyInfo().getEmail());
		assertEquals("홍길동", data.getMyInfo().getName());
		List<Integer> itemIds = new ArrayList<Integer>();
		for (ShopItem item : data.getItems())
			itemIds.add(item.getId());
		assertEquals(Arrays.asList(coat, scarf), itemIds);
		assertEquals(Arrays.asList(coat), data.getDpItemIds());
		assertEquals(Arrays.asList(scarf), data.getRecommItemIds());
		
		assertEquals(2, data.getMyshops().size());
		MyShop a = data.getMyshops().get(0);
		MyShop b = data.getMyshops().get(1);
		assertEquals("a@x.kr", a.getEmail());
		assertEquals(MemberState.ACCEPTED, a.getMyMemberData().getMemberState());
		assertEquals(123, a.getShopCode());
		assertEquals("b@x.kr", b.getEmail());
		assertEquals(MemberState.REQUEST, b.getMyMemberData().getMemberState());
		assertEquals(1, data.getSystemNotices().size());
		assertEquals("점검 안내", data.getSystemNotices().get(0).getTitle());
		
		try {
			service.sync("zzzzzz", "reg-9");
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.FAILURE_PASSWORD_MISMATCHED, e.getErrorCode());
		}
	}
}
