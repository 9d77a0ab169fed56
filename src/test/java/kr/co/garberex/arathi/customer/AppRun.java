package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
	
	/** Me at the stand-in and in MyDB, authorized. */
	public static void signIn(State state) {
		state.addUser("customer", ME, "홍길동", "abcdef");
		MyDB.getInstance(RuntimeEnvironment.getApplication()).register(new MyRecord(0, "", ME, "", "abcdef", true, MY_REG));
	}
	
	/** Welcome from the launcher, whose sync fills the stores; returns Welcome once it has finished. */
	public static Activity sync(State state) {
		state.setStoreVersion("kr.co.garberex.arathi.customer", "1.0");
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Wait.await(() -> welcome.isFinishing());
		return welcome;
	}
	
	/**
	 * MainView as the launch sync opens it. It is shown once its image download has ended: the
	 * download thread rebuilds the recommended grid's ids, which must not race its first layout.
	 */
	public static MainView main(State state) {
		ActivityController<MainView> main = Robolectric.buildActivity(MainView.class, started(sync(state), MainView.class)).create();
		Wait.await(() -> ShadowToast.showedToast("데이터 다운로드를 마쳤습니다"));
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
	
	/** A push from shop 가게A, handed to GCMIntentService as GCM hands it over; waits until the service has handled it. */
	public static void push(String code, String sourceId, String codeMsg) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("code", code).putExtra("sourceId", sourceId).putExtra("title", "가게A")
				.putExtra("message", "새 소식").putExtra("codeMsg", codeMsg);
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		Wait.await(() -> shadowOf(service).isStoppedBySelf());
	}
}
