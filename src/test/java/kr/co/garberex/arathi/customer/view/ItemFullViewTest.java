/*
 * Tests of the item detail pager opened from the DP tab on LaunchedTest's three items, each with
 * an 8-pixel-wide image. They cover the page counter and names as pages change, including a jump,
 * and the zoom screen with its tap scaling. They also check that each favourite tap stores its own
 * copy, counted on the tab and logged to the server. An inquiry needs a ticked box; once confirmed
 * it is stored locally and pushed to the shop's registration id. The Kakao share is checked both
 * with and without an app to receive it.
 */
package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.Wait.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.customer.Wait;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemInquiryDB;
import kr.co.garberex.arathi.database.ItemInquiryRecord;

public class ItemFullViewTest extends LaunchedTest {

	private static String shownName(ViewPager pager) {
		// Reads the name from the page the pager currently shows, found by page().
		return ((TextView) page(pager).findViewById(R.id.itemFullView_itemName)).getText().toString();
	}

	@Test
	public void pagesStepThroughAllItemsFromTheTappedOne_evenOnAJump_andTheImageZooms() {
		openMain();
		ItemFullView full = openItem(scarf);
		ViewPager pager = (ViewPager) full.findViewById(R.id.item_full_view_pager);
		TextView counter = (TextView) full.findViewById(R.id.item_full_view_position);
		// The tapped scarf is page 1 of the three items.
		assertEquals("1/3", counter.getText().toString());
		assertEquals("목도리", shownName(pager));

		pager.setCurrentItem(1, false);
		assertEquals("2/3", counter.getText().toString());
		assertEquals("모자", shownName(pager));
		pager.setCurrentItem(0, false);
		// A direct jump from page 0 to 2 still updates the counter and the shown item.
		pager.setCurrentItem(2, false);
		assertEquals("3/3", counter.getText().toString());
		assertEquals("코트", shownName(pager));

		page(pager).findViewById(R.id.itemFullView_image).performClick();
		Intent zoom = shadowOf(full).getNextStartedActivity();
		// The zoom intent carries the local ItemDB row id of the coat, not its server id.
		assertEquals(ItemDB.getInstance(full).getId(coat), zoom.getIntExtra("key_itemDB_id", 0));
		ItemZoomView view = Robolectric.buildActivity(ItemZoomView.class, zoom).setup().get();
		ImageView image = (ImageView) view.findViewById(R.id.item_zoom_image);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// 8 is the width of the seeded PNG.
		assertEquals(8, shown.getWidth());
		assertTrue(ItemViewingLogger.getInstance(view).zoomed);
		// a tap doubles the image, a second one brings it back
		image.performClick();
		// The first tap doubles the scale to 2; the second returns it to 1.
		assertEquals(2f, image.getScaleX(), 0f);
		image.performClick();
		assertEquals(1f, image.getScaleX(), 0f);
	}

	@Test
	public void favouriteStoresACopyEachTap_andTheTabCountsThem() {
		MainView view = openMain();
		ItemFullView full = openItem(scarf);
		ViewPager pager = (ViewPager) full.findViewById(R.id.item_full_view_pager);
		page(pager).findViewById(R.id.itemFullView_favorite).performClick();
		assertEquals("이 아이템을 찜했습니다.", ShadowToast.getTextOfLatestToast());
		pager.setCurrentItem(1, false);
		page(pager).findViewById(R.id.itemFullView_favorite).performClick();
		// Two taps on the hat store two copies, which with the scarf's makes three.
		page(pager).findViewById(R.id.itemFullView_favorite).performClick();
		idle();

		FavoriteItemDB favorites = FavoriteItemDB.getInstance(full);
		assertEquals(3, favorites.getSize());
		assertEquals("목도리", favorites.getRecord(favorites.getFirstId()).name);
		// The stored copy includes the image bytes, which decode to the seeded 8-pixel width.
		assertEquals(8, BitmapFactory.decodeByteArray(favorites.getRecord(favorites.getFirstId()).image, 0, 
				favorites.getRecord(favorites.getFirstId()).image.length).getWidth());
		assertEquals("나의 찜 (3)", view.getActionBar().getTabAt(2).getText());

		main.pause().stop().destroy();
		// Nulling main stops closeMain from destroying MainView a second time.
		main = null;
		// After MainView is destroyed, this polls up to 10,000 ms for the hat's favourite entry in
		// the general logs.
		assertTrue(Wait.until(() -> logged("FAVORITE " + hat + " add"), 10000));
		assertTrue(logged("FAVORITE " + scarf + " add"));
	}

	private boolean logged(String entry) {
		// Matches a substring against every value of every general log entry.
		for (Map<String, String> log : state.generalLogs())
			for (String value : log.values())
				if (value.contains(entry)) return true;
		return false;
	}

	@Test
	public void anInquiryNeedsATickedBox_confirmedItIsStoredAndPushedToTheShop() {
		openMain();
		ItemFullView full = openItem(scarf);
		View page = page((ViewPager) full.findViewById(R.id.item_full_view_pager));
		page.findViewById(R.id.itemFullView_send_inquirys).performClick();
		// Sending with no box ticked gives only this toast.
		assertEquals("체크된 문의 사항이 없습니다.\n문의 사항을 체크해주세요", ShadowToast.getTextOfLatestToast());

		inquire(full, R.id.itemFullView_check_price, R.id.itemFullView_check_pickout);
		assertEquals("가게A에게 메세지를 보내시겠습니까?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("가게A에게 문의를 보냈습니다", ShadowToast.getTextOfLatestToast());
		ItemInquiryDB inquiries = ItemInquiryDB.getInstance(full);
		assertEquals(1, inquiries.getSize());
		ItemInquiryRecord inquiry = inquiries.getRecord(inquiries.getFirstId());
		assertEquals(scarf, inquiry.itemId);
		// Only the two ticked boxes are stored as true.
		assertTrue(inquiry.price && inquiry.pickingOut && !inquiry.color && !inquiry.size && !inquiry.brand);

		List<Map<String, String>> pushes = state.pushes(SHOP_REG);
		assertEquals(1, pushes.size());
		assertEquals("inquireItems", pushes.get(0).get("code"));
		assertEquals(ME, pushes.get(0).get("sourceId"));
		assertEquals("홍길동", pushes.get(0).get("title"));
		// The item id is followed by five flags, the first for price and the last for picking out,
		// so ticking those two gives true false false false true.
		assertEquals(scarf + " true false false false true", pushes.get(0).get("codeMsg"));
		assertEquals("홍길동님이 목도리에 대해 문의를 했습니다", pushes.get(0).get("message"));
	}

	@Test
	public void kakaoGetsTheImageOfTheShownItem_orATellsItIsNotInstalled() {
		openMain();
		ItemFullView full = openItem(hat);
		shadowOf(full).clickMenuItem(0);

		Intent send = shadowOf(full).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.kakao.talk", send.getPackage());
		// The share stream is a file URI for UserDevice.kakaoImageName.
		assertEquals(Uri.fromFile(new java.io.File(UserDevice.kakaoImageName)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// That file holds the shown hat's image, 8 pixels wide.
		assertEquals(8, BitmapFactory.decodeFile(UserDevice.kakaoImageName).getWidth());

		// With checkActivities on, Robolectric throws when no activity resolves the intent. With
		// no Kakao app present, the second share shows the not-installed toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(full).clickMenuItem(0);
		assertEquals("카카오톡이 설치되어 있지 않습니다", ShadowToast.getTextOfLatestToast());
	}
}
