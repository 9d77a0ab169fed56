/*
 * Basic user identity of email, name and user type, with no setters.
 */
package kr.co.garberex.arathi.data;

import kr.co.garberex.arathi.service.type.UserType;

public class User{

	private String email;
	private String name;
	private UserType usertype;
	
	/**
	 * Lets subclasses copy email and name from another User while setting their own type, which is
	 * how ShopUser and WholesaleUser fix theirs.
	 */
	protected User(User basicInfo, UserType usertype){
		this.email = basicInfo.email;
		this.name = basicInfo.name;
		this.usertype = usertype;
	}
	
	public User(String email, String name, UserType usertype){
		this.email = email;
		this.name = name;
		this.usertype = usertype;
	}

	public String getEmail(){
		return email;
	}
	
	public String getName(){
		return name;
	}
	
	public UserType getUserType(){
		return usertype;
	}
}
