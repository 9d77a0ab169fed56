/*
 * Shows a title-less about dialog whose version line comes from UserDevice.getVersionName and
 * which closes from its close button.
 */
package kr.co.garberex.arathi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.UserDevice;

public class AboutUsDialog extends Dialog implements View.OnClickListener{

	public AboutUsDialog(Context context) {
		super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.dialog_about_us);
        
        Button btClose = (Button)findViewById(R.id.dialog_about_us_close);
        btClose.setOnClickListener(this);
        
        TextView tvVersion = (TextView)findViewById(R.id.dialog_about_us_version);
        // Formats as, for example, "App version 1.2" when the version name is "1.2".
        tvVersion.setText(String.format("App version %s", UserDevice.getVersionName(getContext())));
	}

	/**
	 * Only the close button is registered, so every click that reaches here dismisses.
	 */
	public void onClick(View v) {
		dismiss();
	}

}
