package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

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
	
	/** MainView as the launch sync opens it; the caller destroys it, which ends its event timer. */
	public static ActivityController<MainView> main(State state) {
		return main(sync(state));
	}
	
	/** MainView as the finished Welcome started it, shown at once; returns it once its image download has ended. */
	public static ActivityController<MainView> main(Activity welcome) {
		ActivityController<MainView> main = Robolectric.buildActivity(MainView.class, started(welcome, MainView.class)).setup();
		Wait.await(() -> ShadowToast.showedToast("데이터 다운로드를 마쳤습니다"));
		return main;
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
	
	/** The text shown in the text view of the screen part or row. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
	
	/** The text shown in the text view of the dialog. */
	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
	
	/** A push from shop 가게A, handed to GCMIntentService as GCM hands it over; waits until the service has handled it. */
	public static void push(String code, String sourceId, String codeMsg) {
		receive(Map.of("code", code, "sourceId", sourceId, "title", "가게A", "message", "새 소식", "codeMsg", codeMsg));
	}
	
	/** The fields of a push, handed to GCMIntentService as GCM hands them over; waits until the service has handled them. */
	public static void receive(Map<String, String> fields) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (Map.Entry<String, String> field : fields.entrySet())
			intent.putExtra(field.getKey(), field.getValue());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		Wait.await(() -> shadowOf(service).isStoppedBySelf());
	}
}
