/*
 * Fills ShopDB with the customer's joined shops and pending shop applications, fetched through
 * CustomerServiceFacade, and adds only emails that are not stored yet. All the work runs in the
 * constructor. A ServiceFailureException from any call ends the sync and is only printed.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceFailureException;

/**
 * 소비자가 등록한 자신의 샵목록 정보를 ShopDB 에 업데이트
 */
public class ShopDBUpdater {
	
	public ShopDBUpdater(ShopDB myShopDB, String customerEmail) {
		CustomerServiceFacade myService = new CustomerServiceFacade(customerEmail);
		
		try {
			UserEmailList myShopList = myService.getMyShopList();
	    	UserEmailList myShopCandidateList = myService.getMyShopApplicationList();
	    	myShopList.addAll(myShopCandidateList);
			
	    	for (String shopEmail : myShopList) {
	    		// Rows for emails already stored are left untouched, so level changes for known
	    		// shops are not applied here.
	    		if (!myShopDB.hasValue(ShopDB.Column.email, shopEmail)) {
	    			String shopName = myService.getShopUserName(shopEmail);
	    			String shopCode = myService.getShopCode(shopEmail);
	    			String shopRegID = myService.getShopUserRegID(shopEmail);
	    			
	    			// 가입신청 상태인지, 가입된 상태인지 판별하여 level에 기록
	    			UserGlobal.UserLevel level;
	    			if (myShopCandidateList.contains(shopEmail)) {
	    				level = UserGlobal.UserLevel.candidate;
	    			} else {
	    				level = UserGlobal.UserLevel.VIP;
	    			}
	    					
	    			// Integer.parseInt needs shopCode to be decimal text; otherwise
	    			// NumberFormatException escapes, because only ServiceFailureException is
	    			// caught.
	    			myShopDB.insert(new ShopRecord(shopName, shopEmail, shopRegID, Integer.parseInt(shopCode), level, true, true));
	    		}
	    	}
		} catch (ServiceFailureException sfe) {
			sfe.printStackTrace();
		}
		
	}
}
