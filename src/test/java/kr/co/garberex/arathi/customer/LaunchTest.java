/*
 * Tests the Welcome launch gate and the sync it runs. The store version held by the server state
 * is compared with the app's own. An equal version starts the GCM registration service, creates
 * the preferences and, 2 s later, opens MyReg or MainView. A newer version opens the store page
 * instead, and an unreadable one just finishes. For a registered member, the sync rebuilds the
 * local shops, items, recommendations and auctions, and refuses an unauthorized member with a
 * toast.
 */
package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.BasePreferenceActivity;
import kr.co.garberex.arathi.common.UserGlobal.UserLevel;
import kr.co.garberex.arathi.customer.view.MainView;
import kr.co.garberex.arathi.customer.view.MyReg;
import kr.co.garberex.arathi.customer.view.Welcome;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.database.RecommDB_new;
import kr.co.garberex.arathi.database.ShopDB;

public class LaunchTest extends StandInTest {
	/**
	 * ME is the phone number that serves as the user id; APP is the package name, used both as the
	 * store-version key and in the expected intents.
	 */
	private static final String ME = "01011112222", APP = "kr.co.garberex.arathi.customer";
	private final Context context = RuntimeEnvironment.getApplication();
	
	/** J1: an equal store version goes on to MyReg after 2 s; a newer one opens the store page and finishes. */
	@Test
	public void launchGateWithNobodyRegistered() {
		state.setStoreVersion(APP, "1.0");
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		
		Intent registration = shadowOf(welcome).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		assertEquals(APP + ".GCMIntentService", registration.getComponent().getClassName());
		assertTrue(BasePreferenceActivity.exist(welcome));
		assertFalse(BasePreferenceActivity.vibrating(welcome));
		// After 1900 ms nothing has started; after 100 ms more MyReg has, which pins the delay to
		// 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MyReg.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		
		state.setStoreVersion(APP, "1.1");
		welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent store = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page URI is built from the package name.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + APP), store.getData());
		assertTrue(welcome.isFinishing());
		// An outdated app starts no registration service, because the gate stops before that step.
		assertEquals(null, shadowOf(welcome).getNextStartedService());
	}
	
	/** J1: a three-part store version "1.0.1" is newer than 1.0; a store page that can't be read ends the launch there. */
	@Test
	public void launchGateReadsEveryVersionPartAndStopsAtAFailedCheck() {
		// "1.0.1" must count as newer than "1.0", so the third part is compared and not ignored.
		state.setStoreVersion(APP, "1.0.1");
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(Intent.ACTION_VIEW, shadowOf(welcome).getNextStartedActivity().getAction());
		
		// A null version means the store page can't be read. Welcome finishes with no service, and
		// with no activity even after the full 2 s.
		state.setStoreVersion(APP, null);
		welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertTrue(welcome.isFinishing());
		assertEquals(null, shadowOf(welcome).getNextStartedService());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
	}
	
	/**
	 * J2: the sync rebuilds the shops, items, recommendations and auctions; an unauthorized member
	 * gets the toast, and once authorized goes on to MainView.
	 */
	@Test
	public void launchSyncOfAMember() {
		state.setStoreVersion(APP, "1.0");
		state.addUser("customer", ME, "홍길동", "abcdef");
		state.addShop("a@x.kr", "가게A", 12).regId = "shop-reg";
		// The ACC membership is what makes the synced shop level VIP.
		state.setMembership("a@x.kr", ME, "ACC");
		int coat = state.addItem("a@x.kr", "코트", "울").id;
		int scarf = state.addItem("a@x.kr", "목도리", "").id;
		state.addDp("a@x.kr", coat);
		state.addRecommendation("a@x.kr", ME, scarf);
		int auction = state.addAuction("a@x.kr", "가방", "", 30, LocalDateTime.now().plusDays(1)).id;
		state.addUser("customer", "01033334444", "김철수", "qwerty");
		state.addBid(auction, "01033334444", 35);
		// The local record starts with an empty name and unauthorized; the sync fills in the name
		// from the server.
		MyDB.getInstance(context).register(new MyRecord(0, "", ME, "", "abcdef", false, "my-reg"));
		
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Wait.forToast("VIP 인증이 필요합니다");
		// An unauthorized member finishes Welcome without starting any screen.
		assertTrue(Wait.until(welcome::isFinishing, 10000));
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		assertEquals("홍길동", MyDB.getInstance(context).getName());
		assertEquals(UserLevel.VIP, ShopDB.getInstance(context).getRecord("a@x.kr").level);
		ItemDB items = ItemDB.getInstance(context);
		// Items come back in the order they were added: coat, then scarf.
		assertEquals(Arrays.asList(coat, scarf), items.getItemIds());
		assertTrue(items.getRecordByItemId(coat).isDP);
		assertFalse(items.getRecordByItemId(scarf).isDP);
		assertEquals(1, RecommDB_new.getInstance(context).getSize());
		assertEquals(scarf, RecommDB_new.getInstance(context).getRecords().get(0).itemId);
		// The highest bid of 35 reads back as a current price of 35000, a factor of 1000.
		assertEquals(35000, AuctionDB.getInstance(context).getRecordByItemId(auction).currentPrice);
		// The sync also checks the member in.
		assertTrue(state.checkIn(ME) != null);
		
		// Once the local record is authorized, a fresh launch goes on to MainView.
		MyDB.getInstance(context).enableAuthorized();
		welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(MainView.class.getName(), Wait.forStart(welcome).getComponent().getClassName());
	}
}
