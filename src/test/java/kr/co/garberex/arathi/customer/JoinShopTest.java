/*
 * Tests joining a shop from MyShopReg. An empty code is refused during the click, an unknown code
 * after a round trip (so its toast is awaited), and a known code ends on MainView. That last step
 * leaves a REQ membership on the server, a candidate shop record in the local database, and a push
 * to the shop's registration id that carries the user's introduction.
 */
package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserGlobal.UserLevel;
import kr.co.garberex.arathi.customer.view.MainView;
import kr.co.garberex.arathi.customer.view.MyShopReg;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;

public class JoinShopTest extends StandInTest {
	private static final String ME = "01011112222";
	private final Context context = RuntimeEnvironment.getApplication();
	
	/** J5: an empty and an unknown code are refused; a known one is requested, stored as candidate and pushed to the shop. */
	@Test
	public void joinTheFirstShop() {
		state.addUser("customer", ME, "홍길동", "abcdef");
		// The shop's regId is where the join push must arrive; its code 12 is what "0012" below
		// resolves to.
		state.addShop("a@x.kr", "가게A", 12).regId = "shop-reg";
		MyDB.getInstance(context).register(new MyRecord(0, "홍길동", ME, "", "abcdef", false, "my-reg"));
		MyShopReg reg = Robolectric.buildActivity(MyShopReg.class).setup().get();
		TextView code = reg.findViewById(R.id.my_shop_reg_code);
		
		reg.findViewById(R.id.my_shop_reg_register).performClick();
		// Checked at once, without waiting, so this toast must appear during the click itself.
		assertEquals("샵 코드가 입력되지 않았습니다", ShadowToast.getTextOfLatestToast());
		code.setText("0099");
		reg.findViewById(R.id.my_shop_reg_register).performClick();
		Wait.forToast("0099는 없는 코드입니다");
		// A refused code must leave the local shop table empty.
		assertTrue(ShopDB.getInstance(context).isEmpty());
		
		// The leading zeros are accepted: "0012" reaches the shop with code 12, as the stored code
		// below confirms.
		code.setText("0012");
		((TextView) reg.findViewById(R.id.my_shop_reg_introduction)).setText("안녕하세요");
		reg.findViewById(R.id.my_shop_reg_register).performClick();
		assertEquals(MainView.class.getName(), Wait.forStart(reg).getComponent().getClassName());
		Wait.forToast("가게A에 가입을 요청했습니다");
		assertEquals("REQ", state.membership("a@x.kr", ME).state);
		ShopRecord shop = ShopDB.getInstance(context).getRecord("a@x.kr");
		assertEquals(UserLevel.candidate, shop.level);
		assertEquals(12, shop.code);
		// The push can arrive after MainView starts, so it is polled for up to 10 s.
		assertTrue(Wait.until(() -> state.pushes("shop-reg").size() == 1, 10000));
		Map<String, String> push = state.pushes("shop-reg").get(0);
		assertEquals("requestVIPlevel", push.get("code"));
		assertEquals(ME, push.get("sourceId"));
		assertEquals("안녕하세요", push.get("codeMsg"));
		assertEquals("홍길동님이 신규가입을 요청했습니다", push.get("message"));
	}
}
