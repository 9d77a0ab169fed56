/*
 * Keeps one row per auction in a local SQLite table and converts between rows and AuctionRecord
 * objects. Writes go through toContentvalues, and reads go through the private getRecord(Cursor,
 * int), which reads columns by enum position. The table is keyed by the generated _id, but
 * updateOrInsert matches rows by intItemId, so the item id acts as the natural key for server
 * data. All callers share one instance from getInstance, and each write opens the database first
 * if it is closed.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserUtils;

public class AuctionDB extends BaseDB {
	/**
	 * Created lazily on first use; later context arguments are ignored once it exists.
	 */
	private static AuctionDB instance = null;
	private static int Ver = 1;
	
	private AuctionDB(Context context) {
		super(context, AuctionDB.class.getSimpleName(), "AuctionListTable", Ver, AuctionDB.Column.toStrs());
	}
	public AuctionDB(Context context, String DBname, String DBtable, int DBversion, String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);
	}
	public static AuctionDB getInstance(Context context) {
		if(instance==null) instance = new AuctionDB(context);
		return instance;
	}

	/**
	 * Declaration order is the table's column order, and getRecord reads each value by ordinal, so
	 * reordering constants changes which column each field comes from.
	 */
	public static enum Column {
		_id, shopEmail, intItemId,
		name, comment,
		intStartingPrice, intCurrentPrice, intBuyoutPrice,
		startingDate, dueDate, buyoutDate,
		bidderEmail, isStarted, isEnded;
		static public String[] toStrs(){
			String[] strs = new String[AuctionDB.Column.values().length];
			for (int i=0; i < AuctionDB.Column.values().length; i++){
				strs[i] = AuctionDB.Column.values()[i].toString();
			}
			return strs;
		}
	}; 
	/**
	 * Leaves out _id, so inserts get a generated key and updates never change the key; dates are
	 * stored as text via UserUtils.toStr.
	 */
	private ContentValues toContentvalues(AuctionRecord item){
		ContentValues values = new ContentValues();
		values.put(Column.shopEmail.toString(), item.shopEmail);
		values.put(Column.intItemId.toString(), item.itemId);
		values.put(Column.name.toString(), item.name);
		values.put(Column.comment.toString(), item.comment);
		values.put(Column.intStartingPrice.toString(), item.startingPrice);
		values.put(Column.intCurrentPrice.toString(), item.currentPrice);
		values.put(Column.intBuyoutPrice.toString(), item.buyoutPrice);
		values.put(Column.startingDate.toString(), UserUtils.toStr(item.startingDate));
		values.put(Column.dueDate.toString(), UserUtils.toStr(item.dueDate));
		values.put(Column.buyoutDate.toString(), UserUtils.toStr(item.buyoutDate));
		values.put(Column.bidderEmail.toString(), item.bidderEmail);
		values.put(Column.isStarted.toString(), item.started);
		values.put(Column.isEnded.toString(), item.ended);
		 return values;
	}
	/**
	 * Failures (result -1) are always logged; successful writes are logged only while showing is
	 * true.
	 */
	private void itemlog(String func, long result, AuctionRecord item){
		if(result==-1){
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s",this.getClass().getSimpleName(), func, item.name));
		} else if (showing){
			Log.i("DEBUG_JS", String.format("[%s.%s] DB[%d] %s, %d, %,d원, %s, started? %s, ended? %s, %s, %,d원"
					, getClass().getSimpleName(),func, result, item.name, item.itemId, item.startingPrice
					, UserUtils.toStrSimple(item.dueDate)
					, Boolean.toString(item.started), Boolean.toString(item.ended)
					, item.bidderEmail, item.currentPrice ));
		}
	}
	public boolean insert(AuctionRecord item){
		if(!isOpen()) open();
		ContentValues values = toContentvalues(item);
		long result = database.insert(DB_TABLE, null, values);
		itemlog("insert", result, item);
		// Holds the new row id, or -1 when the insert failed.
		latestId = (int) result;
		return  result != -1;
	}
	public boolean update(int id, AuctionRecord item){
		if(!isOpen()) open();
		ContentValues contentvalues = toContentvalues(item);
		// Matches on the row key; the return is true only when at least one row changed.
		long result = database.update(DB_TABLE, contentvalues, KEY_ID + "=" + id, null);
		itemlog("update", id, item);
		latestId = id;
		return  result > 0;
	}
	/**
	 * Example: if item 42 is already stored in row 7, getId(42) gives 7 and row 7 is overwritten;
	 * otherwise a new row is added.
	 */
	public boolean updateOrInsert(AuctionRecord item) {
		boolean result;
		if(hasValue(Column.intItemId,item.itemId)){
			result = update(getId(item.itemId), item);
		} else { 
			result = insert(item);
		}
		return result;
	}

	public AuctionRecord getRecord(int id) {
		Cursor c = getCursor(id);
		AuctionRecord item = getRecord(c,id);
		// The cursor is closed here once the record is built, so callers never own it.
		if(c != null) c.close();
		return item;
	}
	public int getId(int itemId) {
		return getId(Column.intItemId, itemId);
	}
	/**
	 * A null cursor or a non-positive id yields a default record with id 0 and empty fields
	 * instead of an exception.
	 */
	private AuctionRecord getRecord(Cursor c, int keyid) {
		AuctionRecord item;
		if(c==null){
			Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)"
					, getClass().getSimpleName(),keyid));
			item = new AuctionRecord();
		} else if (keyid<=0){
			Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d"
					, getClass().getSimpleName(),keyid));
			item = new AuctionRecord();
		} else {
			item = new AuctionRecord(
					keyid
					,c.getInt(Column.intItemId.ordinal())
					,c.getString(Column.shopEmail.ordinal())
					,c.getString(Column.name.ordinal())
					,c.getString(Column.comment.ordinal())
					,c.getInt(Column.intStartingPrice.ordinal())
					,c.getInt(Column.intCurrentPrice.ordinal())
					,c.getInt(Column.intBuyoutPrice.ordinal())
					,UserUtils.toDateTime(c.getString(Column.startingDate.ordinal()))
					,UserUtils.toDateTime(c.getString(Column.dueDate.ordinal()))
					,UserUtils.toDateTime(c.getString(Column.buyoutDate.ordinal()))
					,c.getString(Column.bidderEmail.ordinal())
					,UserUtils.toBoolean(c.getInt(Column.isStarted.ordinal()))
					,UserUtils.toBoolean(c.getInt(Column.isEnded.ordinal()))
					);
		}

		return item;
	}
	public ArrayList<AuctionRecord> getList() {
		ArrayList<AuctionRecord> list = new ArrayList<AuctionRecord>(0);
		// Runs one query per stored id.
		for(int id:getIds()){
			list.add(getRecord(id));
		}
		return list;
	}
	public boolean showing = false;
	public void toLogCat(){
		ArrayList<AuctionRecord> list = getList();
		if(list.size()>=1) Log.i("DEBUG_JS", String.format("[AuctionDB] date, title, Auction, showing"));
		for (AuctionRecord item : list) {
			Log.i("DEBUG_JS", String.format("[%s] %s, %d"
					,this.getClass().getSimpleName()
					,item.name, item.itemId));
		}
	}
	@Override
	public void delete(int id) {
		// Read before deleting so the log line can still show the name and item id of the removed
		// row.
		AuctionRecord item = getRecord(id);
		super.delete(id);
		Log.i("DEBUG_JS", String.format("[%s.delete] [%d] %s, %d"
				, getClass().getSimpleName(), id, item.name, item.itemId));
	}
	public AuctionRecord getRecordByItemId(int itemId) {
		int id = getId(Column.intItemId, itemId);
		return getRecord(id);
	}
}
