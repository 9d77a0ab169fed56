/*
 * Collects shops with their membership data, one shop per index of parallel string lists, or from
 * given entries. The five-list constructor turns both switches on and leaves the notice message
 * empty. The eight-list constructor reads the switches and the notice from its extra lists.
 */
package kr.co.garberex.arathi.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kr.co.garberex.arathi.service.type.MemberState;

public class MyShopList extends ArrayList<MyShop> {

	private static final long serialVersionUID = 7926531960870993535L;

	public MyShopList() {
		super();
	}

	public MyShopList(MyShop... list) {
		super();
		for (MyShop item : list) {
			this.add(item);
		}
	}

	public MyShopList(List<String> name_list, List<String> email_list,
			List<String> regid_list, List<String> code_list,
			List<String> shopcode_list) {
		super();
		// The name list sets the count, shop codes pass to ShopUser.build as strings, and each
		// state goes through MemberState.getState; a shorter list throws uncaught.
		for (int i = 0, size = name_list.size(); i < size; i++) {
			MyShop item = new MyShop(ShopUser.build(email_list.get(i),
					name_list.get(i), shopcode_list.get(i), ""),
					new MyMemberData(regid_list.get(i),
							MemberState.getState(code_list.get(i))), true, true);
			this.add(item);
		}
	}

	public MyShopList(List<String> name_list, List<String> email_list,
			List<String> regid_list, List<String> code_list,
			List<String> shopcode_list, List<String> subscription,
			List<String> notification, List<String> notices) {
		super();
		for (int i = 0, size = name_list.size(); i < size; i++) {
				// Both switches default to 1, and a non-numeric value keeps its own switch on. Only
				// exactly 1 turns a switch on; 0 or 2 turn it off.
				int subscriptionInt = 1;
				int notificationInt = 1;
			try {
				// Integer.valueOf on a null entry also throws NumberFormatException, so a null
				// keeps the default as well.
				subscriptionInt = Integer.valueOf(subscription.get(i));
			} catch (NumberFormatException e) {
				Log.e("DEBUG_TAG", "NumberFormatException in MyShopList: " + e.getMessage());
			}
			try {
				notificationInt = Integer.valueOf(notification.get(i));
			} catch (NumberFormatException e) {
				Log.e("DEBUG_TAG", "NumberFormatException in MyShopList: " + e.getMessage());
			}
			MyShop item = new MyShop(ShopUser.build(email_list.get(i),
					name_list.get(i), shopcode_list.get(i), notices.get(i)),
					new MyMemberData(regid_list.get(i),
							MemberState.getState(code_list.get(i))), 1 == subscriptionInt, 1 == notificationInt);
			this.add(item);
		}
	}

}
