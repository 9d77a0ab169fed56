/*
 * Plain holder for one sales row; id stays 0 unless given, and the database assigns the real key
 * on insert.
 */
package kr.co.garberex.arathi.database;

import org.joda.time.DateTime;

public class SalesRecord {
	public int            id 	     = 0; // PK
	public int          itemId      = 0;
	public String   providerEmail    = "";
	public String   consumerEmail    = "";
	public String      comment   = "";
	/**
	 * Defaults to the time the record is constructed, so constructors that take no date stamp that
	 * moment.
	 */
	public DateTime       date   = new DateTime();

	
	public SalesRecord(){}
	
	public SalesRecord(int id, int itemId, String providerEmail, String consumerEmail, DateTime date, String comment ){
		this.id = id;
		this.itemId = itemId;
		this.providerEmail = providerEmail;
		this.consumerEmail = consumerEmail;
		this.date = date;
		this.comment = comment;
	}
	
	/**
	 * Leaves id 0, an empty comment and the construction time as the date.
	 */
	public SalesRecord(int itemId, String providerEmail, String consumerEmail){
		this.itemId  = itemId;
		this.providerEmail = providerEmail;
		this.consumerEmail = consumerEmail;		
	}
	
	public SalesRecord(int itemId, String providerEmail, String consumerEmail, String comment){
		this.itemId  = itemId;
		this.providerEmail = providerEmail;
		this.consumerEmail = consumerEmail;
		this.comment = comment;
	}
}
