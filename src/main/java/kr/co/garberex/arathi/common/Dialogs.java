/*
 * Shows simple dialogs with a title and a single text view, for success, for an exception or for
 * any message. Each call creates a new Dialog and TextView and overwrites the fields, which keep
 * only the latest ones.
 */
package kr.co.garberex.arathi.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class Dialogs {	
	Context myContext;
	Dialog dialog;
	TextView textview;
	
	public Dialogs(Context context) {
		myContext = context;
	}
	public void success() {
		dialog = new Dialog(myContext);
		textview = new TextView(myContext);
		dialog.setTitle("Yes!");
		textview.setText("Success");
		dialog.setContentView(textview);
		dialog.show();
	}
	public void error(Exception e) {
		dialog = new Dialog(myContext);
		textview = new TextView(myContext);
		dialog.setTitle("No!");
		// Shows the exception's toString, that is, its class name followed by its message.
		textview.setText(e.toString());
		dialog.setContentView(textview);
		dialog.show();
	}
	public void message(String msg) {
		dialog = new Dialog(myContext);
		textview = new TextView(myContext);
		dialog.setTitle("Message! ");
		textview.setText(msg);
		dialog.setContentView(textview);
		dialog.show();
	}
	
	

}
