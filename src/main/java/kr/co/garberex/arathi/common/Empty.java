package kr.co.garberex.arathi.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * "값 없음"을 나타내는 상수들과 검사 함수
 */
public class Empty {
	/** Compile-time constant, so code comparing with == or != "" sees the same instance. */
	public static final String string = "";
	/** The "no row" value; row ids start at 1. */
	public static final int integer = 0;
	public static final byte[] bytes = new byte[0];
	/** No image. UserGraphics turns it into Empty.bytes and Empty.bytes back into it. */
	public static final Bitmap bitmap = null;
	/** The unset date, earlier than any real one: 1900-01-01 00:00:00. */
	public static final DateTime dateTime = new DateTime(1900, 1, 1, 0, 0, 0);

	/**
	 * A new Calendar at Empty.dateTime on each call, since a Calendar can be changed.
	 */
	public static Calendar calendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime.getMillis());
		return cal;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(Bitmap image) {
		return image == bitmap;
	}

	/**
	 * True when the view holds no text (blanks only count as none); msg is then shown as a toast.
	 */
	public static boolean isEmpty(Context context, TextView textView, String msg) {
		boolean empty = textView.getText().toString().trim().length() == 0;
		if (empty) Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		return empty;
	}
}
