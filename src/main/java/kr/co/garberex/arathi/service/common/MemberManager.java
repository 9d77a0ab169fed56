/*
 * Sends a member_management call carrying a user type, a shop email, a customer email and a
 * MemberState. BasicServiceManager runs the request and builds the returned ServiceResponse.
 */
package kr.co.garberex.arathi.service.common;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.MemberState;
import kr.co.garberex.arathi.service.type.UserType;

public class MemberManager extends BasicServiceManager{
	
	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String shopEmail, String customerEmail, MemberState state){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "member_management");
		parameters.put("usertype", usertype.toParamString());		
		parameters.put("shop_email", shopEmail);
		parameters.put("customer_email", customerEmail);
		// A null usertype or state throws NullPointerException while the map is built, before any
		// request is sent.
		parameters.put("state", state.getStateParam());
		
		return super.request(requestHandler, parameters);
	}
}
