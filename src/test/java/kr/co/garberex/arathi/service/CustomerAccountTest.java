package kr.co.garberex.arathi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.service.type.UserType;
import standin.State;

public class CustomerAccountTest extends StandInTest {
	
	@Test
	public void registrationOfANewNumberThenOfTheSameNumberAgain() throws ServiceFailureException {
		assertTrue(new UserRegistrationFacade(UserType.CUSTOMER, "홍길동", "01011112222", "abcdef", "reg-1").register());
		assertFalse(new UserRegistrationFacade(UserType.CUSTOMER, "김철수", "01011112222", "ghijkl", "reg-2").register());
		
		State.User user = state.user("customer", "01011112222");
		assertEquals("홍길동", user.name);
		assertEquals(State.hash("abcdef"), user.passwordHash);
		assertEquals("reg-1", user.regId);
	}
	
	@Test
	public void loginWithTheRightAndAWrongPasswordThenReset() throws ServiceFailureException {
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		CustomerServiceFacade service = new CustomerServiceFacade("01011112222");
		
		assertTrue(service.login("abcdef", "reg-2"));
		assertEquals("reg-2", state.user("customer", "01011112222").regId);
		assertFalse(service.login("zzzzzz", "reg-3"));
		
		service.reset("qwerty", "reg-4");
		assertFalse(service.login("abcdef", "reg-4"));
		assertTrue(service.login("qwerty", "reg-4"));
		try {
			new CustomerServiceFacade("01099999999").reset("qwerty", "reg-5");
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST, e.getErrorCode());
		}
	}
	
	@Test
	public void shopCodeLookupOfAKnownAndAnUnknownCode() throws ServiceFailureException {
		state.addShop("shop@x.kr", "가게", 123).regId = "shop-reg";
		CustomerServiceFacade service = new CustomerServiceFacade("01011112222");
		
		assertEquals("shop@x.kr", service.getShopEmailWithCode("0123"));
		assertEquals("", service.getShopEmailWithCode("4567"));
		assertEquals("가게", service.getShopUserName("shop@x.kr"));
		assertEquals("shop-reg", service.getShopUserRegID("shop@x.kr"));
	}
	
	@Test
	public void membershipRequestSettingsAndCancel() throws ServiceFailureException {
		state.addShop("shop@x.kr", "가게", 123);
		state.addUser("customer", "01011112222", "홍길동", "abcdef");
		CustomerServiceFacade service = new CustomerServiceFacade("01011112222");
		
		assertTrue(service.requestMyShopRegistration("shop@x.kr"));
		assertEquals("REQ", state.membership("shop@x.kr", "01011112222").state);
		
		service.configMyShopSubscription("shop@x.kr", false);
		service.configMyShopNotification("shop@x.kr", false);
		assertEquals(0, state.membership("shop@x.kr", "01011112222").subscription);
		assertEquals(0, state.membership("shop@x.kr", "01011112222").notification);
		
		assertTrue(service.cancelMyShopRegistration("shop@x.kr"));
		assertEquals("CNL", state.membership("shop@x.kr", "01011112222").state);
	}
}
