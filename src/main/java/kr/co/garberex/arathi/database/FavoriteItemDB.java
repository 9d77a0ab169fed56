/*
 * Stores favorite items, with the full image and thumbnail as blobs, in a SQLite table through
 * BaseDB, converting FavoriteItemRecord to rows and back. updateOrInsert looks for an existing row
 * by item id together with provider type and rewrites it, otherwise it inserts. Both insert and
 * update leave the row id in latestId. Reads rebuild records by cursor index from the Column
 * enum's ordinals, so the enum order follows the table's column order.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.service.type.UserType;

public class FavoriteItemDB extends BaseDB {
	private static int Ver = 1;
	private static FavoriteItemDB instance = null;
	public boolean showingLog = true;
	/**
	 * Private, so the shared instance comes from getInstance, while the public constructor below
	 * lets callers choose their own name, table, version and columns.
	 */
	private FavoriteItemDB(Context context) {
		super(context, "FavoriteItemDB", "FavoriteItemListTable", Ver, Column.toStrs() );
	}
	public FavoriteItemDB(Context context, String DBname, String DBtable, int DBversion, String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);
	}
	/**
	 * Lazily builds one shared instance and keeps the context of the first call.
	 */
	public static FavoriteItemDB getInstance(Context context) {
		   if (instance == null) {
			   instance = new FavoriteItemDB(context);
		   }   
		   return instance;
	}

	/**
	 * The order fixes both the column list handed to BaseDB and the cursor index used by
	 * getRecord; for example, image is read at index 8 and imageThumb at 9.
	 */
	public static enum Column {
		_id,
		providerType,
		intItemId,
		providerEmail,
		providerName,
		name, 
		comment,
		showingDate,
		image,
		imageThumb;
		public static String[] toStrs() {
		    String[] columns = new String[Column.values().length]; 
		    for (int i = 0; i<Column.values().length; i++) {
		    	columns[i] = Column.values()[i].toString();
		    } 
		    return columns;
		}	
	}
	
	/**
	 * _id is left out so the table assigns it. providerType is stored by its enum name, which
	 * getRecord reads back with UserType.valueOf, and showingDate is stored as text.
	 */
	private ContentValues toContentvalues(FavoriteItemRecord favorite) {
		ContentValues initValues = new ContentValues();
		initValues.put(Column.intItemId.toString(), favorite.itemId);
		initValues.put(Column.providerType.toString(), favorite.providerType.toString());
		initValues.put(Column.providerEmail.toString(), favorite.providerEmail);
		initValues.put(Column.providerName.toString(), favorite.providerName);
		initValues.put(Column.name.toString(), favorite.name);
		initValues.put(Column.comment.toString(), favorite.comment);
		initValues.put(Column.showingDate.toString(), UserUtils.toStr(favorite.showingDate));
		initValues.put(Column.image.toString(), favorite.image);
		initValues.put(Column.imageThumb.toString(), favorite.imageThumb);
		return initValues;
	}

	private void itemlog(String subTag, long c, FavoriteItemRecord favorite) {
		if (c == -1) {
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", getClass().getSimpleName(), subTag, favorite.name));
		} else { 
			// When showingLog is set, which is its default, the log line reports the image's byte
			// length.
			if (showingLog) Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %s, size = %d", getClass().getSimpleName(), subTag, c, favorite.name, favorite.providerName, favorite.image.length));
		}
	}
	
	public boolean insert(FavoriteItemRecord favorite) {
		if (!isOpen()) open();
		ContentValues initValues = toContentvalues(favorite);
		long c = database.insert(DB_TABLE, null, initValues);
		itemlog("insert", c, favorite);
		latestId = (int)c;
		return c != -1;
	}
	
	public boolean update(int id, FavoriteItemRecord favorite) {
		if (!isOpen()) open();
		ContentValues args = toContentvalues(favorite);
		long c = database.update(DB_TABLE, args, KEY_ID + "=" + id, null);
		// The log line receives the row id instead of the update count, so it reports an error
		// only for an id of -1.
		itemlog("update", id, favorite);
		latestId = id;
		return c > 0;
	}
	
	public boolean updateOrInsert(FavoriteItemRecord favorite) {
		boolean result;
		if (hasValue(Column.intItemId, favorite.itemId, Column.providerType,  favorite.providerType.toParamString())) {
		    int id = getId(Column.intItemId, favorite.itemId, Column.providerType,  favorite.providerType.toParamString());
			result = update(id, favorite);
		} else {
			result = insert(favorite);
		}
		return result;
	}
	
	public FavoriteItemRecord getRecord(int id) {
		Cursor cursor = getCursor(id); 
		FavoriteItemRecord favoriteRecord = getRecord(cursor, id);
		if (cursor != null) cursor.close();
		return favoriteRecord;
	}
	
	/**
	 * A null cursor or an id of zero or below gives an empty FavoriteItemRecord, whose
	 * providerType is null.
	 */
	private FavoriteItemRecord getRecord(Cursor cursor, int id) {
		FavoriteItemRecord favorate; 
		if (cursor == null) {
			Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)", getClass().getSimpleName(), id));
			favorate =  new FavoriteItemRecord();
		} else if (id <= 0) {
			Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d", getClass().getSimpleName(), id));
			favorate =  new FavoriteItemRecord();
		} else {
			favorate = new FavoriteItemRecord(
				id,
				UserType.valueOf(cursor.getString(Column.providerType.ordinal())),
				cursor.getInt(Column.intItemId.ordinal()),
				cursor.getString(Column.providerEmail.ordinal()),
				cursor.getString(Column.providerName.ordinal()),
				cursor.getString(Column.name.ordinal()),
				cursor.getString(Column.comment.ordinal()),
				UserUtils.toDateTime(cursor.getString(Column.showingDate.ordinal())),
				cursor.getBlob(Column.image.ordinal()),
				cursor.getBlob(Column.imageThumb.ordinal())
			);
		}
		return favorate;
	}
	

	public ArrayList<FavoriteItemRecord> getList() {
		ArrayList<FavoriteItemRecord> result = new ArrayList<FavoriteItemRecord>(0);
		// Each id costs its own cursor through getRecord(int).
		for(int id : getIds()) {
			result.add(getRecord(id));
		}
		return result;
	}
	
	public void toLogCat() {
		ArrayList<FavoriteItemRecord> list = getList();
		// The header line is printed only when at least one row exists.
		if (list.size() >= 1) 
		Log.i("DEBUG_JS", String.format("[FavoriteItemDB] user, itemId, name"));
		for(FavoriteItemRecord favorite : list) {
			Log.i("DEBUG_JS", String.format("[%s] [%d] %s, %d, %s, %s", getClass().getSimpleName(), favorite.id, favorite.providerType.toParamString(), favorite.itemId, favorite.name, UserUtils.toStr(favorite.showingDate)));
		}
	}
}
