/*
 * Holds one recommendation with a fixed-size array of RecommDB.MaxCount item ids; created becomes
 * true only when one of the value constructors runs.
 */
package kr.co.garberex.arathi.database;

import android.util.Log;

public class RecommRecord {
	public int _id              = 0       ; // PK
	public String  shopEmail    = "";
	public String  customerEmail = "";
	public int[]  idItems 		= new int[RecommDB.MaxCount];
	public boolean created		= false;
	
	public RecommRecord(){}
	
	public RecommRecord(String shopEmail, String customerEmail){
		this(0, shopEmail, customerEmail, 0,0,0);
	}
	
	/**
	 * Writes indexes 0 to 2, so it needs RecommDB.MaxCount of at least 3.
	 */
	public RecommRecord(int id, String shopEmail, String customerEmail,
						int idItem1, int idItem2, int idItem3
			){
		_id = id;
		this.shopEmail = shopEmail;
		this.customerEmail = customerEmail;
		idItems[0] = idItem1;
		idItems[1] = idItem2;
		idItems[2] = idItem3;
		created    = true;
	}
	
	/**
	 * Copies only as many ids as both arrays hold; e.g. with MaxCount 3, serverIds {7} gives {7,
	 * 0, 0}, and ids beyond MaxCount are logged and dropped.
	 */
	public RecommRecord(int id, String shopEmail, 
			String customerEmail, int[] serverIds){
		if (serverIds.length>RecommDB.MaxCount) Log.e("DEBUG_JS",String.format("[RecommRecord] serverIds.length = %d, expected <= %d", serverIds.length, RecommDB.MaxCount));
		_id = id;
		this.shopEmail = shopEmail;
		this.customerEmail = customerEmail;
		for(int i = 0; i<idItems.length; i++){
			if (i <= serverIds.length-1) idItems[i] = serverIds[i];
		}
		created    = true;
	}
}
