package kr.co.garberex.arathi.notification;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.customer.Wait;

/** A push goes through the push service's endpoint and is recorded for its target. */
public class NotificationSenderTest extends StandInTest {
	
	@Test
	public void pushReachesItsTarget() {
		new NotificationSender(RuntimeEnvironment.getApplication(), "CUSTOMER")
				.push("01011112222", "inquireItems", "101 true false false true false", "홍길동", "홍길동님이 코트에 대해 문의를 했습니다", "shop-reg");
		Wait.await(() -> state.pushes("shop-reg").size() == 1);
		
		Map<String, String> push = state.pushes("shop-reg").get(0);
		assertEquals("inquireItems", push.get("code"));
		assertEquals("01011112222", push.get("sourceId"));
		assertEquals("홍길동", push.get("title"));
		assertEquals("홍길동님이 코트에 대해 문의를 했습니다", push.get("message"));
		assertEquals("101 true false false true false", push.get("codeMsg"));
		assertEquals(0, state.pushes("other-reg").size());
	}
}
