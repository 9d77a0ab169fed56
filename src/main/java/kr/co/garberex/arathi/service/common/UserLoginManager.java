/*
 * Logs a user in through user_login, sending the user type, email, device registration id and the
 * value of SecurityUtil.getSHA256Hash applied to the password. BasicServiceManager runs the
 * request.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.util.SecurityUtil;

public class UserLoginManager extends BasicServiceManager{

	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String email, String password, String regID){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "user_login");
		parameters.put("usertype", usertype.toParamString());		
		parameters.put("email", email);
		// UserRegisterManager and UserResetManager derive their password value with the same call,
		// so the value sent here is produced the same way as the one sent at registration or
		// reset.
		parameters.put("password", SecurityUtil.getSHA256Hash(password));
		parameters.put("reg_id", regID);
		
		return super.request(requestHandler, parameters);
	}
}
