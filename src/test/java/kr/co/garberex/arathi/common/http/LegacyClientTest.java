package kr.co.garberex.arathi.common.http;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import standin.State;

public class LegacyClientTest extends StandInTest {

	@Test
	public void olderClientRegistersLogsInAndListsTheUsersOfTheNewServices() throws Exception {
		state.addUser("customer", "lee@x", "Lee", "pw1");
		state.addShop("shop@x", "ShopX", 12);

		assertEquals(ServiceResultCode.REQUEST_SUCCESS, UserRegister.runService(false, "Kim", "kim@x", "pw").getServiceResult());
		assertEquals(State.hash("pw"), state.user("customer", "kim@x").passwordHash);
		assertEquals(ServiceResultCode.FAILURE_DUPLICATED_EMAIL, UserRegister.runService(false, "Kim2", "kim@x", "pw2").getServiceResult());

		assertEquals(ServiceResultCode.REQUEST_SUCCESS, UserLoginConfirmer.runService(false, "kim@x", "pw").getServiceResult());
		assertEquals(ServiceResultCode.FAILURE_INVALID_PASSWORD, UserLoginConfirmer.runService(false, "lee@x", "pw2").getServiceResult());
		assertEquals(ServiceResultCode.FAILURE_NOT_REGISTED_USER, UserLoginConfirmer.runService(true, "lee@x", "pw1").getServiceResult());

		Map<String, String> customers = new HashMap<String, String>();
		customers.put("lee@x", "Lee");
		customers.put("kim@x", "Kim");
		assertEquals(customers, UserListDownloader.runService(false).getUserList());
	}
}
