/*
 * Carries the shop name and email and the customer name and email written as one ShopAndCustomerDB
 * row; its one constructor sets all four.
 */
package kr.co.garberex.arathi.database;

public class ShopAndCustomerRecord {
	public String  shopName      = "";
	public String  shopEmail     = "";
	public String  customerName       = "";
	public String  customerEmail = "";
	
	public ShopAndCustomerRecord(String shopName, String shopEmail
							   , String customerName, String customerEmail){
		this.shopName      = shopName;
		this.shopEmail     = shopEmail;
		this.customerName  = customerName;
		this.customerEmail = customerEmail;
	}
}
