/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package kr.co.garberex.arathi.common.exception;

public class NullBitmapException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NullBitmapException(String message) {
		super(message);
	}
	
}
