/*
 * Sends the same user_login call as UserLoginManager, but puts the password argument into the map
 * unchanged instead of passing it through SecurityUtil.getSHA256Hash. The class is marked
 * @Deprecated.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

@Deprecated
public class SimpleUserLoginManager extends BasicServiceManager{
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String email, String password, String regID){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "user_login");
		parameters.put("usertype", usertype.toParamString());		
		parameters.put("email", email);
		parameters.put("password", password);
		parameters.put("reg_id", regID);
		
		return super.request(requestHandler, parameters);
	}
}
