package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.co.garberex.arathi.customer.view.DPItemFrag;
import kr.co.garberex.arathi.customer.view.ItemFullView;
import kr.co.garberex.arathi.customer.view.LaunchedTest;

/** J27: the presence heartbeat. */
public class LogOnWatcherTest extends LaunchedTest {
	
	/**
	 * The watcher on Robolectric's clock: each sender runs on the main looper, at the delay and
	 * period that the watcher gives, until the watcher cancels it. The sender is held unrun in a
	 * timer of its own, whose purge() tells when it has been cancelled.
	 */
	static class ClockedWatcher extends LogOnWatcher {
		@Override
		public void schedule(final TimerTask sender, long delay, final long period) {
			final Timer held = new Timer(true);
			held.schedule(sender, TimeUnit.DAYS.toMillis(1));
			final Handler main = new Handler(Looper.getMainLooper());
			main.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (held.purge() > 0) {
						held.cancel();
						return;
					}
					sender.run();
					main.postDelayed(this, period);
				}
			}, delay);
		}
	}
	
	private int checkIns() {
		return state.checkIn(ME) == null ? 0 : state.checkIn(ME).count;
	}
	
	private static void clock(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
	
	@Test
	public void oneStreamOfCheckInsWhileAScreenIsShown_noneAfterItsPause() throws ReflectiveOperationException {
		Field instance = LogOnWatcher.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, new ClockedWatcher());
		
		// Welcome checks in at the launch, then MainView's stream starts
		openMain();
		assertEquals(2, checkIns());
		clock(30);
		assertEquals(3, checkIns());
		
		// MainView -> ItemFullView -> back, in Android's order
		GridView grid = grid(1, DPItemFrag.adapter);
		Intent open = tap(main.get(), grid, cell(grid, scarf));
		main.pause();
		ActivityController<ItemFullView> item = Robolectric.buildActivity(ItemFullView.class, open).setup();
		assertEquals(4, checkIns());
		item.pause();
		main.resume();
		item.stop().destroy();
		Wait.idle();
		assertEquals(5, checkIns());
		clock(30);
		assertEquals(6, checkIns());
		
		main.pause();
		clock(60);
		assertEquals(6, checkIns());
		main.stop().destroy();
		main = null;
	}
}
