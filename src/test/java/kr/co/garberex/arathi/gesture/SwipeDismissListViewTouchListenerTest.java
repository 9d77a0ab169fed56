package kr.co.garberex.arathi.gesture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissListViewTouchListenerTest {

	private ListView listView;
	private SwipeDismissListViewTouchListener listener;
	private int[] dismissed;
	private int clicked = -1;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c", "d", "e" }));
		activity.setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked = position;
			}
		});
		listener = new SwipeDismissListViewTouchListener(listView, new SwipeDismissListViewTouchListener.DismissCallbacks() {
			public boolean canDismiss(int position) {
				return true;
			}

			public void onDismiss(ListView listView, int[] reverseSortedPositions) {
				dismissed = reverseSortedPositions;
			}
		});
		listView.setOnTouchListener(listener);
		listView.setOnScrollListener(listener.makeScrollListener());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(listView.getChildCount() >= 4);
	}

	private float rowY(int position) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		return row.getTop() + row.getHeight() / 2f;
	}

	private boolean send(int action, long downTime, long time, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		boolean consumed = listener.onTouch(listView, event);
		event.recycle();
		return consumed;
	}

	private void swipe(int position, float toX) {
		float y = rowY(position);
		long t = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, t, t, 10, y);
		float step = (toX - 10) / 4;
		for (int i = 1; i <= 4; i++) 
			send(MotionEvent.ACTION_MOVE, t, t + i * 100, 10 + step * i, y);
		assertTrue(send(MotionEvent.ACTION_UP, t, t + 500, toX, y));
	}

	@Test
	public void horizontalSwipeDismissesRows_positionsDescending() {
		int width = listView.getWidth();
		swipe(1, width - 5);
		swipe(3, width - 5);
		assertNull(dismissed);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertArrayEquals(new int[] { 3, 1 }, dismissed);
		assertEquals(0f, listView.getChildAt(1).getTranslationX(), 0f);
	}

	@Test
	public void shortSlowMoveSnapsBack() {
		float y = rowY(2);
		long t = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, t, t, 10, y);
		float x = 10 + listView.getWidth() / 4f;
		send(MotionEvent.ACTION_MOVE, t, t + 1000, x, y);
		send(MotionEvent.ACTION_UP, t, t + 2000, x, y);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(dismissed);
		assertEquals(0f, listView.getChildAt(2).getTranslationX(), 0f);
	}

	@Test
	public void tapReachesItemClickAndDismissesNothing() {
		float y = rowY(2);
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0);
		listView.dispatchTouchEvent(down);
		listView.dispatchTouchEvent(up);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, clicked);
		assertNull(dismissed);
	}
}
