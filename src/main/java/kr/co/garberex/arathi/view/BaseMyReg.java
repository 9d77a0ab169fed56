/*
 * Runs a shared registration and recovery screen, and subclasses supply the background, help text,
 * user type, service facade, local DB write and the activities that follow. onCreate builds a
 * two-tab layout. If the device reports its own phone number, it locks both number fields to that
 * number and hides the password input. onClick checks the network and the required fields, then
 * starts a NewUserReg or ExistingShopRec thread. Each thread calls the remote service, stores the
 * result locally and, on success, starts the subclass's next activity and finishes this one. The
 * hasPhoneNumber flag from onCreate decides whether a password is shown to the user or regenerated
 * on recovery.
 */
package kr.co.garberex.arathi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserCallBackEvent;
import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.common.UserDialog;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.service.BaseServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.UserRegistrationFacade;
import kr.co.garberex.arathi.service.type.UserType;

public abstract class BaseMyReg extends Activity {
	
	private int thisView = R.layout.activity_my_reg;
	/**
	 * These hooks let subclasses tailor the shared flow; the two Class getters name the activity
	 * opened after a successful registration or recovery.
	 */
	public abstract void setBackground(LinearLayout background);
	public abstract String getRecHelpText();
	public abstract UserType getUserType();
	public abstract BaseServiceFacade getServiceFacade(String phoneNumber);
	public abstract void registerMyDB(String phoneNumber, String password, 
			String regId, BaseServiceFacade service) throws ServiceFailureException;
	public abstract Class<?> getNewCaseActivity();
	public abstract Class<?> getExsitingCaseActivity();

	protected TextView tvRegName;
	protected TextView tvRegPhoneNumber;
	protected TextView tvRecPhoneNumber;
	protected TextView tvRecPassword;
	protected TextView tvRecHelp;
	protected Context context = this;
	
	/**
	 * Set once in onCreate. When true, manual number entry is disabled, registration skips the
	 * password dialog, and recovery resets the password instead of reading it.
	 */
	private boolean hasPhoneNumber = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", this.getClass().getSimpleName()));
		super.onCreate(savedInstanceState);
		setContentView(thisView);
		setBackground((LinearLayout) findViewById(R.id.myReg_LinearLayout));
		
		tvRegName = (TextView) findViewById(R.id.myReg_name);			
		tvRegPhoneNumber = (TextView) findViewById(R.id.myReg_phone_number);	
		tvRecPhoneNumber = (TextView) findViewById(R.id.myRec_phone_number);
		tvRecPassword = (TextView) findViewById(R.id.myRec_password);
		tvRecHelp = (TextView) findViewById(R.id.myRec_recovery_help);
		
