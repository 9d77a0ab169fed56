/*
 * Stores auction images as rows that share one group key in intSubId, one row per image position.
 * getRecords puts a group back in position order, insertImages writes a new group, and
 * updateOrInsertImages picks between inserting and rewriting an existing group. updateImages
 * assumes the rows of a group sit at consecutive ids, starting from the first id returned for that
 * key.
 */
package kr.co.garberex.arathi.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;

public class AuctionImageDB extends ImageDB {
	private static AuctionImageDB instance = null;
	/**
	 * Returns the same single instance as getAuctionInstance, typed as the base class.
	 */
	public static ImageDB getInstance(Context context) {
		return getAuctionInstance(context);
	}
	private AuctionImageDB(Context context) {
		super(context, AuctionImageDB.class.getSimpleName(), "AuctionImageTable", Ver, ImageDB.Column.toStrs());
	}
	public static AuctionImageDB getAuctionInstance(Context context) {
		if(instance==null) instance = new AuctionImageDB(context);
		return instance;
	}

	public ImageRecord[] getRecords(int auctionDBid) {
		// Rows can come back in any order, so each record is placed by its stored position
		// (itemId) rather than by loop index; four rows with positions 0 to 3 fill slots 0 to 3.
		ArrayList<Integer> dbIds = getIds(ImageDB.Column.intSubId, auctionDBid);
		ImageRecord[] records = new ImageRecord[dbIds.size()];
		for(int i=0; i< dbIds.size(); i++){
			ImageRecord record = getRecord(dbIds.get(i));
			records[record.itemId]=record;
		}
		return records;
	}
	public void insertImages(int auctionDBid, Bitmap[] bitmaps,String name, double ratio) {
		for(int i=0; i< bitmaps.length; i++){
			ImageRecord imageRecord = new ImageRecord(i, auctionDBid, name, Empty.string, bitmaps[i], ratio);
			insert(imageRecord);
		}
	}
	/**
	 * Image i is taken to live at row dbId+i; for example, with dbId 10 and needUpdate {true,
	 * false}, row 10 is fully replaced and row 11 only gets its group key and name rewritten.
	 */
	public void updateImages(int dbId, int auctionDBid, Bitmap[] bitmaps, boolean[] needUpdate, String name) {
		for(int i=0; i< bitmaps.length; i++){
			if(needUpdate[i]){
			// This path always stores a ratio of 0.5.
			ImageRecord newImageRecord = new ImageRecord(i, auctionDBid, name, Empty.string,bitmaps[i],0.5);
			update(dbId+i, newImageRecord);
			} else {
				updateInt(Column.intSubId, dbId+i, auctionDBid);
				updateString(Column.name, dbId+i, name);
				Log.i("DEBUG_JS", String.format("[%s.update] DB[%d] %s, mainItemId = %d"
						, getClass().getSimpleName(), dbId+i, name, auctionDBid));
			}
		}
	}
	@Override
	public void deleteImages(int auctionDBid){
		ArrayList<Integer> imageDbIds = getIds(ImageDB.Column.intSubId, auctionDBid);
		for(int imageDbId : imageDbIds){
			delete(imageDbId);
		}
	}
	public void updateOrInsertImages(int auctionDBid, Bitmap[] bitmaps, boolean[] needUpdate,String name, double ratio){
		if(hasValue(ImageDB.Column.intSubId,auctionDBid)){
			ArrayList<Integer> dbIds = getIds(ImageDB.Column.intSubId, auctionDBid);
			// The first id of the group is the base for the consecutive-id layout that
			// updateImages relies on.
			updateImages(dbIds.get(0),auctionDBid, bitmaps, needUpdate,name);
		} else {
			insertImages(auctionDBid, bitmaps,name,ratio);
		}
	}

}
