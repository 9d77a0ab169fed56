/*
 * Lets the user share store links for the wholesale, catalog or customer app. Each app button is
 * sent either through Kakao text or, via PhoneNumberDialog, by SMS, depending on the checked radio
 * button. setVisibility is meant to be chained after the constructor to drop app buttons. Choosing
 * a route dismisses this dialog; PhoneNumberDialog receives the clicked button id so it knows
 * which app was picked.
 */
package kr.co.garberex.arathi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.common.UserKakao;

public class AppLinkDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Kept because throughKakao and PhoneNumberDialog need the caller's context, not the dialog's
	 * wrapped one.
	 */
	private Context context;
	private RadioGroup rgTelecomMedia; 
	private int thisView = R.layout.dialog_applink;
	
	public AppLinkDialog(Context context) {
		super(context);
	
		this.context = context;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(thisView);
		
		Button btwholesale = (Button)findViewById(R.id.dialog_applink_wholesale);
		btwholesale.setOnClickListener(this);
		
		Button btCatalog = (Button)findViewById(R.id.dialog_applink_catalog);
		btCatalog.setOnClickListener(this);
		
		Button btCustomer = (Button)findViewById(R.id.dialog_applink_customer);
		btCustomer.setOnClickListener(this);
		
		Button btClose = (Button)findViewById(R.id.dialog_applink_close);
		btClose.setOnClickListener(this);
		
		// Read at click time in onClick, so the route is whatever is checked when an app button is
		// pressed.
		rgTelecomMedia = (RadioGroup)findViewById(R.id.dialog_applink_radiogroup);
		
		// INVISIBLE hides the SMS choice but keeps its space, so the Kakao button does not shift.
		if (!UserDevice.hasPhoneNumber(context)) {
			RadioButton rbSms = (RadioButton)findViewById(R.id.dialog_applink_rgSms);
			rbSms.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns this so a caller can write new AppLinkDialog(ctx).setVisibility(true, false,
	 * true).show(); GONE also removes the hidden buttons from the layout.
	 */
	public AppLinkDialog setVisibility(boolean wholesale, boolean catalog, boolean customer) {
		
		if (wholesale == false) {
			((Button)findViewById(R.id.dialog_applink_wholesale)).setVisibility(View.GONE);
		}

		if (catalog == false) {
			((Button)findViewById(R.id.dialog_applink_catalog)).setVisibility(View.GONE);
		}

		if (customer == false) {
			((Button)findViewById(R.id.dialog_applink_customer)).setVisibility(View.GONE);
		}

		return this;
	}
	
	/**
	 * Close dismisses the dialog. If no radio button is checked, the id is -1, an app button does
	 * nothing, and the dialog stays open.
	 */
	public void onClick(View v) {
		// Read before the branch, even for close, where it is unused.
		int rgId = rgTelecomMedia.getCheckedRadioButtonId();
		
		if (v.getId() == R.id.dialog_applink_close) {
			AppLinkDialog.this.dismiss();
			
		} else if (rgId == R.id.dialog_applink_rgKakao) {
			throughKakao(v.getId());
			AppLinkDialog.this.dismiss();
			
		} else if (rgId == R.id.dialog_applink_rgSms){
			// The button id is passed so the phone dialog sends the matching app; this dialog
			// closes after the new one is shown.
			new PhoneNumberDialog(context, v.getId()).show();
			AppLinkDialog.this.dismiss();
			
		}
	}
	
	/**
	 * Maps the clicked button id to one store link and sends it as Kakao text; ids that match no
	 * branch send nothing.
	 */
	private void throughKakao(int id) {
		
		if (id == R.id.dialog_applink_wholesale) {
			UserKakao.sendText(context, "https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.wholesale");
			
		} else if (id == R.id.dialog_applink_catalog) {
			UserKakao.sendText(context, "https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.catalog");
			
		} else if (id == R.id.dialog_applink_customer) {
			UserKakao.sendText(context, "https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.customer");
			
		} else if (id == R.id.dialog_applink_close) {
			// nothing to do
			
		}
	}
}
