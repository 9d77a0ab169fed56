/*
 * Describes one auction item: its id, the shop's email, whether it has ended, and its basic
 * attributes. It also holds a photo list that starts empty, grows through addPhoto and is emptied
 * by clearPhotolist.
 */
package kr.co.garberex.arathi.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class AuctionItem {
	private int id;
	private String shopEmail;
	private List<Bitmap> photolist;
	private AuctionItemBasicAttr basicAttr;
	private boolean isEnded;
	
	public AuctionItem(int id, String shopEmail, boolean isEnded, AuctionItemBasicAttr basicAttr) {
		this.id = id;
		this.shopEmail = shopEmail;
		this.photolist = new ArrayList<Bitmap>();
		this.isEnded = isEnded;
		this.basicAttr = basicAttr;
	}
	
	public int getId() {
		return id;
	}
	
	public String getShopEmail() {
		return shopEmail;
	}
	
	/**
	 * Returns the live internal list, so a caller's changes show up in this item.
	 */
	public List<Bitmap> getPhotolist() {
		return photolist;
	}
	
	public AuctionItemBasicAttr getBasicAttr() {
		return basicAttr;
	}
	
	public boolean isEnded() {
		return isEnded;
	}
	
	public void clearPhotolist() {
		this.photolist.clear();
	}
	
	public void addPhoto(Bitmap photo) {
		this.photolist.add(photo);
	}
}
