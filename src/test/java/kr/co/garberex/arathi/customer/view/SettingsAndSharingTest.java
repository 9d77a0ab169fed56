/*
 * Drives MainView's options menu under Robolectric and checks what each entry opens: the
 * notification preference screen, the about and account dialogs, and the app-link dialog with its
 * KakaoTalk and SMS paths. openMain seeds one accepted membership and one item in state before
 * MainView starts. closeMain runs the rest of the activity's lifecycle so that its timer does not
 * outlive a test. Dialogs are found through ShadowDialog.getLatestDialog, so each check has to
 * follow the click that opened its dialog before anything else opens another.
 */
package kr.co.garberex.arathi.customer.view;

import static kr.co.garberex.arathi.customer.AppRun.ME;
import static kr.co.garberex.arathi.customer.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.internal.telephony.ISms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.customer.AppRun;
import kr.co.garberex.arathi.customer.MyPreference;
import kr.co.garberex.arathi.customer.R;

/** MainView's menu: 설정, About VVIP, 내정보 and 주소 보내기. */
public class SettingsAndSharingTest extends StandInTest {
	/**
	 * Expected text of both the KakaoTalk intent's EXTRA_TEXT and the first SMS part: the store
	 * page of this app's package.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.customer";
	private ActivityController<MainView> run;
	private MainView main;
	
	@Before
	public void openMain() {
		// Signing in and seeding the shop, membership and item come before AppRun.main, since
		// MainView starts from that state.
		AppRun.signIn(state);
		state.addShop("a@x.kr", "가게A", 12);
		state.setMembership("a@x.kr", ME, "ACC");
		state.addItem("a@x.kr", "코트", "", png(8, 6, 0xffff0000));
		run = AppRun.main(state);
		main = run.get();
	}
	
	/** Ends MainView and its event timer. */
	@After
	public void closeMain() {
		run.pause().stop().destroy();
	}
	
	/** J9: ticking 진동 turns vibration on for the push notices; sound stays off. */
	@Test
	public void notificationSettings() {
		// Menu items are clicked by numeric id. Item 1 leads to the MyPreference that AppRun.next
		// returns.
		shadowOf(main).clickMenuItem(1);
		MyPreference settings = AppRun.next(main, MyPreference.class);
		assertFalse(MyPreference.vibrating(settings));
		// List position 1 is the vibration entry: clicking it turns vibrating from false to true,
		// while sounding stays false.
		shadowOf(settings.getListView()).performItemClick(1);
		assertTrue(MyPreference.vibrating(settings));
		assertFalse(MyPreference.sounding(settings));
	}
	
	/** J10: About shows the version; without a device number, 내정보 shows my account with the plain password. */
	@Test
	public void aboutAndMyInfo() {
		shadowOf(main).clickMenuItem(2);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("App version 1.0", text(about, R.id.dialog_about_us_version));
		about.findViewById(R.id.dialog_about_us_close).performClick();
		assertFalse(about.isShowing());
		
		// Item 5 is looked up on a freshly built RoboMenu first, so a missing entry fails on the
		// assert rather than on the click. No line number has been set at this point.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(5));
		shadowOf(main).clickMenuItem(5);
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("이름 : 홍길동", text(info, R.id.dialog_my_info_name));
		assertEquals("아이디 : " + ME, text(info, R.id.dialog_my_info_email));
		assertEquals("비밀번호 : abcdef", text(info, R.id.dialog_my_info_password));
	}
	
	/** J11: the store link goes to KakaoTalk, or, on a phone with a number, by SMS after an empty number's toast. */
	@Test
	public void shareTheAppLink() {
		shadowOf(main).clickMenuItem(3);
		Dialog link = ShadowDialog.getLatestDialog();
		// With no line number yet, the wholesale choice is gone and the SMS radio button is
		// invisible, so the customer button can only go through KakaoTalk.
		assertEquals(View.GONE, link.findViewById(R.id.dialog_applink_wholesale).getVisibility());
		assertEquals(View.INVISIBLE, link.findViewById(R.id.dialog_applink_rgSms).getVisibility());
		link.findViewById(R.id.dialog_applink_customer).performClick();
		// getNextStartedActivity gives the intent that the customer click started.
		Intent kakao = shadowOf(main).getNextStartedActivity();
		assertEquals("com.kakao.talk", kakao.getPackage());
		assertEquals(STORE, kakao.getStringExtra(Intent.EXTRA_TEXT));
		
		// Giving the phone a line number is what the SMS path needs. The isms binder below has to
		// be registered before any send, because SmsManager goes through that service.
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(ME);
		// the platform's SMS service, which Robolectric leaves out; its defaults let SmsManager split a text
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
		// The dialog is opened again so that it is built after the line number is set; the first
		// instance was built before it.
		shadowOf(main).clickMenuItem(3);
		link = ShadowDialog.getLatestDialog();
		((RadioButton) link.findViewById(R.id.dialog_applink_rgSms)).setChecked(true);
		link.findViewById(R.id.dialog_applink_customer).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		// Sending with the number field empty only shows the toast; the null multipart params show
		// that nothing reached SmsManager.
		phone.findViewById(R.id.dialog_phone_number_send).performClick();
		assertEquals("전화번호를 입력해주세요", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		((EditText) phone.findViewById(R.id.dialog_phone_number_edittext)).setText("01099998888");
		phone.findViewById(R.id.dialog_phone_number_send).performClick();
		// The SmsManager shadow keeps the params of the last multipart send, so the destination
		// and the first part are read from it.
		assertEquals("01099998888", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals(STORE, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts().get(0));
		
		shadowOf(main).clickMenuItem(3);
		link = ShadowDialog.getLatestDialog();
		((RadioButton) link.findViewById(R.id.dialog_applink_rgSms)).setChecked(true);
		// Closing with SMS ticked opens no phone-number dialog: the latest dialog is still the
		// link dialog, now hidden.
		link.findViewById(R.id.dialog_applink_close).performClick();
		assertEquals(link, ShadowDialog.getLatestDialog());
		assertFalse(link.isShowing());
	}
}
