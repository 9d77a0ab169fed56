/*
 * Carries one favorite item, including the raw image and thumbnail bytes, between FavoriteItemDB
 * and its callers. Fields start empty, showingDate starts at construction time and providerType
 * starts null.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.service.type.UserType;

import org.joda.time.DateTime;

public class FavoriteItemRecord {
	public int id = 0;
	public int itemId = 0;
	public String providerEmail = Empty.string;
	public String providerName = Empty.string;
	public String name = Empty.string; 
	public String comment = Empty.string;
	public DateTime showingDate = new DateTime();
	public byte[] image = Empty.bytes;
	public byte[] imageThumb = Empty.bytes;
	public UserType providerType; 

	public FavoriteItemRecord() {}
			
	public FavoriteItemRecord(int id, UserType providerType, int itemId, String providerEmail, String providerName, String name, String comment, DateTime showingDate, byte[] image, byte[] imageThumb) {
		this.id = id;
		this.providerType = providerType;
		this.itemId = itemId;
		this.providerEmail = providerEmail;
		this.providerName = providerName;
		this.name = name;
		this.comment = comment;
		this.image = image;
		this.imageThumb = imageThumb;
		this.showingDate = showingDate; 
	}
	
	/**
	 * Copies the item fields from ItemRecord and the byte arrays from ByteImageRecord. The arrays
	 * are shared rather than copied, id stays 0 and showingDate is the construction time.
	 */
	public FavoriteItemRecord(UserType providerType, ItemRecord item, ByteImageRecord image) { 
		this.providerType = providerType;
		this.itemId = item.itemId;
		this.providerEmail = item.providerEmail;
		this.providerName = item.providerName;
		this.name = item.name;
		this.comment = item.comment;
		this.image = image.image;
		this.imageThumb = image.imageThumb;
	}
}
