/*
 * Implements press back twice to exit: the first press shows a guide toast, and a second press
 * within 2000 ms returns true so the caller can finish.
 */
package kr.co.garberex.arathi.common;

import android.app.Activity;
import android.widget.Toast;

public class BackPressCloseHandler {
	private long backKeyPressedTime = 0;
	private Toast toast;

	private Activity activity;

	public BackPressCloseHandler(Activity context) {
		this.activity = context;
	}

	/**
	 * With presses at 0 ms and 1500 ms, the first returns false and shows the toast, and the
	 * second returns true and cancels it.
	 */
	public boolean confirmFinish() {
		boolean rc = false;
		// 2초이내에 back 버튼을 한번 더 클릭하면 종료
		if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
			backKeyPressedTime = System.currentTimeMillis();
			showGuide();
		} else if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
			toast.cancel();
			rc = true;
		}
		return rc;
	}

	public void showGuide() {
		toast = Toast.makeText(activity, "'뒤로'버튼을 한번 더 누르시면 종료됩니다.",
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
