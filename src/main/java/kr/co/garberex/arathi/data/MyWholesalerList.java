/*
 * Collects wholesalers with their membership data, built from given entries or from five parallel
 * string lists, one wholesaler per index.
 */
package kr.co.garberex.arathi.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kr.co.garberex.arathi.service.type.MemberState;

public class MyWholesalerList extends ArrayList<MyWholesaler> {

	private static final long serialVersionUID = 5472293213691731014L;

	public MyWholesalerList() {
		super();
	}
	
	public MyWholesalerList(MyWholesaler... list) {
		super();
		for( MyWholesaler item : list ) {
			this.add(item);
		}
	}

	public MyWholesalerList(List<String> wholesaler_name, List<String> wholesaler_email,
			List<String> reg_id, List<String> code, List<String> sellerCode) {
		super();
		int listSize = wholesaler_name.size();
		// Logs which companion lists are null before the loop. When the name list is not empty, a
		// null list still throws at its first get.
		Log.w("DEBUG_JS","list " + (wholesaler_email == null) + ", " + (reg_id==null) + ", " + (code==null) + ", " + (sellerCode==null));
		// Each index builds a WholesaleUser from the email, the name and the seller-code string,
		// then pairs it with the reg id and the state for its code.
		for( int i = 0; i < listSize ; i++ ) {
			MyWholesaler myWholesaler = new MyWholesaler(WholesaleUser.build(wholesaler_email.get(i), wholesaler_name.get(i), sellerCode.get(i)), new MyMemberData(reg_id.get(i), MemberState.getState(code.get(i))));
			this.add(myWholesaler);
		}
	}
}
