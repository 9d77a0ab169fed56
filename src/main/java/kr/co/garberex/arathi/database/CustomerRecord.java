/*
 * Holds one customer row in memory on top of the id, name, email and level fields from UserRecord,
 * and CustomerDB reads and writes it field by field. Each constructor fills a subset of the
 * fields, and unset fields keep the defaults below: empty strings, Empty.dateTime and false.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.data.MyCustomer;
import kr.co.garberex.arathi.service.type.MemberState;

import org.joda.time.DateTime;

public class CustomerRecord extends UserRecord {
	public String password = "";
	public String regId = "";
	/** The last date interacted w/ the shop */
	public DateTime latestDate = Empty.dateTime;
	/** the date when the user become a customer of the shop */
	public DateTime startingDate = Empty.dateTime;
	/** if a user is the current user in the customer's device, it must be true */
	public boolean isLogOn = false;

	public CustomerRecord() {}
	
	/**
	 * Argument order matches the call in CustomerDB.getRecord, with regID placed after the two
	 * dates rather than beside email.
	 */
	public CustomerRecord(int id, String name, String email, String password, UserGlobal.UserLevel level, DateTime startingDate, DateTime latestDate, String regID, boolean isLogOn) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.regId = regID;
		this.password = password;
		this.startingDate = startingDate;
		this.latestDate = latestDate;
		this.level = level;
		this.isLogOn = isLogOn;
	}

	public CustomerRecord(String name, String email, String password, String regID) {
		this.name = name;
		this.email = email;
		this.regId = regID;
		this.password = password;
	}
	
	public CustomerRecord(String name, String email, UserGlobal.UserLevel level) {
		this.name = name;
		this.email = email;
		this.level = level;
	}
	
	public CustomerRecord(String name, String email, UserGlobal.UserLevel level, String regID) {
		this.name = name;
		this.email = email;
		this.level = level;
		this.regId = regID;
	}
	
	/**
	 * Level is derived from the member state via MemberState.getCustomerLevel, while password,
	 * dates and isLogOn keep their defaults.
	 */
	public CustomerRecord(MyCustomer customer) {
		this.name = customer.getName();
		this.email = customer.getEmail();
		regId = customer.getMyMemberData().getRegId();
		level = MemberState.getCustomerLevel(customer.getMyMemberData().getMemberState());
	}

}
