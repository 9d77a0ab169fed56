/*
 * Shows a dialog that takes a phone number and texts that number a store link chosen by the viewId
 * given at construction. The constructor inflates the layout and wires the send and cancel buttons
 * to onClick. Cancel just dismisses the dialog, while send first requires a non-empty number.
 */
package kr.co.garberex.arathi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserDevice;

class PhoneNumberDialog extends Dialog 
  implements android.view.View.OnClickListener {
	
	private int thisView = R.layout.dialog_phone_number;
	private EditText etPhoneNumber;
	private Context context;
	private int viewId;
	
	/**
	 * In onClick, viewId is compared with three link ids; any other value, including the close id,
	 * sends nothing.
	 */
	public PhoneNumberDialog(Context context, int viewId) {
		super(context);
		this.context = context;
		this.viewId = viewId;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(thisView);
		
		((Button) findViewById(R.id.dialog_phone_number_send)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_phone_number_cancel)).setOnClickListener(this);
		etPhoneNumber = (EditText) findViewById(R.id.dialog_phone_number_edittext);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_phone_number_cancel) {
			dismiss();
		}
		else {
			// Returning here leaves the dialog open so the user can enter a number.
			if(Empty.isEmpty(context, etPhoneNumber, "전화번호를 입력해주세요")) return;
			
			if(viewId == R.id.dialog_applink_wholesale) {
				UserDevice.sendSMS(context, etPhoneNumber.getText().toString().trim(), 
						"https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.wholesale");
			}
			else if(viewId == R.id.dialog_applink_catalog) {
				UserDevice.sendSMS(context, etPhoneNumber.getText().toString().trim(), 
						"https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.catalog");
			}
			else if(viewId == R.id.dialog_applink_customer) {
				UserDevice.sendSMS(context, etPhoneNumber.getText().toString().trim(), 
						"https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.customer");
			}
			else if(viewId == R.id.dialog_applink_close) {
				;
			}
			// Reached after every send attempt, so the dialog also closes when viewId matched no
			// link id.
			dismiss();
		}
	}
}
