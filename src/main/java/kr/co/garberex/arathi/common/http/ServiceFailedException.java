/*
 * Checked exception pairing a ServiceResultCode with its own message text, which getMessage
 * returns in place of the superclass message.
 */
package kr.co.garberex.arathi.common.http;

public class ServiceFailedException extends Exception {

	private String _message;
	private ServiceResultCode code;
	
	public ServiceFailedException(ServiceResultCode code, String message) {
		_message = message;
		this.code = code;
	}

	@Override
	public String getMessage() {
		return _message;
	}
	
	/**
	 * Codes not in the enum map to NOT_DEFINED_ERROR and are appended to the text, so (-99,
	 * "fail") gives the message "fail [-99]".
	 */
	public ServiceFailedException(int code, String message) {
		_message = message;
		this.code = ServiceResultCode.valueOf(code);
		
		if (this.code.equals(ServiceResultCode.NOT_DEFINED_ERROR)) {
			_message += " [" + code + "]";
		}
	}

	public ServiceResultCode getCode() {
		return code;
	}
}
