/*
 * Holds a fixed Korean display string used as an app label.
 */
package kr.co.garberex.arathi.common;

public class MS949String {
	/* Arathi Special */
	public static String MayQueen = "메이퀸";
}
