/*
 * Tests the inquiry list opened from MainView's menu. Two inquiries are sent through
 * LaunchedTest.inquire, and the list is checked for newest-first order and for its inquiry and
 * request labels. Synthetic touch sequences then delete a row with a swipe and open an item with a
 * tap, and the Kakao menu is checked for its text.
 */
package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.AppRun.text;
import static kr.co.garberex.arathi.customer.Wait.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemInquiryDB;

public class ItemInquiryTest extends LaunchedTest {

	/** A finger on the row, moved right to toX in four steps (not at all for a tap) and lifted, as the list's swipe listener gets it. */
	private static void touch(ListView list, int position, float toX) {
		// The row is found among the list's children, so the position must be on screen.
		View row = list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// A swipe starts at x = 10. Any toX above 10 is reached in four moves 100 ms apart; for
		// toX 410 these land at 110, 210, 310 and 410. A toX of 10 makes a plain tap lifted after
		// 50 ms.
		if (toX > 10)
			for (int i = 1; i <= 4; i++)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10 + (toX - 10) * i / 4f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + (toX > 10 ? 500 : 50), MotionEvent.ACTION_UP, toX, y, 0));
		// Two seconds of looper time let delayed work started by the gesture run before the test
		// checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void inquiriesAreListedNewestFirst_aSwipeDeletesOne_aTapOpensItsItem() {
		MainView main = openMain();
		ItemFullView full = openItem(scarf);
		inquire(full, R.id.itemFullView_check_price);
		((ViewPager) full.findViewById(R.id.item_full_view_pager)).setCurrentItem(1, false);
		// The second inquiry is for the hat on page 1, with colour and picking out ticked.
		inquire(full, R.id.itemFullView_check_color, R.id.itemFullView_check_pickout);

		shadowOf(main).clickMenuItem(0);
		ItemInquiry view = Robolectric.buildActivity(ItemInquiry.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) view.findViewById(R.id.item_inquiry_listview);
		idle();
		// Newest first puts the hat's inquiry in row 0.
		assertEquals(2, list.getChildCount());
		assertEquals("모자", text(list.getChildAt(0), R.id.row_item_inquiry_itemname));
		assertEquals("가게A", text(list.getChildAt(0), R.id.row_item_inquiry_inquirername));
		assertEquals("색상", text(list.getChildAt(0), R.id.row_item_inquiry_inquiry));
		assertEquals("빼주세요", text(list.getChildAt(0), R.id.row_item_inquiry_request));
		assertEquals("목도리", text(list.getChildAt(1), R.id.row_item_inquiry_itemname));
		assertEquals("가격", text(list.getChildAt(1), R.id.row_item_inquiry_inquiry));
		// The scarf's inquiry had no picking-out box, so its request label is hidden.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.row_item_inquiry_request).getVisibility());

		// A swipe to 5 pixels short of the right edge deletes the hat's inquiry, from both the
		// store and the adapter.
		touch(list, 0, list.getWidth() - 5);
		ItemInquiryDB inquiries = ItemInquiryDB.getInstance(view);
		assertEquals(1, inquiries.getSize());
		assertEquals(scarf, inquiries.getRecord(inquiries.getFirstId()).itemId);
		assertEquals(1, list.getAdapter().getCount());

		// A tap at x = 10 with no move opens the row's item, now the scarf.
		touch(list, 0, 10);
		Intent open = shadowOf(view).getNextStartedActivity();
		assertEquals(ItemFullView.class.getName(), open.getComponent().getClassName());
		assertEquals(ItemDB.getInstance(view).getId(scarf), open.getIntExtra("key_itemDB_id", 0));

		shadowOf(view).clickMenuItem(0);
		Intent kakao = shadowOf(view).getNextStartedActivity();
		assertEquals("com.kakao.talk", kakao.getPackage());
		// The Kakao text is built from my name.
		assertEquals("홍길동 입니다", kakao.getStringExtra(Intent.EXTRA_TEXT));
	}
}
