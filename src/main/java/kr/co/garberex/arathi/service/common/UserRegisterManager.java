/*
 * Registers a user through user_registration with user type, name, email, registration id and the
 * SecurityUtil.getSHA256Hash value of the password. BasicServiceManager returns the
 * ServiceResponse.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.util.SecurityUtil;

public class UserRegisterManager extends BasicServiceManager{
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String name, String email, String password, String regID){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "user_registration");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("name", name);	
		parameters.put("email", email);
		// The password is hashed with the same call UserLoginManager uses, so the value sent here
		// is produced the same way as at login.
		parameters.put("password", SecurityUtil.getSHA256Hash(password));
		parameters.put("reg_id", regID);
		
		return super.request(requestHandler, parameters);
	}
}
