/*
 * Pulls the shop's customer and customer-candidate email lists from ShopServiceFacade inside the
 * constructor. It fetches each customer's name and regID and writes the customer into CustomerDB
 * through updateOrInsert, keyed by email.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

public class CustomerDBUpdater {
	public CustomerDBUpdater(CustomerDB customerDB, String shopEmail) {
		ShopServiceFacade myService = new ShopServiceFacade(shopEmail);
		UserEmailList myCustomerList;
		try {
			myCustomerList = myService.getMyCustomerList();
			UserEmailList myCustomerCandidatesList = myService.getMyCustomerCandidateList();
			myCustomerList.addAll(myCustomerCandidatesList);
			for(String customerEmail : myCustomerList) {
				String customerName = myService.getCustomerUserName(customerEmail);
				String customerRegID = myService.getCustomerUserRegID(customerEmail);
				// Membership in the candidate list decides the level, so an email present in both
				// lists is stored as candidate.
				UserGlobal.UserLevel level = myCustomerCandidatesList.contains(customerEmail) ? UserGlobal.UserLevel.candidate : UserGlobal.UserLevel.VIP;
				customerDB.updateOrInsert(new CustomerRecord(customerName, customerEmail, level, customerRegID));
			}
		} catch (ServiceFailureException e) {
			e.printStackTrace();
		}
		
	}
}
