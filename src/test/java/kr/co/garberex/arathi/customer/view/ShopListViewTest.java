/*
 * Exercises ShopListView, reached through MainView's menu item 100, against seeded shops and
 * memberships. It covers the row texts, the detail dialog's show or hide toggle and how that
 * change reaches state, cancelling a pending application, finding a shop by code and asking to
 * join it, and the VIP acceptance push that reopens the list with a welcome. The row and details
 * helpers read rows through the ListView's adapter and dialogs through ShadowDialog. Results that
 * depend on a server call are polled with Wait.await instead of being read right after the click.
 */
package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.AppRun.ME;
import static kr.co.garberex.arathi.customer.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.customer.AppRun;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.Wait;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.notification.NotificationSender;
import kr.co.garberex.arathi.service.ServiceErrorCode;

/** My shops: VIP shop A (code 12, two items), pending shop B (34), and shop C (56) not yet joined. */
public class ShopListViewTest extends StandInTest {
	private ActivityController<MainView> run;
	private MainView main;
	private ShopListView shops;
	private ListView list;
	
	@Before
	public void openMyShops() {
		AppRun.signIn(state);
		// Shop A gets a notice, and B and C get regIds so that pushes to them can be read back
		// from state.pushes. Only A and B get memberships, which is why the list holds two rows.
		state.addShop("a@x.kr", "가게A", 12).simpleNotice = "오늘 휴무";
		state.addShop("b@x.kr", "가게B", 34).regId = "b-reg";
		state.addShop("c@x.kr", "가게C", 56).regId = "c-reg";
		state.setMembership("a@x.kr", ME, "ACC");
		state.setMembership("b@x.kr", ME, "REQ");
		// Shop A gets two items, one in its DP list and one recommended to ME, which gives the
		// detail dialog's count of 2 and fills both MainView tabs.
		int coat = state.addItem("a@x.kr", "코트", "", png(8, 6, 0xffff0000)).id;
		state.addDp("a@x.kr", coat);
		state.addRecommendation("a@x.kr", ME, state.addItem("a@x.kr", "목도리", "", png(8, 6, 0xffff0000)).id);
		run = AppRun.main(state);
		main = run.get();
		// Menu item 100 leads to the ShopListView that AppRun.next returns.
		shadowOf(main).clickMenuItem(100);
		shops = AppRun.next(main, ShopListView.class);
		list = (ListView) shops.findViewById(R.id.shopListView_list);
	}
	
	/** Ends MainView and its event timer. */
	@After
	public void closeMain() {
		run.pause().stop().destroy();
	}
	
	/**
	 * Builds a new row view from the adapter, with no recycled view, and reads one TextView from
	 * it, so it reflects the adapter's current data without any scrolling.
	 */
	private String row(int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}
	
	/**
	 * Clicks a row and returns the dialog it opened. ShadowDialog only gives the latest dialog, so
	 * use the result before anything else opens one.
	 */
	private Dialog details(int position) {
		shadowOf(list).performItemClick(position);
		return ShadowDialog.getLatestDialog();
	}
	
	/** J19: unticking VIP shop A hides its items in both tabs and is sent on close; a failed send reverts. */
	@Test
	public void showOrHideAShopsItems() {
		assertEquals(2, list.getCount());
		// Shop codes are shown as four digits: the seeded 12 appears as 0012.
		assertEquals("0012", row(0, R.id.shopListRow_code));
		assertEquals("가게A", row(0, R.id.shopListRow_name));
		assertEquals("VIP", row(0, R.id.shopListRow_level));
		assertEquals("오늘 휴무", row(0, R.id.shopListRow_notification));
		assertEquals("신청중", row(1, R.id.shopListRow_level));
		
		Dialog dialog = details(0);
		assertEquals("2", text(dialog, R.id.dialog_shopDetails_itemCount));
		assertEquals("나의등급 : VIP", text(dialog, R.id.dialog_shopDetails_myLevel));
		dialog.findViewById(R.id.dialog_shopDetails_showingItems).performClick();
		// Unticking updates MainView's tab counts while the dialog is still open; both tabs drop
		// to (0).
		Wait.await(() -> main.getActionBar().getTabAt(0).getText().equals("VIP 추천 (0)")
				&& main.getActionBar().getTabAt(1).getText().equals("오늘의 DP (0)"));
		dialog.findViewById(R.id.dialog_shopDetails_close).performClick();
		// The change is sent only when the dialog closes, after which the server holds
		// notification 0 and subscription 0 for A.
		Wait.await(() -> state.membership("a@x.kr", ME).notification == 0);
		assertEquals(0, state.membership("a@x.kr", ME).subscription);
		
		dialog = details(0);
		dialog.findViewById(R.id.dialog_shopDetails_showingItems).performClick();
		// Ticking again sets isShowing in ShopDB back to true before the close sends it.
		assertTrue(ShopDB.getInstance(shops).getBoolean(ShopDB.Column.isShowing, 1));
		// With the server stopped, the send fails with IO_ERROR and isShowing is expected back at
		// false, undoing the local toggle.
		server.stop();
		dialog.findViewById(R.id.dialog_shopDetails_close).performClick();
		Wait.await(() -> ShadowToast.showedToast("에러가 발생했습니다 [" + ServiceErrorCode.IO_ERROR + "]"));
		assertFalse(ShopDB.getInstance(shops).getBoolean(ShopDB.Column.isShowing, 1));
		
		details(0).findViewById(R.id.dialog_shopDetails_show_allItems).performClick();
		// The show-all button starts ItemGridView with the shop's email under
		// ItemGridView.ShopEmail.
		assertEquals("a@x.kr", shadowOf(shops).getNextStartedActivity().getStringExtra(ItemGridView.ShopEmail));
	}
	
