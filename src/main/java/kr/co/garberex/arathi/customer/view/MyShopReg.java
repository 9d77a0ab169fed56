/*
 * Handles a customer's request to join a shop by its numeric shop code. The register button starts
 * a worker thread that calls registerShop; on success it opens MainView and closes this screen.
 * registerShop resolves the code to the shop's email, name and regId through the service, and asks
 * the server for the registration. If that succeeds, it stores the shop locally as a candidate and
 * pushes a join request carrying the introduction to the shop's regId. findShop only checks that a
 * code resolves. On a service failure both helpers log, toast and return false.
 */
package kr.co.garberex.arathi.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;
import kr.co.garberex.arathi.notification.NotificationSender;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

public class MyShopReg extends Activity implements View.OnClickListener, Runnable {
	/** variables */
	// this
	private int			  thisView = R.layout.activity_my_shop_reg;
	private Context		  context  = this;
	
	// attributes
	private EditText	  etshopCode;
	private EditText	  etIntroduction;
	
	/** override */
/********************************/
/** 1. Default controls			*/
/********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS",String.format("==%s==", this.getClass().getSimpleName()));
		super.onCreate(savedInstanceState);
		setContentView(thisView);
	
		etshopCode   	= (EditText) findViewById(R.id.my_shop_reg_code);
		etIntroduction  = (EditText) findViewById(R.id.my_shop_reg_introduction);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_shop_reg_register:
			// The worker thread starts only when Empty.isEmpty says the code field is filled.
			if (!Empty.isEmpty(context, etshopCode, "샵 코드가 입력되지 않았습니다")) new Thread(this).start();
			break;
		}
	}
	
	@Override
	public void run() {
		// Runs on the worker thread, so registerShop reports to the user only through
		// UserThread.toast.
		boolean registered = registerShop(context,
										 etshopCode.getText().toString().trim(),
										 etIntroduction.getText().toString().trim()
									);
		if (registered) {
			startActivity(new Intent(context, MainView.class));
			finish();
		}
	}

	public static boolean registerShop(Context context, String shopCode, String introduction) {
		try {
			MyDB myDB = MyDB.getInstance(context);
			CustomerServiceFacade service = new CustomerServiceFacade(myDB.getEmail());
			String shopID		   = service.getShopEmailWithCode(shopCode);
			String shopName 	   = service.getShopUserName(shopID);
			String shopRegId	   = service.getShopUserRegID(shopID);
			// The code string is parsed to an int only after the three service lookups have
			// succeeded with it.
			ShopRecord shopRecord = new ShopRecord(	shopName, shopID,
													Integer.valueOf(shopCode),	shopRegId);
			boolean requestStatus = service.requestMyShopRegistration(shopRecord.email);
			if (requestStatus) {
				// Marked candidate before the local save, so the stored shop starts at that level.
				shopRecord.level = UserGlobal.UserLevel.candidate;
				ShopDB.getInstance(context).updateOrInsert(shopRecord);
				
				NotificationSender notification = new NotificationSender(context, "CUSTOMER");
				String message = String.format("%s님이 신규가입을 요청했습니다",  myDB.getName() );
				// The push goes to the shop's regId with the requestVIPlevel code as text, the
				// typed introduction, the user's name and the formatted message.
				notification.push(myDB.getEmail(), UserGlobal.NotificationCode.requestVIPlevel.toString(), introduction, myDB.getName(), message, shopRecord.regId);
				UserThread.toast(context, String.format("%s에 가입을 요청했습니다", shopRecord.name) );

				return true;

			} else {
				UserThread.toast(context, String.format("죄송합니다 가입에 문제가 있었습니다\n단골 샵에 문의주세요"));
				Log.i("DEBUG_JS", String.format("[%s] %s cannot register %s", MyShopReg.class.getSimpleName(), myDB.getName(), shopRecord.name));
				return false;
			}
		} catch (ServiceFailureException e) {
			// 24: 없는 샵 코드
			if (e.getErrorCode() == ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST) {
				// Only the not-exist error adds this code-specific toast; toastErrorInThread below
				// runs for every failure, so an unknown code produces two toasts.
				UserThread.toast(context, String.format("%s는 없는 코드입니다", shopCode) );
			}
			Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", MyShopReg.class.getSimpleName(), e.getErrorCode(), e.getMessage()));
			ServiceErrorCode.toastErrorInThread(context, e);
			return false;
		}
	}
	
	public static boolean findShop(Context context, String shopCode) {
		// An empty code returns false at once, with no service call and no toast.
		if ( !Empty.isEmpty(shopCode) ) {
			try {
				MyDB myDB = MyDB.getInstance(context);
				CustomerServiceFacade service = new CustomerServiceFacade(myDB.getEmail());
				// The returned email is discarded; success means only that no
				// ServiceFailureException was thrown.
				service.getShopEmailWithCode(shopCode);
				return true;
			} catch (ServiceFailureException e) {
				// 24: 없는 샵 코드
				if (e.getErrorCode() == ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST) {
					UserThread.toast(context, String.format("%s는 없는 코드입니다", shopCode) );
				}
				Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", MyShopReg.class.getSimpleName(), e.getErrorCode(), e.getMessage()));
				ServiceErrorCode.toastErrorInThread(context, e);
			}
		}
		return false;
	}
	
}
