/*
 * Pairs an item id with a revision number so that one copy of an item can be compared against
 * another.
 */
package kr.co.garberex.arathi.data;

public class ShopItemId {

	private int itemId;
	private int revision;
	
	public ShopItemId(int itemId, int revision){
		this.itemId = itemId;
		this.revision = revision;
	}
	
	public int getItemId(){
		return itemId;
	}
	
	public int getRevision(){
		return revision;
	}
	
	public void setItemId(int itemId){
		this.itemId = itemId;
	}
	
	public void setRevision(int revision){
		this.revision = revision;
	}
	
	public boolean isUpdatedThan(int localRevision){
		return (this.revision > localRevision);
	}
	
	/**
	 * True only for the same id with a strictly higher revision: (5, 3) against local (5, 2) gives
	 * true, while (5, 2) against (5, 2) or (6, 9) against (5, 2) gives false.
	 */
	public boolean isUpdatedItemOf(ShopItemId localItem){
		return (this.itemId == localItem.itemId && this.isUpdatedThan(localItem.revision));
	}
	
}
