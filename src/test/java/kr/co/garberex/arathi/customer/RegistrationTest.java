/*
 * Tests both forms on MyReg. In registration, an empty name is refused during the click, a number
 * the server already has is refused after the round trip, and a new number is stored locally
 * unauthorized with a six-letter password. The server holds that password's hash, a dialog shows
 * it, and confirming opens MyShopReg. In recovery, a wrong password is refused, the right one
 * stores the user authorized and returns to Welcome, and the device's own number sets a new
 * password.
 */
package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.customer.view.MyReg;
import kr.co.garberex.arathi.customer.view.MyShopReg;
import kr.co.garberex.arathi.customer.view.Welcome;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import standin.State;

public class RegistrationTest extends StandInTest {
	private static final String ME = "01011112222";
	private final Context context = RuntimeEnvironment.getApplication();
	
	/**
	 * Sets the text of the view with that id; the cast to TextView also covers edit fields.
	 */
	private static void type(MyReg reg, int id, String text) {
		((TextView) reg.findViewById(id)).setText(text);
	}
	
	/** J3: an empty name and a number already registered are refused; a new number is registered and goes to MyShopReg. */
	@Test
	public void newMemberRegistration() {
		state.addUser("customer", "01033334444", "김철수", "qwerty");
		MyReg reg = Robolectric.buildActivity(MyReg.class).setup().get();
		
		type(reg, R.id.myReg_phone_number, ME);
		reg.findViewById(R.id.myReg_register).performClick();
		// Checked without waiting, so the name check must happen during the click.
		assertEquals("이름이 입력되지 않았습니다", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.myReg_name, "홍길동");
		type(reg, R.id.myReg_phone_number, "01033334444");
		reg.findViewById(R.id.myReg_register).performClick();
		Wait.forToast("같은 전화번호가 등록되어 있습니다\n01033334444\n다른번호나 복구를 선택해주세요");
		// A refused number must leave nothing registered locally.
		assertFalse(MyDB.getInstance(context).registered());
		
		type(reg, R.id.myReg_phone_number, ME);
		reg.findViewById(R.id.myReg_register).performClick();
		Wait.forToast("새 회원으로 등록되셨습니다");
		// The password dialog can follow the toast, so it is waited for on its own.
		Wait.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		MyRecord me = MyDB.getInstance(context).getRegRecord();
		assertEquals("홍길동", me.name);
		// The phone number is stored in the record's email field.
		assertEquals(ME, me.email);
		assertFalse(me.authorized);
		assertTrue(me.password.matches("[a-z]{6}"));
		// The server keeps only State.hash of the password that is held locally.
		assertEquals(State.hash(me.password), state.user("customer", ME).passwordHash);
		
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must show the generated password.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(me.password));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MyShopReg.class.getName(), Wait.forStart(reg).getComponent().getClassName());
		assertTrue(reg.isFinishing());
	}
	
	/** J4: a wrong password is refused; the right one (or, with the device's number, a reset) stores me authorized and goes back to Welcome. */
	@Test
	public void loginRecovery() {
		state.addUser("customer", ME, "홍길동", "abcdef");
		MyReg reg = Robolectric.buildActivity(MyReg.class).setup().get();
		
		type(reg, R.id.myRec_phone_number, ME);
		type(reg, R.id.myRec_password, "abcdeg");
		reg.findViewById(R.id.myRec_recovery).performClick();
		Wait.forToast("로그인(복구)에 실패했습니다\n전화번호와 비밀번호를 확인해주세요");
		// A failed login stores nothing.
		assertFalse(MyDB.getInstance(context).registered());
		
		type(reg, R.id.myRec_password, "abcdef");
		reg.findViewById(R.id.myRec_recovery).performClick();
		assertEquals(Welcome.class.getName(), Wait.forStart(reg).getComponent().getClassName());
		MyRecord me = MyDB.getInstance(context).getRegRecord();
		assertEquals(ME, me.email);
		assertEquals("abcdef", me.password);
		assertTrue(me.authorized);
		assertTrue(reg.isFinishing());
		
		// with the device's own number, a new password is set before the login
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821011112222");
		reg = Robolectric.buildActivity(MyReg.class).setup().get();
		assertEquals(ME, ((TextView) reg.findViewById(R.id.myRec_phone_number)).getText().toString());
		// No password is typed, and recovery still succeeds through the device number.
		reg.findViewById(R.id.myRec_recovery).performClick();
		assertEquals(Welcome.class.getName(), Wait.forStart(reg).getComponent().getClassName());
		String password = MyDB.getInstance(context).getPassword();
		assertTrue(password.matches("[a-z]{6}"));
		// The newly set password is six lowercase letters, and the server holds its hash.
		assertEquals(State.hash(password), state.user("customer", ME).passwordHash);
	}
}
