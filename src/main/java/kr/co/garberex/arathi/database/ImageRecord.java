/*
 * Holds one stored picture for an item, with its row id, the server item id and a sub index, the
 * picture and its thumbnail. The second constructor derives the thumbnail by scaling the source by
 * a ratio and centre-cropping it.
 */
package kr.co.garberex.arathi.database;

import android.graphics.Bitmap;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGraphics;

public class ImageRecord {

	public int id = 0;
	public int itemId = 0;
	public int subId = 0;
	public String name = "";
	public String filePath = "";
	/**
	 * Both bitmaps start as the shared Empty placeholder, so a record built without a picture
	 * holds that placeholder rather than null.
	 */
	public Bitmap image = Empty.bitmap;
	public Bitmap imageThumb = Empty.bitmap;
	
	public ImageRecord(){
	}
	
	public ImageRecord(int id, int itemId, int subid, String name, String filePath, 
			Bitmap image, Bitmap thumb) {
		this.id = id;
		this.itemId = itemId;
		this.subId = subid;
		this.name = name;
		this.filePath = filePath;
		this.image = image;
		this.imageThumb = thumb;
	}
	
	/**
	 * Leaves id at 0, so this form suits records that have no row yet.
	 */
	public ImageRecord(int itemId, int subid, String name, String filePath, Bitmap image, 
			double thumbImageRatio) {
		this.itemId = itemId;
		this.subId = subid;
		this.name = name;
		this.filePath = filePath;
		this.image = image;

		// The thumbnail is built only for a real bitmap; otherwise it stays Empty.bitmap. With
		// ratio 0.5, a 1000x750 image gives 500x375, and the int casts truncate, so a width of 301
		// becomes 150.
		if(image != null && !Empty.isEmpty(image)){
			int w = (int)(image.getWidth() * thumbImageRatio);
			int h = (int)(image.getHeight() * thumbImageRatio);
			this.imageThumb = UserGraphics.resizeCenterCrop(image, w, h);
		}
	}
	
}
