/*
 * A User of type SHOP with a shop code and a short notice message. The build methods create the
 * base User and wrap it.
 */
package kr.co.garberex.arathi.data;

import kr.co.garberex.arathi.service.type.UserType;

public class ShopUser extends User{
	

	private static final int DEFAULT_CODE = 0;
	
	private int shopCode;
	private String simpleNoticeMessage;
	
	/**
	 * Copies email and name from basicInfo but always sets the type to SHOP, whatever type
	 * basicInfo had.
	 */
	public ShopUser(User basicInfo, int shopCode, String simpleNoticeMessage){
		super(basicInfo, UserType.SHOP);
		this.shopCode = shopCode;
		this.simpleNoticeMessage = simpleNoticeMessage;
	}
	
	/**
	 * simpleNoticeMessage is left null here, unlike the empty email and name.
	 */
	public ShopUser(){
		super(new User("","", UserType.SHOP), UserType.SHOP);
		this.shopCode = DEFAULT_CODE;
	}
	
	public static ShopUser build(String email, String name, int shopCode, String simpleNoticeMessage){
		return new ShopUser(new User(email, name, UserType.SHOP), shopCode, simpleNoticeMessage);
	}
	
	/**
	 * Falls back to DEFAULT_CODE when the string is null or not a decimal int: "12" gives 12 and
	 * "abc" gives 0.
	 */
	public static ShopUser build(String email, String name, String shopCodeStr, String simpleNoticeMessage){
		int shopCode = DEFAULT_CODE;
		
		try{
			shopCode = Integer.valueOf(shopCodeStr);
		}catch(NumberFormatException e){}
		
		return new ShopUser(new User(email, name, UserType.SHOP), shopCode, simpleNoticeMessage);
	}

	public int getShopCode(){
		return shopCode;
	}
	
	public String getSimpleNoticeMessage(){
		return simpleNoticeMessage;
	}
}
