/*
 * Hands shop pushes to GCMIntentService through AppRun.push, with my record and one known shop in
 * the stores. It then checks the stores, the static flags the service sets, and the notifications
 * recorded by Robolectric's NotificationManager shadow. setUp calls Singletons.reset first, so
 * stores from an earlier test do not keep its old application.
 */
package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.garberex.arathi.Singletons;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.customer.view.MainView;
import kr.co.garberex.arathi.customer.view.ShopListView;
import kr.co.garberex.arathi.database.MessageDB;
import kr.co.garberex.arathi.database.MessageRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;

/** J25: pushes from shops, handed to GCMIntentService as the push service hands them (notifyEvent: MainViewTest, J7). */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	private Context app;
	private ShopDB shops;
	
	@Before
	public void setUp() {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		// My record starts with the authorized flag false, so the VIP test can see the push turn
		// it on.
		MyDB.getInstance(app).register(new MyRecord(0, "홍길동", "01011112222", "", "abcdef", false, "my-reg"));
		shops = ShopDB.getInstance(app);
		shops.insert(new ShopRecord("가게A", "a@x.kr", "a-reg", 12, UserGlobal.UserLevel.candidate, true, true));
	}
	
	private List<Notification> notifications() {
		// Every notification posted so far in this test's application.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
	
	@Test
	public void acceptVIPlevelFromAKnownShopMakesItVipAndMeAuthorized() {
		// acceptVIPlevel from a known shop raises that shop to VIP, authorizes me and sets
		// ShopListView to open on that shop.
		AppRun.push("acceptVIPlevel", "a@x.kr", "");
		assertEquals(UserGlobal.UserLevel.VIP, shops.getRecord("a@x.kr").level);
		assertTrue(MyDB.getInstance(app).authorized());
		assertTrue(ShopListView.fromNotification);
		assertEquals("가게A", ShopListView.shopName);
		
		Notification notification = notifications().get(0);
		assertEquals("가게A", shadowOf(notification).getContentTitle().toString());
		assertEquals("새 소식", shadowOf(notification).getContentText().toString());
		// Tapping the notification opens ShopListView.
		assertEquals(ShopListView.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	
	@Test
	public void recommendItemsFromAnUnknownShopIsDroppedAndFromAShowingShopStored() {
		AppRun.push("recommendItems", "z@x.kr", "신상 입고");
		assertEquals(0, MessageDB.getInstance(app).getSize());
		assertEquals(UserGlobal.NotificationCode.noCode, MainView.notificationCode);
		assertEquals(0, notifications().size());
		
		AppRun.push("recommendItems", "a@x.kr", "신상 입고");
		// The title is built from the shop's name in ShopDB, while the body is the push's codeMsg
		// and not its message.
		MessageRecord message = MessageDB.getInstance(app).getList().get(0);
		assertEquals("가게A의 추천 메세지", message.title);
		assertEquals("신상 입고", message.message);
		assertFalse(message.checked);
		assertEquals(UserGlobal.NotificationCode.recommendItems, MainView.notificationCode);
		assertEquals(1, notifications().size());
	}
}