	/** J20: cancelling B's pending application makes it a normal shop there and here; a normal shop offers to join. */
	@Test
	public void cancelAPendingApplication() {
		Dialog dialog = details(1);
		// A pending shop hides the subscribe button. Unsubscribing sets the server state to CNL
		// and relabels the row 일반 before the test reads either.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_shopDetails_subscribe).getVisibility());
		dialog.findViewById(R.id.dialog_shopDetails_unsubscribe).performClick();
		assertEquals("가입신청을 취소했습니다", ShadowToast.getTextOfLatestToast());
		assertEquals("CNL", state.membership("b@x.kr", ME).state);
		assertEquals("일반", row(1, R.id.shopListRow_level));
		
		// Once cancelled, B is a normal shop, so its subscribe button opens the join dialog named
		// for B.
		details(1).findViewById(R.id.dialog_shopDetails_subscribe).performClick();
		assertEquals("가게B", text(ShadowDialog.getLatestDialog(), R.id.dialog_shop_reg_name));
	}
	
	/** J21: an empty, a listed and an unknown code each get their message; C's code opens the join request. */
	@Test
	public void findAndJoinAnotherShop() {
		shops.findViewById(R.id.shopListView_register_newShop).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		EditText code = (EditText) search.findViewById(R.id.dialog_shopcode_code);
		View find = search.findViewById(R.id.dialog_shopcode_find);
		// Each find reads the code field as set just before it: empty, then 34 (B, already in the
		// list), then 99 (no such shop), then 56.
		find.performClick();
		assertEquals("입력된 코드가 없습니다", ShadowToast.getTextOfLatestToast());
		code.setText("34");
		find.performClick();
		assertEquals("이미 리스트에 있는 샵입니다, 리스트를 눌러서 진행해주세요", ShadowToast.getTextOfLatestToast());
		code.setText("99");
		find.performClick();
		assertEquals("샵을 찾을 수 없습니다", ShadowToast.getTextOfLatestToast());
		code.setText("56");
		// 56 is C, known to state but not in the list, so the join dialog opens for it.
		find.performClick();
		
		Dialog join = ShadowDialog.getLatestDialog();
		assertEquals("가게C", text(join, R.id.dialog_shop_reg_name));
		((EditText) join.findViewById(R.id.dialog_shop_reg_introduction)).setText("단골입니다");
		join.findViewById(R.id.dialog_shop_reg_request).performClick();
		// Both the third row and the push to C's regId are awaited. The push carries code
		// requestVIPlevel and the introduction text as codeMsg.
		Wait.await(() -> list.getCount() == 3 && state.pushes("c-reg").size() == 1);
		assertEquals("REQ", state.membership("c@x.kr", ME).state);
		assertEquals("신청중", row(2, R.id.shopListRow_level));
		Map<String, String> push = state.pushes("c-reg").get(0);
		assertEquals("requestVIPlevel", push.get("code"));
		assertEquals("단골입니다", push.get("codeMsg"));
	}
	
	/** J22: B accepts me and pushes acceptVIPlevel; its notification opens my shops with the welcome, which leads to Welcome. */
	@Test
	public void vipWelcome() {
		Context app = RuntimeEnvironment.getApplication();
		// myReg is the regId that state holds for ME's customer account; the push is addressed to
		// it.
		String myReg = state.user("customer", ME).regId;
		state.setMembership("b@x.kr", ME, "ACC");
		// Membership B is set to ACC before the push, so the reopened list shows B as VIP.
		new NotificationSender(app, "SHOP").push("b@x.kr", "acceptVIPlevel", "", "가게B", "VIP로 승인되었습니다", myReg);
		Wait.await(() -> state.pushes(myReg).size() == 1);
		// AppRun.receive hands the recorded push to the app, which is expected to post exactly one
		// notification.
		AppRun.receive(state.pushes(myReg).get(0));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		// The notification's PendingIntent is unwrapped and its saved intent builds ShopListView
		// directly, as tapping the notification would.
		Intent popUp = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		ShopListView shown = Robolectric.buildActivity(ShopListView.class, popUp).setup().get();
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertEquals("가게B의 VIP가 되셨습니다", text(welcome, R.id.dialog_shop_vip_message));
		list = (ListView) shown.findViewById(R.id.shopListView_list);
		assertEquals("VIP", row(1, R.id.shopListRow_level));
		// Closing the welcome starts Welcome and finishes the list.
		welcome.findViewById(R.id.dialog_shop_vip_close).performClick();
		assertEquals(Welcome.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown.isFinishing());
	}
}
