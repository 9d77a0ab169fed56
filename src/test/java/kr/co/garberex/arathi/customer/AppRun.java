package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.customer.view.MainView;
import kr.co.garberex.arathi.customer.view.Welcome;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import standin.State;

/**
 * The app as its user reaches it: signed in as MyReg's recovery leaves MyDB, launched through
 * Welcome, whose sync fills the stores from the stand-in, into MainView.
 */
public class AppRun {
	public static final String ME = "01011112222", MY_REG = "my-reg";
	
	/** Polls for up to 10 s, running the main looper's posted work between checks and once after. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/** Me at the stand-in and in MyDB, authorized. */
	public static void signIn(State state) {
		state.addUser("customer", ME, "홍길동", "abcdef");
		MyDB.getInstance(RuntimeEnvironment.getApplication()).register(new MyRecord(0, "", ME, "", "abcdef", true, MY_REG));
	}
	
	/** Welcome from the launcher, whose sync fills the stores; returns Welcome once it has finished. */
	public static Activity sync(State state) {
		state.setStoreVersion("kr.co.garberex.arathi.customer", "1.0");
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		await(() -> welcome.isFinishing());
		return welcome;
	}
	
	/**
	 * MainView as the launch sync opens it. It is shown once its image download has ended: the
	 * download thread rebuilds the recommended grid's ids, which must not race its first layout.
	 */
	public static MainView main(State state) {
		ActivityController<MainView> main = Robolectric.buildActivity(MainView.class, started(sync(state), MainView.class)).create();
		await(() -> ShadowToast.showedToast("데이터 다운로드를 마쳤습니다"));
		return main.start().postCreate(null).resume().visible().get();
	}
	
	/** The intent of the screen that the activity started last, which must be of the type. */
	public static Intent started(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
	
	/** The screen that the activity started last, built from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}
	
	/** A small image file as the stand-in stores it. */
	public static byte[] png() {
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
