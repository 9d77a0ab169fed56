/*
 * One row of RecommDB_new, pairing a shop and a customer email with a single item id; the
 * no-argument constructor leaves _id 0, both emails empty and itemId 0.
 */
package kr.co.garberex.arathi.database;

public class RecommRecord_new {
	public int _id              = 0       ; // PK
	public String  shopEmail    = "";
	public String  customerEmail = "";
	public int  itemId 		= 0;

	public RecommRecord_new(){}
	
	public RecommRecord_new(int id, String shopEmail, String customerEmail,
						int idItem
			){
		_id = id;
		this.shopEmail = shopEmail;
		this.customerEmail = customerEmail;
		itemId = idItem;
	}
}
