/*
 * Builds a seller_code_login parameter map from user type, shop code, hashed password and reg_id
 * and sends it through the inherited BasicServiceManager.request, returning its ServiceResponse.
 */
package kr.co.garberex.arathi.service.shopcommon;

import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.reqhandler.AbstractRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.BasicServiceManager;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.util.SecurityUtil;

public class SellerCodeLoginManager extends BasicServiceManager {

    /*
	 * 셀러가 SHOP 코드와 비밀번호로 로그인을 요청
     */
	public ServiceResponse request(AbstractRequestHandler requestHandler,
		UserType usertype,
		String code,
		String password,
		String regID) {
	
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("_service", "seller_code_login");
		parameters.put("usertype", usertype.toParamString());
		parameters.put("code", code);
		// Only the result of SecurityUtil.getSHA256Hash goes into the map; code and regID are sent
		// as given.
		parameters.put("password", SecurityUtil.getSHA256Hash(password));
		parameters.put("reg_id", regID);
		return super.request(requestHandler, parameters);
	}
}
