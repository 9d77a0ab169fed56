/*
 * Reports a client-side error to the server through BasicServiceManager: the user type, the email,
 * the name of the failing service, a numeric error code and a message are posted as an
 * error_report request, and the resulting ServiceResponse is returned.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class ErrorReportManager 
extends BasicServiceManager {
	
	// Methods
	
	public ServiceResponse request(final AbstractRequestHandler requestHandler, 
			final UserType usertype, 
			final String email, 
			final String service, 
			final int error, 
			final String message) {
		
		Map<String, String> parameters;
		parameters = new HashMap<String, String>();
		parameters.put("_service", 
				"error_report");
		parameters.put("usertype", 
				usertype.toParamString());
		parameters.put("email", 
				email);
		parameters.put("service", 
				service);
		// The error code is sent as its decimal string.
		parameters.put("error", 
				String.valueOf(error));
		parameters.put("message", 
				message);
		
		return super.request(requestHandler, parameters);
	}
}
