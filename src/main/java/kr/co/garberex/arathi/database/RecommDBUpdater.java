/*
 * Refreshes RecommDB from the server in one of two directions, chosen by constructor. The
 * shop-side one rewrites each CustomerDB customer's row with the items the shop service recommends
 * to them; the customer-side one files each of the user's recommended items under its provider's
 * row. A ServiceFailureException ends the pass, leaving rows already written.
 */
package kr.co.garberex.arathi.database;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.data.ShopItemId;
import kr.co.garberex.arathi.data.ShopItemIdList;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

public class RecommDBUpdater {
	public RecommDBUpdater (RecommDB recommDB, String myEmail, CustomerDB customerDB) {
		long start_time = System.currentTimeMillis();
		ShopServiceFacade shopServer;
		try {
			shopServer = new ShopServiceFacade(myEmail);
			ArrayList<CustomerRecord> customerList = customerDB.getRecords();
			for(CustomerRecord customer : customerList){
				ShopItemIdList list = shopServer.getRecommItemList(customer.email);
				// Rows are matched by customerEmail only, with the user as shop.
				recommDB.updateORinsert(new RecommRecord(0, myEmail, customer.email, UserUtils.getInts(list)), RecommDB.Column.customerEmail, customer.email);
			}
		} catch (ServiceFailureException e){
			e.printStackTrace();		}
	}
	public RecommDBUpdater (RecommDB recommDB, String myEmail, ItemDB itemDB) {
		try {
			CustomerServiceFacade customerServer = new CustomerServiceFacade(myEmail);
			ShopItemIdList list = customerServer.getMyRecommItemList();
			for(ShopItemId shopItemId : list){
				int intId = shopItemId.getItemId();
				// The server item id is mapped to the local ItemDB row through intItemId to find
				// its providerEmail.
				int ithId = itemDB.getId(ItemDB.Column.intItemId, intId);
				String providerEmail = itemDB.getString(ItemDB.Column.providerEmail, ithId);
				if(recommDB.hasValue(RecommDB.Column.shopEmail, providerEmail)){
					int recommId = recommDB.getId(RecommDB.Column.shopEmail, providerEmail);
					if(!recommDB.has(recommId, intId)){
						// If that row's three slots are full, insertRecomm returns false and the
						// item is not stored.
						recommDB.insertRecomm(recommId, intId);
					}
				}else{
					// A shop without a row gets a new one holding this item in slot 1.
					recommDB.insert(new RecommRecord(0, providerEmail, myEmail, intId, 0, 0));
					recommDB.getLastId();
				}
			}
		}catch (ServiceFailureException e) {
			e.printStackTrace();
		}
	}
}
