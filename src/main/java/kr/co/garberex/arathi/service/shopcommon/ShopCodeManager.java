/*
 * Sends a shop_code_register request, pairing a shop email with a code, through the inherited
 * BasicServiceManager.request.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;

public class ShopCodeManager extends BasicServiceManager {

	/**
	 * 생성된 SHOP 에 액세스 하기 위한 코드등록을 요청
	 * @param requestHandler
	 * @param usertype
	 * @param shopEmail
	 * @param code
	 * @return
	 */
	public ServiceResponse request(AbstractRequestHandler requestHandler, UserType usertype, String shopEmail, String code) {
	
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "shop_code_register");
		parameters.put("usertype", usertype.toParamString());
		// The shop's email goes under the plain key "email", not "shop_email" as in the
		// subscription request.
		parameters.put("email", shopEmail);
		// The code is sent as given, with no hashing, unlike the password in seller_code_login.
		parameters.put("code", code);
		return super.request(requestHandler, parameters);
	}	
}
