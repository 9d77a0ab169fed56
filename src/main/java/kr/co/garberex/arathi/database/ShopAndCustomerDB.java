/*
 * Stores shop and customer name and email pairs in a table inside a database whose name the caller
 * supplies. Records become ContentValues and are inserted one per call; a -1 row id from SQLite is
 * logged and returned as false. Unlike the other tables it has no shared instance and does not set
 * latestId.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

public class ShopAndCustomerDB extends BaseDB{
	
	public static enum Column{
		   _id
		 , shopName     
		 , shopEmail 
		 , customerName      
		 , customerEmail		
		;	
		public static String[] toStrs(){
			String[] columns = new String[Column.values().length];
			for(int i = 0; i< Column.values().length; i++)
				columns[i] = Column.values()[i].toString();		
			return columns;
		}
	};	
	
	/**
	 * Each call builds a separate helper over the given database name with table
	 * "ShopAndVipTable", version 1.
	 */
	public ShopAndCustomerDB(Context context, String DBname) { 
		super(
			context, DBname
			, "ShopAndVipTable", 1
			, Column.toStrs()
			);
	}
	
	/**
	 * _id is omitted so the database assigns it.
	 */
	private ContentValues toContentvalues(ShopAndCustomerRecord shopAndcustomer) {
		ContentValues cv = new ContentValues();
		cv.put(Column.shopName.toString()    , shopAndcustomer.shopName);
		cv.put(Column.shopEmail.toString(), shopAndcustomer.shopEmail);
		cv.put(Column.customerName.toString(), shopAndcustomer.customerName);
		cv.put(Column.customerEmail.toString() , shopAndcustomer.customerEmail);
		return cv;
	}
	
	/**
	 * Opens the database on first use; a failed insert is logged at info level with the shop and
	 * customer names.
	 */
	public boolean insert(ShopAndCustomerRecord shopAndcustomer) {
		boolean result = true;		
    	if (isOpen() ==  false)open();
    	long rowId = 0;
    	ContentValues cv = toContentvalues(shopAndcustomer);
    	rowId = database.insert(DB_TABLE, null, cv);
    	if(rowId == -1) {
    		Log.i("DEBUG_JS", String.format("[Error:ShopAndVipDB.insert] fail... %s, %s"
    				, shopAndcustomer.shopName, shopAndcustomer.customerName));
    		result = false;
    	}
		return result;
	}
	
	public boolean insert(String shopName, String shopEmail, String customerName, String customerEmail) {
		return insert(new ShopAndCustomerRecord(shopName, shopEmail, customerName, customerEmail));
	}
}
