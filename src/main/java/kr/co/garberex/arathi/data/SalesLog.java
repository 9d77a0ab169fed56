/*
 * Records one sales log entry: log id, item id, sale date, customer email, buyer name and whether
 * it is a sale. The string setters parse ids quietly and strip carriage returns, line feeds and
 * tabs from text fields, and the shared comparator orders entries by date for SalesLogList.
 */
package kr.co.garberex.arathi.data;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

import kr.co.garberex.arathi.util.CalendarUtil;

public class SalesLog {

	private int logid;
	private int itemid;
	private Calendar salesDate;
	private String customerEmail;
	private String buyerName;
	private boolean salesState;
	
	/**
	 * Orders by salesDate ascending via Calendar.compareTo, and an entry with a null date makes it
	 * throw.
	 */
	protected static final Comparator<SalesLog> logComparator = new Comparator<SalesLog>() {

		@Override
		public int compare(SalesLog lhs, SalesLog rhs) {
			return lhs.salesDate.compareTo(rhs.salesDate);
		}
	};
	
	public SalesLog(){
		setLogId(0);
		setItemId(0);
		// Calendar months start at 0, so month 1 is February and the default date is 1 February
		// 1900.
		setSalesDate(new GregorianCalendar(1900, 1, 1));
		setCustomerEmail("");
		setBuyerName("");
		setSalesState(true);
	}
	
	public SalesLog(int logid, int itemid, Calendar salesDate, String customerEmail, String buyerName, boolean state){
		setLogId(logid);
		setItemId(itemid);
		setSalesDate(salesDate);
		setCustomerEmail(customerEmail);
		setBuyerName(buyerName);
		setSalesState(state);
	}
	
	public int getLogId(){
		return logid;
	}
	
	public int getItemId(){
		return itemid;
	}
	
	public Calendar getSalesDate(){
		return salesDate;
	}
	
	public String getCustomerEmail(){
		return customerEmail;
	}
	
	public String getBuyerName(){
		return buyerName;
	}
	
	public boolean isSales(){
		return salesState;
	}
	
	/**
	 * Returns false for the empty email that the default constructor sets, and SalesLogList skips
	 * such entries when collecting customers.
	 */
	public boolean isMyCustomer(){
		return !customerEmail.equals("");
	}
	
	public void setLogId(int logid){
		this.logid = logid;
	}
	
	/**
	 * Returns false and keeps the previous id when the string is null or not a decimal int, since
	 * Integer.valueOf throws NumberFormatException in both cases. For example, "42" sets 42 and
	 * returns true, while "4x" returns false.
	 */
	public boolean setLogIdFromStr(String logIdStr){
		boolean result = false;
		
		try{
			setLogId(Integer.valueOf(logIdStr));
			result = true;
		}
		catch(NumberFormatException e){}
		
		return result;
	}
	
	public void setItemId(int itemid){
		this.itemid = itemid;
	}
	
	public boolean setItemIdFromStr(String itemIdStr){
		boolean result = false;
		
		try{
			setItemId(Integer.valueOf(itemIdStr));
			result = true;
		}
		catch(NumberFormatException e){}
		
		return result;
	}
	
	public void setSalesDate(Calendar salesDate){
		this.salesDate = salesDate;
	}
	
	public void setSalesDateFromStr(String salesDateStr){
		this.salesDate = CalendarUtil.getCalendar(salesDateStr);
	}
	
	public void setCustomerEmail(String customerEmail){
		// Removes every \r, \n and \t anywhere in the string, not only at the ends. A null
		// argument throws NullPointerException.
		this.customerEmail = customerEmail.replaceAll("(\\r|\\n|\\t)", "");
	}
	
	public void setBuyerName(String buyerName){
		this.buyerName = buyerName.replaceAll("(\\r|\\n|\\t)", "");
	}
	
	public void setSalesState(boolean state){
		this.salesState = state;
	}
	
}
