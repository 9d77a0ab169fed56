/*
 * Runs the older client classes against the server that StandInTest starts (registering, logging
 * in, listing users) and checks the server's state afterwards. It then feeds hand-made XML replies
 * straight to the item reply parsers.
 */
package kr.co.garberex.arathi.common.http;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.http.response.ItemDataResponse;
import kr.co.garberex.arathi.common.http.response.ItemListResponse;
import kr.co.garberex.arathi.common.http.response.SimpleResponse;
import standin.State;

public class LegacyClientTest extends StandInTest {

	@Test
	public void olderClientRegistersLogsInAndListsTheUsersOfTheNewServices() throws Exception {
		state.addUser("customer", "lee@x", "Lee", "pw1");
		state.addShop("shop@x", "ShopX", 12);

		// After registering, the server holds the hash of the password rather than the text
		// itself; registering the same email again gives the duplicate result.
		assertEquals(ServiceResultCode.REQUEST_SUCCESS, UserRegister.runService(false, "Kim", "kim@x", "pw").getServiceResult());
		assertEquals(State.hash("pw"), state.user("customer", "kim@x").passwordHash);
		assertEquals(ServiceResultCode.FAILURE_DUPLICATED_EMAIL, UserRegister.runService(false, "Kim2", "kim@x", "pw2").getServiceResult());
		// Name and email both contain "&", which must survive form encoding; the duplicate message
		// quotes the email back whole.
		UserRegister.runService(false, "Park & Choi", "park&choi@x", "pw");
		assertEquals("이미 등록된 이메일입니다: park&choi@x", UserRegister.runService(false, "Park", "park&choi@x", "pw").getMessage());

		assertEquals(ServiceResultCode.REQUEST_SUCCESS, UserLoginConfirmer.runService(false, "kim@x", "pw").getServiceResult());
		assertEquals(ServiceResultCode.FAILURE_INVALID_PASSWORD, UserLoginConfirmer.runService(false, "lee@x", "pw2").getServiceResult());
		// lee@x, added straight to the server, logs in with false; with true, the same correct
		// password gives the not-registered result.
		assertEquals(ServiceResultCode.FAILURE_NOT_REGISTED_USER, UserLoginConfirmer.runService(true, "lee@x", "pw1").getServiceResult());

		Map<String, String> customers = new HashMap<String, String>();
		customers.put("lee@x", "Lee");
		customers.put("kim@x", "Kim");
		customers.put("park&choi@x", "Park & Choi");
		// The list holds the user added directly and the two registered through the client, mapped
		// from email to name; the shop added above is not among them.
		assertEquals(customers, UserListDownloader.runService(false).getUserList());
		
		// With the property cleared, ServiceUrl returns its fixed URL for the login service.
		System.clearProperty("arathi.server");
		assertEquals("https://shop.example/vvip/login_as_user.php", ServiceUrl.get(ServiceUrl.Service.USER_LOGIN));
	}
	
	@Test
	public void itemRepliesKeepTextSplitAroundEntitiesAndABrokenReplyIsAFailure() {
		ItemDataResponse item = new ItemDataResponse(new SimpleResponse(), null);
		// Entities in the message and in a field value are decoded, so text split around them must
		// be joined again.
		item.setData(xml("<response><rcode>0</rcode><msg>a &amp; b</msg><itemdata><iteminfo field=\"name\">coat &lt;wool&gt;</iteminfo></itemdata></response>"));
		assertEquals("a & b", item.getMessage());
		assertEquals("coat <wool>", item.getItemData().getItemInfo().getName());
		
		ItemListResponse list = new ItemListResponse(new SimpleResponse(), new HashMap<Integer, Boolean>());
		list.setData(xml("<response><rcode>0</rcode><msg>a &amp; b</msg><display><itemid main=\"true\">3</itemid></display></response>"));
		assertEquals("a & b", list.getMessage());
		// A reply cut off before its closing tags cannot be parsed and leaves NOT_DEFINED_ERROR as
		// the result.
		list.setData(xml("<response><rcode>0</rcode><msg>ok</msg><display><itemid>3</itemid>"));
		assertEquals(ServiceResultCode.NOT_DEFINED_ERROR, list.getServiceResult());
	}
	
	private static ByteArrayInputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
