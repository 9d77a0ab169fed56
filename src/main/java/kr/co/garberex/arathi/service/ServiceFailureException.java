/*
 * Checked exception for failed service requests that keeps the server's numeric error code beside
 * its message. It can be built from a response, from a raw code and message, or from a response
 * plus user context; only that last form also passes the user, email, service and failure to
 * ErrorReportService.reportError.
 */
package kr.co.garberex.arathi.service;

import kr.co.garberex.arathi.response.BasicResponseInterface;
import kr.co.garberex.arathi.service.type.ServiceType;
import kr.co.garberex.arathi.service.type.UserType;

public class ServiceFailureException extends Exception {
	private static final long serialVersionUID = 3017882542849264293L;
	private int errorCode;
	
	public ServiceFailureException(BasicResponseInterface response) {
		super(response.getMessage());
		this.errorCode = response.getCode();
	}
	
	public ServiceFailureException(UserType usertype, String email, ServiceType service, BasicResponseInterface response) {
		
		super(response.getMessage());
		this.errorCode = response.getCode();
		ErrorReportService.reportError(usertype, email, service.toParamString(), response.getCode(), response.getMessage());
	}
	
	public ServiceFailureException(int code, String message) {
		
		super(message);
		this.errorCode = code;
	}
	
	public int getErrorCode() {
		return this.errorCode;
	}
}
