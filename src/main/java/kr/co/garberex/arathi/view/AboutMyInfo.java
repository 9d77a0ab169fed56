/*
 * Shows a title-less dialog with the account details read from MyDB: name, email (labelled as the
 * ID), code and password. The constructor fills every text once, so later changes in MyDB show
 * only in a newly built dialog. The flag chooses whether the password is printed as stored or
 * through getPasswordAsterisk. The close button dismisses it.
 */
package kr.co.garberex.arathi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.database.MyDB;

public class AboutMyInfo extends Dialog implements View.OnClickListener {

	
	public AboutMyInfo(Context context, boolean showingPassword) {
		super(context);

        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_info);

        Button btClose = (Button)findViewById(R.id.dialog_my_info_close);
        btClose.setOnClickListener(this);
        
        MyDB myDB = MyDB.getInstance(context);
        
        TextView tvName = (TextView)findViewById(R.id.dialog_my_info_name);
        tvName.setText(String.format("이름 : %s", myDB.getName()));

        TextView tvEmail = (TextView)findViewById(R.id.dialog_my_info_email);
        tvEmail.setText(String.format("아이디 : %s", myDB.getEmail()));

        TextView tvCode = (TextView)findViewById(R.id.dialog_my_info_code);
        tvCode.setText(String.format("코드 : %s", myDB.getCode()));
        
		TextView tvPassword = (TextView)findViewById(R.id.dialog_my_info_password);
        // Chosen once here; the dialog never toggles between the two forms afterwards.
        if (showingPassword) {
            tvPassword.setText(String.format("비밀번호 : %s", myDB.getPassword()));
        } else {
            tvPassword.setText(String.format("비밀번호 : %s", myDB.getPasswordAsterisk()));
        }
	}

	public void onClick(View v) {
		this.dismiss();
	}
}
