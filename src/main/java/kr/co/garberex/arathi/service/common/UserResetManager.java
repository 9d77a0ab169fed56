/*
 * Sends user_reset with user type, email, registration id and the SecurityUtil.getSHA256Hash value
 * of the new password. BasicServiceManager builds the returned ServiceResponse.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.util.SecurityUtil;

public class UserResetManager extends BasicServiceManager{
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String email, String password, String regID){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "user_reset");
		parameters.put("usertype", usertype.toParamString());		
		parameters.put("email", email);
		// The password is hashed exactly as in UserLoginManager, so login derives its value the
		// same way as this reset.
		parameters.put("password", SecurityUtil.getSHA256Hash(password));
		parameters.put("reg_id", regID);
		
		return super.request(requestHandler, parameters);
	}
}
