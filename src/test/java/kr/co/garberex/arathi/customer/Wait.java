package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * The screens' worker threads talk to the stand-in for real: these wait for them (up to 10 s unless
 * told), running what they post to the main looper as they go.
 */
public class Wait {
	
	/** Runs what is posted to the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/**
	 * Looks at the condition every 20 ms for up to ms, each time first running what is posted to the
	 * main looper, whose clock moves on by clockStep (zero: it stands still, and delayed work stays
	 * waiting). True once the condition holds, false after the time is up.
	 */
	public static boolean until(BooleanSupplier condition, long ms, Duration clockStep) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			if (clockStep.isZero()) idle();
			else shadowOf(Looper.getMainLooper()).idleFor(clockStep);
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/** True once the condition holds, false after the time is up; the main looper's clock stands still. */
	public static boolean until(BooleanSupplier condition, long ms) {
		return until(condition, ms, Duration.ZERO);
	}
	
	/** Waits for the condition, which must come to hold, then runs the main looper's posted work once more. */
	public static void await(BooleanSupplier condition) {
		assertTrue("timed out", until(condition, 10000));
		idle();
	}
	
	/** Waits until the text has been shown in a toast. */
	public static void forToast(String text) {
		if (!until(() -> ShadowToast.showedToast(text), 10000))
			fail("no toast \"" + text + "\", latest: " + ShadowToast.getTextOfLatestToast());
	}
	
	/** The next activity that the activity starts. */
	public static Intent forStart(Activity activity) {
		Intent[] next = new Intent[1];
		if (!until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000))
			fail(activity.getClass().getSimpleName() + " started nothing");
		return next[0];
	}
}
