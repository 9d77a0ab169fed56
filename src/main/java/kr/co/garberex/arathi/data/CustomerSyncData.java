/*
 * Bundles the data of a customer sync: the customer's own info, two sets of shop item ids, the
 * shop items, the customer's shops and the system notices.
 */
package kr.co.garberex.arathi.data;

public class CustomerSyncData {
	private Customer myInfo;
	private ShopItemIds dpItemIds;
	private ShopItemIds recommItemIds;
	private ShopItems items;
	private MyShopList myshops;
	private NoticeList systemNotices;
	
	/**
	 * Fills every field with an empty object, so getters on a default instance never return null;
	 * the other constructor stores whatever it is given, nulls included.
	 */
	public CustomerSyncData() {
		myInfo = new Customer();
		dpItemIds = new ShopItemIds();
		recommItemIds = new ShopItemIds();
		items = new ShopItems();
		myshops = new MyShopList();
		systemNotices = new NoticeList();
	}
	
	public CustomerSyncData(Customer myInfo,	ShopItemIds dpItemIds, ShopItemIds recommItemIds,
			ShopItems items, MyShopList myshops, NoticeList systemNotices) {
		this.myInfo = myInfo;
		this.dpItemIds = dpItemIds;
		this.recommItemIds = recommItemIds;
		this.items = items;
		this.myshops = myshops;
		this.systemNotices = systemNotices;
	}
	
	public Customer getMyInfo() {
		return myInfo;
	}
	
	public ShopItemIds getDpItemIds() {
		return dpItemIds;
	}
	
	public ShopItemIds getRecommItemIds() {
		return recommItemIds;
	}
	
	public ShopItems getItems() {
		return items;
	}
	
	public MyShopList getMyshops() {
		return myshops;
	}
	
	public NoticeList getSystemNotices() {
		return systemNotices;
	}
}
