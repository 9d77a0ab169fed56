/*
 * Keeps SalesLog entries sorted by sale date after either bulk constructor, and derives from them
 * the set of customer emails whose purchase still stands. The column constructor builds default
 * entries, fills one field per pass by position, then sorts.
 */
package kr.co.garberex.arathi.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SalesLogList extends ArrayList<SalesLog>{

	private static final long serialVersionUID = -8075469677956298446L;
	
	public SalesLogList(){
		super();
	}
	
	public SalesLogList(SalesLog...logs){
		for(SalesLog log : logs){
			add(log);
		}
		Collections.sort(this, SalesLog.logComparator);
	}
	
	public SalesLogList(Collection<String> logIdList, Collection<String> itemIdList, Collection<String> salesDateList,
			Collection<String> customerEmailList, Collection<String> buyerNameList, Collection<String> salesStateStrList){
		
		// logIdList fixes the count. A longer column makes get throw IndexOutOfBoundsException,
		// and a shorter one leaves the SalesLog defaults; unparsable ids are skipped silently by
		// the FromStr setters.
		int listSize = logIdList.size();
		for(int i = 0; i < listSize; i++){
			add(new SalesLog());
		}
		
		int index = 0;
		for(String logIdStr : logIdList){
			get(index++).setLogIdFromStr(logIdStr);
		}
		
		index = 0;
		for(String itemIdStr : itemIdList){
			get(index++).setItemIdFromStr(itemIdStr);
		}
		
		index = 0;
		for(String salesDateStr : salesDateList){
			get(index++).setSalesDateFromStr(salesDateStr);
		}
		
		index = 0;
		for(String customerEmail : customerEmailList){
			get(index++).setCustomerEmail(customerEmail);
		}
		
		index = 0;
		for(String buyerName : buyerNameList){
			get(index++).setBuyerName(buyerName);
		}
		
		index = 0;
		// Boolean.valueOf gives true only for "true" in any letter case; every other string,
		// including null, gives false.
		for(String stateStr : salesStateStrList){
			get(index++).setSalesState(Boolean.valueOf(stateStr));
		}
		
		// Collections.sort is stable, so entries with equal dates keep their column order, which
		// decides the outcome below when a sale and its reversal share a date.
		Collections.sort(this, SalesLog.logComparator);
	}
	
	/**
	 * Replays entries in list order: a sale adds the email and any other state removes it, so an
	 * email is kept only if its latest entry is a sale. For example, sale, non-sale, sale keeps
	 * it, while sale, non-sale drops it. Entries without a customer email are ignored. Date order
	 * comes only from the bulk constructors, and entries added later with add stay where they were
	 * appended.
	 */
	public UserEmailList getPurchaserListInMyCustomers(){
		UserEmailList customerList = new UserEmailList();
		
		for(SalesLog salesLog : this){
			if(salesLog.isMyCustomer()){
				if(salesLog.isSales()){
					customerList.add(salesLog.getCustomerEmail());
				}
				else{
					customerList.remove(salesLog.getCustomerEmail());
				}
			}
		}
		
		return customerList;
	}

}
