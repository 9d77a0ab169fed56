package kr.co.garberex.arathi.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * The screens' worker threads talk to the stand-in for real: these wait up to 10 s for them,
 * running what they post to the main looper (and its clock) as they go.
 */
class Wait {
	
	/** True once the condition holds, false after the time is up. */
	static boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}
	
	static void forToast(String text) {
		if (!until(() -> ShadowToast.showedToast(text), 10000))
			fail("no toast \"" + text + "\", latest: " + ShadowToast.getTextOfLatestToast());
	}
	
	/** The next activity that the activity starts. */
	static Intent forStart(Activity activity) {
		Intent[] next = new Intent[1];
		if (!until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000))
			fail(activity.getClass().getSimpleName() + " started nothing");
		return next[0];
	}
}
