/*
 * A User of type WHOLESALER with a seller code, built the same way as ShopUser.
 */
package kr.co.garberex.arathi.data;

import kr.co.garberex.arathi.service.type.UserType;

public class WholesaleUser extends User{
	
	private static final int DEFAULT_CODE = 0;
	
	private int sellerCode;
	
	/**
	 * Keeps email and name from basicInfo but always sets the type to WHOLESALER.
	 */
	public WholesaleUser(User basicInfo, int sellerCode){
		super(basicInfo, UserType.WHOLESALER);
		this.sellerCode = sellerCode;
	}
	
	/**
	 * The default instance has an empty email and name and seller code 0.
	 */
	public WholesaleUser(){
		super(new User("","", UserType.WHOLESALER), UserType.WHOLESALER);
		this.sellerCode = DEFAULT_CODE;
	}
	
	public static WholesaleUser build(String email, String name, int sellerCode){
		return new WholesaleUser(new User(email, name, UserType.WHOLESALER), sellerCode);
	}
	
	/**
	 * A null or non-numeric code string leaves DEFAULT_CODE: "7" gives 7 and "x" gives 0.
	 */
	public static WholesaleUser build(String email, String name, String sellerCodeStr){
		int sellerCode = DEFAULT_CODE;
		
		try{
			sellerCode = Integer.valueOf(sellerCodeStr);
		}catch(NumberFormatException e){}
		
		return new WholesaleUser(new User(email, name, UserType.WHOLESALER), sellerCode);
	}

	public int getSellerCode(){
		return sellerCode;
	}
}
