/*
 * Specializes User with the CUSTOMER type; build creates the underlying User from an email and a
 * name first.
 */
package kr.co.garberex.arathi.data;

import kr.co.garberex.arathi.service.type.UserType;

public class Customer extends User {
	
	public Customer(User info) {
		super(info, UserType.CUSTOMER);
	}
	
	/**
	 * The default customer has empty email and name.
	 */
	public Customer() {
		super(new User("", "", UserType.CUSTOMER), UserType.CUSTOMER);
	}
	
	public static Customer build(String email, String name) {
		return new Customer(new User(email, name, UserType.CUSTOMER));
	}
}
