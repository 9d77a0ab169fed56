/*
 * Covers shop accounts against seeded server state: registering a shop, giving it a numeric code,
 * logging in by code, resetting the password and reading the full sync. It also covers
 * UserUtils.createMyDB, which resets a stored shop account to the device number. The first test's
 * steps run in order on one set of accounts, because byCode is tied to the shop only through its
 * code login and every later call on it relies on that.
 */
package kr.co.garberex.arathi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.telephony.TelephonyManager;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.data.MyCustomer;
import kr.co.garberex.arathi.data.ShopSyncData;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;
import kr.co.garberex.arathi.service.UserRegistrationFacade;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.UserType;

/** J30: shop account and sync. */
public class ShopAccountTest extends StandInTest {
	
	@Test
	public void codeRegisteredThenCodeLoginActsForThatShopInItsSync() throws ServiceFailureException {
		assertTrue(new UserRegistrationFacade(UserType.SHOP, "가게", "shop@x.kr", "pw1234", "reg-s").register());
		state.addShop("other@x.kr", "딴가게", 12);
		state.addUser("customer", "01011112222", "홍길동", "abcdef").regId = "reg-c";
		state.addUser("customer", "01033334444", "김철수", "abcdef");
		state.setMembership("shop@x.kr", "01011112222", "ACC");
		state.setMembership("shop@x.kr", "01033334444", "REQ");
		int coat = state.addItem("shop@x.kr", "코트", "울").id;
		int scarf = state.addItem("shop@x.kr", "목도리", "").id;
		state.addItem("other@x.kr", "가방", "");
		state.addDp("shop@x.kr", coat);
		state.addRecommendation("shop@x.kr", "01011112222", scarf);
		state.addNotice("점검 안내", "", LocalDateTime.now().plusDays(1));
		
		ShopServiceFacade mine = new ShopServiceFacade("shop@x.kr");
		assertFalse(mine.registerShopCode("0012"));
		assertTrue(mine.registerShopCode("0034"));
		assertEquals("34", mine.getShopCode());
		
		// Built with no email, this facade learns its shop only from a code login.
		ShopServiceFacade byCode = new ShopServiceFacade();
		try {
			byCode.login("34", "wrong", "reg-s");
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.FAILURE_PASSWORD_MISMATCHED, e.getErrorCode());
		}
		assertEquals("shop@x.kr", byCode.login("34", "pw1234", "reg-s"));
		// A successful code login records reg-s as the shop user's regId.
		assertEquals("reg-s", state.user("shopuser", "shop@x.kr").regId);
		// isRegistered with a wrong password returns false rather than throwing.
		assertFalse(byCode.isRegistered("wrong", "reg-s"));
		// reset sets newpw and reg-t, after which the two-argument login accepts them.
		byCode.reset("newpw", "reg-t");
		assertTrue(byCode.login("newpw", "reg-t"));
		
		ShopSyncData data = byCode.sync("newpw", "reg-t");
		assertEquals("shop@x.kr", data.getMyInfo().getEmail());
		assertEquals(34, data.getMyInfo().getShopCode());
		assertEquals(2, data.getItems().size());
		assertEquals(Arrays.asList(coat), data.getDpItemIds());
		assertEquals(1, data.getRecommItemIds().getRecommPairSet().size());
		assertEquals(2, data.getMycustomers().size());
		// The first customer is the accepted one, whose regId was seeded as reg-c.
		MyCustomer hong = data.getMycustomers().get(0);
		assertEquals("홍길동", hong.getName());
		assertEquals("reg-c", hong.getMyMemberData().getRegId());
		assertEquals(MemberState.ACCEPTED, hong.getMyMemberData().getMemberState());
		assertEquals(MemberState.REQUEST, data.getMycustomers().get(1).getMyMemberData().getMemberState());
		assertEquals(1, data.getSystemNotices().size());
	}
	
	@Test
	public void createMyDBResetsTheShopAndKeepsThePhoneNumber() throws ServiceFailureException {
		Context context = RuntimeEnvironment.getApplication();
		state.addUser("shopuser", "shop@x.kr", "가게", "pw1234");
		// The line number is given in +82 form, and createMyDB returns it in the 010 form as the
		// email.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821055556666");
		MyDB.getInstance(context).register(new MyRecord("가게", "shop@x.kr", "pw1234", ""));
		
		MyDB myDB = UserUtils.createMyDB(context, ShopDB.getInstance(context));
		
		assertEquals("01055556666", myDB.getEmail());
		assertEquals(6, myDB.getPassword().length());
		assertTrue(new ShopServiceFacade("shop@x.kr").login(myDB.getPassword(), "reg-s"));
	}
	
	@Test
	public void createMyDBKeepsTheStoredAccountWhenTheResetFails() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821055556666");
		MyDB.getInstance(context).register(new MyRecord("가게", "gone@x.kr", "pw1234", ""));
		
		MyDB myDB = UserUtils.createMyDB(context, ShopDB.getInstance(context));
		
		assertEquals("gone@x.kr", myDB.getEmail());
		assertEquals("pw1234", myDB.getPassword());
	}
}
