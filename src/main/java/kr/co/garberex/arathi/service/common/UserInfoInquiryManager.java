/*
 * Asks user_info_inquiry for one named info field of a user, identified by user type and email.
 * The result comes back as the ServiceResponse from BasicServiceManager.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class UserInfoInquiryManager extends BasicServiceManager{
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, String infoField, UserType usertype, String email){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "user_info_inquiry");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("email", email);
		// infoField is passed through as the info value unchecked, so the caller decides which
		// field is requested.
		parameters.put("info", infoField);
		
		return super.request(requestHandler, parameters);
	}
}
