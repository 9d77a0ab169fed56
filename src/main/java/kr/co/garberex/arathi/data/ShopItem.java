/*
 * Describes one shop item: id, state, seller email, basic attributes and an ordered list of
 * photos. The photo at index 0 serves as the representative photo: getPhoto and setPhoto forward
 * to the representative-photo methods, and appendPhoto adds further photos after it.
 */
package kr.co.garberex.arathi.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.service.type.ItemState;

public class ShopItem {

	private ItemBasicAttr basicAttr;
	private int id;
	private ItemState itemState;
	
	private String sellerEmail;
	
	private List<Bitmap> photolist;
	
	public void setId(int id){
		this.id = id;
	}
	
	public void setItemState(ItemState newState){
		this.itemState = newState;
	}
	
	public void setShopEmail(String sellerEmail){
		this.sellerEmail = sellerEmail;
	}
	
	public void setBasicAttr(ItemBasicAttr basicAttr){
		this.basicAttr = basicAttr;
	}
	
	public ShopItem(){
		// The default id is Integer.MIN_VALUE rather than 0. The other defaults are an on-sale
		// state, an empty email, no photos and empty attributes.
		this.id = Integer.MIN_VALUE;
		this.itemState = ItemState.ON_SALE;
		this.sellerEmail = "";
		this.photolist = new ArrayList<Bitmap>();
		this.basicAttr = new ItemBasicAttr();
	}
	
	public ShopItem(int id, ItemState itemState, String sellerEmail, ItemBasicAttr basicAttr){
		this.id = id;
		this.itemState = itemState;
		this.sellerEmail = sellerEmail;
		this.photolist = new ArrayList<Bitmap>();
		this.basicAttr = basicAttr;
	}
	
	public ShopItem(int id, ItemState itemState, String sellerEmail, Bitmap photo, ItemBasicAttr basicAttr){
		this.id = id;
		this.itemState = itemState;
		this.sellerEmail = sellerEmail;
		this.photolist = new ArrayList<Bitmap>();
		// A null photo is stored as is, so the list then has one element and
		// getRepresentativePhoto returns null rather than Empty.bitmap.
		this.photolist.add(photo);
		this.basicAttr = basicAttr;
	}
	
	public int getId(){
		return id;
	}
	
	public ItemState getItemState(){
		return itemState;
	}
	
	public String getShopEmail(){
		return sellerEmail;
	}
	
	public Bitmap getPhoto(){
		return getRepresentativePhoto();
	}
	
	public Bitmap getRepresentativePhoto(){
		// Returns the shared Empty.bitmap instead of null when the item has no photos.
		return (photolist.size() > 0)?photolist.get(0):Empty.bitmap;
	}
	
	/**
	 * Returns the item's own list, so changes made through it change the item's photos.
	 */
	public List<Bitmap> getPhotoList(){
		return photolist;
	}
	
	public ItemBasicAttr getBasicAttr(){
		return basicAttr;
	}
	
	public void setPhoto(Bitmap photo){
		setRepresentativePhoto(photo);
	}
	
	/**
	 * Replaces the first photo if one exists and otherwise adds it as the first, so later photos
	 * keep their positions.
	 */
	public void setRepresentativePhoto(Bitmap photo){
		if(photolist.size() > 0){
			photolist.set(0, photo);
		}
		else{
			photolist.add(photo);
		}
	}
	
	public void appendPhoto(Bitmap photo){
		photolist.add(photo);
	}
	
}
