/*
 * Reports a usage log entry through the _log_general service with the type fixed to "use", passing
 * the user type, the user's email and the log text to BasicServiceManager.request.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class ServiceUseLoggingManager extends BasicServiceManager{
	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String email, String log){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "_log_general");
		parameters.put("type", "use");
		parameters.put("usertype", usertype.toParamString());
		// The email goes under the key "user", not "email" as in most other managers here.
		parameters.put("user", email);
		parameters.put("log", log);
		
		return super.request(requestHandler, parameters);
	}
}
