/*
 * Extends ShopUser with membership data and two switches, subscription and notification. The first
 * constructor copies an existing ShopUser and passes its shop code and notice message on to
 * ShopUser. The second builds from a User with those values given directly.
 */
package kr.co.garberex.arathi.data;

public class MyShop extends ShopUser {
	MyMemberData myMemberData;
	boolean isSubscriptionOn;
	boolean isNotificationOn;

	public MyShop(ShopUser shop, MyMemberData memberData, boolean isSubscriptionOn, boolean isNotificationOn) {
		super(shop, shop.getShopCode(), shop.getSimpleNoticeMessage());
		this.myMemberData = memberData;
		this.isSubscriptionOn = isSubscriptionOn;
		this.isNotificationOn = isNotificationOn;
	}
	
	public MyShop(User info, int shopCode, String simpleNoticeMessage, MyMemberData myMemberData, boolean isSubscriptionOn, boolean isNotificationOn) {
		super(info, shopCode, simpleNoticeMessage);
		this.myMemberData = myMemberData;
		this.isSubscriptionOn = isSubscriptionOn;
		this.isNotificationOn = isNotificationOn;
	}
	
	public MyMemberData getMyMemberData() {
		return myMemberData;
	}
	
	public boolean isSubscriptionOn() {
		return isSubscriptionOn;
	}
	
	public boolean isNotificationOn() {
		return isNotificationOn;
	}
}
