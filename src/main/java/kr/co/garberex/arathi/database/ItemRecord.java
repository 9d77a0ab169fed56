package kr.co.garberex.arathi.database;

import android.graphics.Bitmap;

import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.data.ItemBasicAttr;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.service.type.ItemState;

import org.joda.time.DateTime;

/**
 * Be careful to use this object in a thread. When multiple threads use the same
 * instance of this object, changes of value in one part causes conflict to
 * other threads access to the same value !
 */
public class ItemRecord {

	public int id = 0;
	public int itemId = 0;
	public int verId = 0;
	public String providerEmail = "";
	public boolean openingToProvider = false;
	public String providerName = "";
	/**
	 * Default dates are the moment the record is constructed.
	 */
	public DateTime purchaseDate = new DateTime();
	/**
	 * New records start as ON_SALE unless a constructor sets a state.
	 */
	public ItemState state = ItemState.ON_SALE;
	public DateTime stateUpdatedDate = new DateTime();

	public String name = "";
	public String comment = "";
	public String memo = "";
	
	public DateTime showingDate = new DateTime();

    public boolean isDP = false;
    
    // to indicate DP item's main item
    public boolean isMain = false;

	public ItemRecord() {

	}

	/**
	 * Sets every field. id and verId come from the caller, unlike the other constructors, which
	 * leave them 0.
	 */
	public ItemRecord(int id, int itemId, int verId, String providerEmail,
			boolean openingToProvider, String providerName,
			DateTime purchaseDate, ItemState state,
			DateTime stateUpdatedDate, String name, String comment, String memo, boolean isDP, boolean isMain, DateTime showingDate) {
		super();
		this.id = id;
		this.itemId = itemId;
		this.verId = verId;
		this.providerEmail = providerEmail;
		this.openingToProvider = openingToProvider;
		this.providerName = providerName;
		this.purchaseDate = purchaseDate;
		this.state = state;
		this.stateUpdatedDate = stateUpdatedDate;

		this.name = name;
		this.comment = comment;
		this.memo = memo;
		
		this.isDP = isDP;
		this.isMain = isMain;
		
	    this.showingDate = showingDate;
	}


	/**
	 * Construction of a ItemRecord with specific values.
	 * 
	 * @param itemId
	 * @param providerEmail
	 * @param providerName
	 * @param purchaseDate
	 * @param name
	 * @param comment
	 */
	public ItemRecord(int itemId,  
			String providerEmail, String providerName,
			DateTime purchaseDate, String name, String comment) {
		super();
		this.itemId = itemId;
		this.providerEmail = providerEmail;
		this.providerName = providerName;
		this.purchaseDate = purchaseDate;
		// showingDate starts out equal to purchaseDate.
		this.showingDate = purchaseDate;
		this.name = name;
		this.comment = comment;
	}

	/**
	 * Name and comment are trimmed. purchaseDate comes from the created date and showingDate from
	 * the pullup date. id and verId stay 0.
	 */
	public ItemRecord(ShopItem item, String providerEmail, String providerName, boolean isDPItem) {
		this.itemId = item.getId();
		this.providerEmail = providerEmail;
		this.providerName = providerName;
		this.purchaseDate = UserUtils.toDateTime(item.getBasicAttr()
				.getCreatedDate());
		this.showingDate = UserUtils.toDateTime(item.getBasicAttr()
	            .getPullupDate());
		this.state = item.getItemState();
		this.name = item.getBasicAttr().getName().trim();
		this.comment = item.getBasicAttr().getComments().trim();
		
		this.isDP = isDPItem;
	}

	
	/**
	 * Only the provider fields and purchaseDate, which is set to now, are filled in. itemId stays
	 * 0 and name stays empty.
	 */
	public ItemRecord(MyRecord myRecord){
	    this.providerEmail = myRecord.email;
	    this.providerName = myRecord.name;
	    this.purchaseDate = new DateTime();
	}
	
	/**
	 * Set up a record of item from shop.
	 * @param shopRecord
	 */
    public ItemRecord(ShopRecord shopRecord){
        this.providerEmail = shopRecord.email;
        this.providerName = shopRecord.name;
        this.purchaseDate = new DateTime();
    }
    
    /**
     * Same pattern for a wholesale provider.
     */
    public ItemRecord(WholesaleRecord wholesaleRecord){
        this.providerEmail = wholesaleRecord.email;
        this.providerName = wholesaleRecord.name;
        this.purchaseDate = new DateTime();
    }


	/**
	 * Convert this record into shop item
	 * @return shopitem
	 */
	@Deprecated
	public ShopItem toShopItem(Bitmap image) {
		// ItemBasicAttr takes name, comment, purchase date, state date, memo, verId and showing
		// date, in that order.
		ItemBasicAttr attr = new ItemBasicAttr(name, comment,
				UserUtils.toCal(purchaseDate), UserUtils.toCal(stateUpdatedDate), memo, verId, UserUtils.toCal(showingDate));
		
		// {itemid, itemstate, providerEmail, image, itembasicattr}
		return new ShopItem(itemId, state, providerEmail, image, attr); 
	}
	
	/**
	 * Same conversion as the deprecated overload, but without an image.
	 */
	public ShopItem toShopItem() {
		ItemBasicAttr attr = new ItemBasicAttr(name, comment,
				UserUtils.toCal(purchaseDate), UserUtils.toCal(stateUpdatedDate), memo, verId, UserUtils.toCal(showingDate));
		return new ShopItem(itemId, state, providerEmail, attr); 
	}

}