		// Older API levels only get an informational dialog; setup continues either way.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			new UserDialog(context, "안드로이드 버전", 
					String.format("고객님의 안드로이드 버전은 %d 입니다. 앱 설치시 문제가 되면 버전 정보를 알려주세요", Build.VERSION.SDK_INT), false);
		}
		
		hasPhoneNumber = !Empty.isEmpty(UserDevice.getMyPhoneNumber(context));
		// With a known device number the user never types a password, so the password field, help
		// text and number example are hidden.
		if(hasPhoneNumber) {
			String phoneNumber = UserDevice.getMyPhoneNumber(context);
			tvRegPhoneNumber.setEnabled(false);
			tvRegPhoneNumber.setText(phoneNumber);
			
			tvRecPhoneNumber.setEnabled(false);
			tvRecPhoneNumber.setText(phoneNumber);
			tvRecPassword.setVisibility(View.GONE);
			tvRecHelp.setVisibility(View.GONE);
			
			TextView tvNumberExample = (TextView) findViewById(R.id.myReg_number_example);
			tvNumberExample.setVisibility(View.GONE);
			
      Toast.makeText(context, "전화번호로 자동 인증이 되셨습니다", Toast.LENGTH_SHORT).show();
      Toast.makeText(context, "이전에 가입하셨으면 로그인(복구)를 선택해주세요", Toast.LENGTH_LONG).show();
		}
		else {
			// The help text matters only when the user must enter the number and password
			// themselves.
			tvRecHelp.setText(getRecHelpText());
			Toast.makeText(context, "전화번호가 인증되지 않으셨습니다. 직접 입력을 부탁드립니다.", Toast.LENGTH_LONG).show();
		}
		
		// Tab
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		
    tabHost.addTab(tabHost.newTabSpec(Tab.tab1.toString())
    		.setContent(R.id.tab1).setIndicator("회원가입"));
    tabHost.addTab(tabHost.newTabSpec(Tab.tab2.toString()).setContent(R.id.tab2)
    		.setIndicator("로그인 (복구)"));
    
    // This runs after both addTab calls, so the title of every tab indicator gets the larger text
    // size.
    for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++) {
    	TextView textView = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
    	textView.setTextSize(18);
    }
    
    tabHost.setCurrentTab(0);
	}
	
	private enum Tab {
		tab1, tab2
	}
	
	/**
	 * Network is checked first for either button. Any Empty.isEmpty check that returns true ends
	 * the handler before a thread starts.
	 */
	public void onClick(View v) {
		if(!UserDevice.isNetworkConnected(context)) {
			new UserDialog(context, "인터넷 연결 안내", 
					"인터넷 연결이 되지 않았습니다. 통신 상태를 확인해 주시고 다시 시도해 주세요",
					false);
			return;
		}
		
		if(v.getId() == R.id.myReg_register) {
			if(Empty.isEmpty(context, tvRegName, "이름이 입력되지 않았습니다")) return;
			if(Empty.isEmpty(context, tvRegPhoneNumber, "전화번호가 입력되지 않았습니다")) return;
			new NewUserReg().start();
		}
		else if(v.getId() == R.id.myRec_recovery) {
			if(Empty.isEmpty(context, tvRecPhoneNumber, "전화번호가 입력되지 않았습니다")) return;
			// A typed password is required only when the device number is unknown; with
			// hasPhoneNumber set, the short-circuit skips that check.
			if(hasPhoneNumber || !Empty.isEmpty(context, tvRecPassword, "비밀번호가 입력되지 않았습니다")) {
				new ExistingShopRec().start();
			}
		}
	}
	
	/**
	 * Registers a new user off the UI thread and also acts as the UserCallBackEvent handed to the
	 * password dialog.
	 */
	class NewUserReg extends Thread implements UserCallBackEvent {
		public void run() {
			try {
				String name = tvRegName.getText().toString();
				String phoneNumber = tvRegPhoneNumber.getText().toString().trim();
				// The password is generated here because registration never asks the user for one.
				String password = UserUtils.getRandomPassword(6, phoneNumber);
				String regId = UserDevice.getRegId(context);
				
				boolean registered = new UserRegistrationFacade(
						getUserType(), name, phoneNumber, password, regId).register();
				if(registered) {
					// The local record is written only after the server accepts the registration.
					MyDB.getInstance(context).register(
							new MyRecord(0, name, phoneNumber, Empty.string, password, false, regId));
					UserThread.toast(context, "새 회원으로 등록되셨습니다");
					
					// With a device number the next activity starts at once. Otherwise the
					// generated password is shown first, since later recovery without a device
					// number needs it typed in.
					if(hasPhoneNumber) execute();
					else {
						new UserDialog(context, "비밀번호 알림", R.drawable.vvip_icon, 
								String.format(
							"고객님의 비밀번호는 %s 입니다.\n\n복구하실때 필요하므로 메모를 부탁드립니다", password),				
								this, this);
					}
				}
				else {
					// A false result from register() is reported as a duplicate number; service
					// exceptions go to the catch below instead.
					UserThread.toast(context, 
							String.format("같은 전화번호가 등록되어 있습니다\n%s\n다른번호나 복구를 선택해주세요", phoneNumber));
			    Log.i("DEBUG_JS", String.format("[%s] phoneNumber %s is duplicated", getClass().getSimpleName(), phoneNumber));
				}
			}
			catch(ServiceFailureException e) {
				ServiceErrorCode.toastErrorInThread(context, e);
			}
		}
		/**
		 * Calling finish() removes this screen, so back navigation does not return to
		 * registration.
		 */
		public void execute() {
			startActivity(new Intent(context, getNewCaseActivity()));
			finish();
		}
	}
	
	class ExistingShopRec extends Thread {
		public void run() {
			try {
				String phoneNumber = tvRecPhoneNumber.getText().toString();
				String regId = UserDevice.getRegId(context);
				BaseServiceFacade service = getServiceFacade(phoneNumber);
				String password = tvRecPassword.getText().toString();
				
				// With a known device number there is no password to type, so a new one is
				// generated and set on the server through reset before login uses it.
				if(hasPhoneNumber) {
					password = UserUtils.getRandomPassword(6, phoneNumber);
					service.reset(password, regId);
					Log.i("DEBUG_JS", String.format("[%s] password is reset", getClass().getSimpleName()));
				}
				
				boolean loggedin = service.login(password, regId);
				if(!loggedin) {
					UserThread.toast(context, "로그인(복구)에 실패했습니다\n전화번호와 비밀번호를 확인해주세요");
				}
				else {
					// The local record is stored only after login succeeds. If registerMyDB
					// throws, the catch shows the error and the screen stays open.
					registerMyDB(phoneNumber, password, regId, service);
					
					UserThread.toast(context, "고객님의 정보 복구를 시작하겠습니다");
					startActivity(new Intent(context, getExsitingCaseActivity()));
					finish();
				}
			}
			catch(ServiceFailureException e) {
				// Failures from reset, login or registerMyDB end here, and no activity is started.
				ServiceErrorCode.toastErrorInThread(context, e);
			}
		}
	}
}
