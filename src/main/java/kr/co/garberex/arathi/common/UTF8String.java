/*
 * Turns user levels and the current date into Korean display text.
 */
package kr.co.garberex.arathi.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UTF8String {
	/**
	 * Any level not listed here gives an empty string.
	 */
	public static String toStr(UserGlobal.UserLevel level) {
		String rc = "";
		switch (level) {
		case normal:
			rc = "일반";
			break;
		case candidate:
			rc = "신청중";
			break;
		case VIP:
			rc = "VIP";
			break;
		default:
			break;
		}

		return rc;
	}

	public static String getSimpleDate() {
		// Uses the device's default locale and time zone, so the 5th of March prints as 03월 05일.
		SimpleDateFormat dayTime = new SimpleDateFormat("MM월 dd일");
		return dayTime.format(new Date());
	}

}
