/*
 * Stores recommendation rows (shop email, customer email and one item id per row) in a SQLite
 * table through BaseDB, reached through a lazily created shared instance. Writes turn a
 * RecommRecord_new into ContentValues and call the database's insert or update, recording the
 * affected row id in latestId. Reads fetch one cursor per id and pull columns by the Column enum's
 * ordinal, so they rely on the cursor's columns coming back in Column order. updateORinsert
 * chooses between update and insert by first looking up a column value, and create replaces the
 * whole table with a list.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class RecommDB_new extends BaseDB{
	
	public final static int EmptyId = 0;
	
	/**
	 * Declaration order fixes both the column names handed to BaseDB and the cursor indexes
	 * getRecord reads by ordinal, so reordering or inserting a constant shifts every read.
	 */
	public static enum Column{
		  _id
		, shopEmail  
		, customerEmail
		, intItemId
		;	
		/**
		 * Builds the names in declaration order, giving {"_id", "shopEmail", "customerEmail",
		 * "intItemId"}.
		 */
		public static String[] toStrs(){
			String[] columns = new String[Column.values().length];
			for(int i = 0; i< RecommDB_new.Column.values().length; i++)
				columns[i] = RecommDB_new.Column.values()[i].toString();		
			return columns;
		}
	};	
	
	/**
	 * When true, successful inserts and updates are logged at info level; failures are logged
	 * whether or not this is set.
	 */
	public boolean showing = false;
	
	
	private RecommDB_new(Context context, String DBname, String DBtable, int DBversion, String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);
	}
	
	public static RecommDB_new instance = null;
	
	/**
	 * Only the first call's context is used to build the instance; later calls return that same
	 * object and ignore their argument.
	 */
	public static RecommDB_new getInstance(Context context){
		if (instance == null){
			instance = new RecommDB_new(context);
		}		
		return instance;
	}
	
	private RecommDB_new(Context context) {
		this(context,
    		"RecommDB",	
    		"RecommTable",	
    		1,
    		RecommDB_new.Column.toStrs()
		);
	}
	
	/**
	 * _id is not written, so the database assigns it on insert and leaves it unchanged on update.
	 */
	private ContentValues toContentvalues(RecommRecord_new item) {
		ContentValues cv = new ContentValues();
		cv.put(RecommDB_new.Column.shopEmail.toString()    , item.shopEmail);
		cv.put(RecommDB_new.Column.customerEmail.toString(), item.customerEmail);
		cv.put(RecommDB_new.Column.intItemId.toString()    , item.itemId);
		return cv;		
	}

	/**
	 * Opens the database on first use; insert returns the new row id or -1, and latestId keeps
	 * that value cast to int, so it is -1 after a failed insert.
	 */
	public boolean insert(RecommRecord_new item){
    	if (isOpen() ==  false)open();
    	ContentValues cv = toContentvalues(item);
    	long result = database.insert(DB_TABLE, null, cv);
    	
    	itemlog("insert", result, item);
    	latestId = (int)result;
    	return (result != -1);
	}
	
	/**
	 * Matches on KEY_ID only and reports success when at least one row changed; latestId becomes
	 * id even if no row matched.
	 */
	public boolean update(int id, RecommRecord_new item) {
    	if (isOpen() ==  false)open();
    	ContentValues cv = toContentvalues(item);
		long result = database.update(DB_TABLE, cv, KEY_ID + "=" + id, null);
		
		itemlog("update", id, item);
    	latestId = id;
		return result > 0;
	}
	
	private void itemlog(String action, long result, RecommRecord_new item) {
		if (result == -1)
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %d" 
					, this.getClass().getSimpleName(), action, item.itemId));
		else if (showing)
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %s, %d" 
					 , this.getClass().getSimpleName(), action, result
					 , item.shopEmail, item.customerEmail, item.itemId));		
	}

	/**
	 * candi_col and candi_val identify an existing row, e.g. (Column.customerEmail, "a@b"): if a
	 * row has that value, the id returned by getId is updated; otherwise a new row is inserted.
	 */
	public boolean updateORinsert(RecommRecord_new item, Enum<?> candi_col, String candi_val ){
		boolean result = false;
		if (hasValue(candi_col, candi_val) ){
			int id = 	getId(candi_col, candi_val);
    		result = update(id, item);
    	}
    	else{
    		result = insert(item);
    	}		
		return result;
	}
	
	/**
	 * Clears the table only when it holds rows, then inserts each record; an empty list just logs
	 * a warning and leaves the table empty.
	 */
	public void create(ArrayList<RecommRecord_new> recommList) {
		if (isEmpty() == false) deleteDB();
		if (recommList.size()<=0) Log.i("DEBUG_JS",String.format("*Warning [RecommDB.create] list.size = 0"));
		for(RecommRecord_new recomm : recommList){
			insert(recomm);
		}
	}

	public RecommRecord_new getRecord(int id) {
		Cursor cursor = null;
		cursor = getCursor(id);
		RecommRecord_new result = getRecord(cursor, id);
		if (cursor != null) cursor.close();
		return result;
	}
	
	/**
	 * A null cursor yields a default record (_id 0, empty strings, itemId 0) instead of null;
	 * otherwise _id is taken from the requested id, not read from the cursor.
	 */
	private RecommRecord_new getRecord(Cursor cursor, int id) {
		RecommRecord_new item;
		if (cursor == null) { 
			Log.i("DEBUG_JS",String.format("**Error [RecommDB.getItemRecord] cursor = null (id %d)", id));
			item = new RecommRecord_new();
		}
		else{
			item = new RecommRecord_new(
					  id
					, cursor.getString(RecommDB_new.Column.shopEmail.ordinal())
					, cursor.getString(RecommDB_new.Column.customerEmail.ordinal())
					, cursor.getInt(RecommDB_new.Column.intItemId.ordinal())
			);
		}
		return item;
	}
	
	public ArrayList<RecommRecord_new> getRecords() {
		return getRecords(getIds());
	}

	/**
	 * An empty id list returns an empty list; each id runs its own query.
	 */
	public ArrayList<RecommRecord_new> getRecords(ArrayList<Integer> ids) {	
		ArrayList<RecommRecord_new> result = new ArrayList<RecommRecord_new>(0);
		if (ids.size()>0){
			Cursor cursor = null;
			for(int id : ids){
				cursor = getCursor(id);
				result.add(getRecord(cursor, id));
				// each id gets its own cursor, so close every one
				if (cursor != null) cursor.close();
			}			
		}
    	return result;
	}
	
	
	/**
	 * The header line is logged only when there is at least one record.
	 */
	public void toLogCat() {
		ArrayList<RecommRecord_new> list = getRecords();
		if (list.size() >= 1)
			Log.i("DEBUG_JS",String.format("[RecommDB] id, shopEmail, customerEmail, itemId"));
		for(RecommRecord_new r : list){
			Log.i("DEBUG_JS",String.format("[RecommDB] recommDB[%d] %s, %s, %d", r._id, r.shopEmail,r.customerEmail,r.itemId));
		}		
	}
}
