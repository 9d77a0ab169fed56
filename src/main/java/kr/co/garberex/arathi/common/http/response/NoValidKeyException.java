/*
 * Checked exception whose message is the given text prefixed with "message = ", so "x" gives
 * "message = x".
 */
package kr.co.garberex.arathi.common.http.response;

public class NoValidKeyException extends Exception {

	public NoValidKeyException(String message) {
		super("message = " + message);
	}
}
