/*
 * Bundles the data a shop syncs together: its own user info, dpItemIds, recommended item ids
 * grouped by email, the items themselves, its customers and system notices. The no-argument
 * constructor fills each slot with an empty container, while the full constructor stores whatever
 * it is given, including null.
 */
package kr.co.garberex.arathi.data;

public class ShopSyncData {

	private ShopUser myInfo;
	private ShopItemIds dpItemIds;
	private RecommItemIds recommItemIds;
	private ShopItems items;
	private MyCustomerList mycustomers;
	private NoticeList systemNotices;
	
	public ShopSyncData(ShopUser myInfo, ShopItemIds dpItemIds,
						RecommItemIds recommItemIds, ShopItems items,
						MyCustomerList mycustomers,
						NoticeList systemNotices){
		this.myInfo = myInfo;
		this.dpItemIds = dpItemIds;
		this.recommItemIds = recommItemIds;
		this.items = items;
		this.mycustomers = mycustomers;
		this.systemNotices = systemNotices;
	}
	
	/**
	 * RecommItemIdsMap serves as the default RecommItemIds, and the ShopUser has an empty email
	 * and name.
	 */
	public ShopSyncData(){
		this.myInfo = new ShopUser();
		this.dpItemIds = new ShopItemIds();
		this.recommItemIds = new RecommItemIdsMap();
		this.items = new ShopItems();
		this.mycustomers = new MyCustomerList();
		this.systemNotices = new NoticeList();
	}
	
	/**
	 * Getters return the held objects themselves, so changes made through them show up in this
	 * bundle.
	 */
	public ShopUser getMyInfo(){
		return this.myInfo;
	}
	
	public ShopItemIds getDpItemIds(){
		return this.dpItemIds;
	}
	
	public RecommItemIds getRecommItemIds(){
		return this.recommItemIds;
	}
	
	public ShopItems getItems(){
		return this.items;
	}
	
	public MyCustomerList getMycustomers(){
		return this.mycustomers;
	}
	
	public NoticeList getSystemNotices(){
		return this.systemNotices;
	}
}
