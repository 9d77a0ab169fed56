package kr.co.garberex.arathi.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 확인/취소 또는 안내 대화상자. Each constructor builds and shows the dialog itself; from a
 * worker thread the showing is posted to the main looper. A button runs its callback's
 * execute(), and a null callback only closes the dialog.
 */
public class UserDialog {

	public UserDialog(Context context, String title, int icon, String msg, UserCallBackEvent ok, UserCallBackEvent cancel) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(icon)
				.setMessage(msg)
				.setPositiveButton("확인", toListener(ok))
				.setNegativeButton("취소", toListener(cancel));
		show(builder);
	}

	public UserDialog(Context context, String title, String msg, UserCallBackEvent ok, UserCallBackEvent cancel) {
		this(context, title, 0, msg, ok, cancel);
	}

	/**
	 * 안내 대화상자: one "확인" button that only closes it. cancelable tells whether the back key
	 * may close it too.
	 */
	public UserDialog(Context context, String title, String msg, boolean cancelable) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(cancelable)
				.setPositiveButton("확인", null);
		show(builder);
	}

	private static DialogInterface.OnClickListener toListener(final UserCallBackEvent event) {
		if (event == null) return null;
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				event.execute();
			}
		};
	}

	private static void show(final AlertDialog.Builder builder) {
		if (Looper.myLooper() == Looper.getMainLooper()) builder.show();
		else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					builder.show();
				}
			});
		}
	}
}
