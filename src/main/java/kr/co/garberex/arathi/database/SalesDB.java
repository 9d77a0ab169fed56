/*
 * Keeps sales rows (item id, provider and consumer email, date and comment) in a SQLite table
 * through BaseDB, normally reached through a shared instance. A sale is identified by its item id
 * together with its consumer email: updateOrInsert and delete(SalesRecord) look that pair up and
 * act on the matching row id. Dates are written as text with UserUtils.toStr and parsed back with
 * UserUtils.toDateTime. delete(int) is overridden to read the row before removing it so the log
 * can show it, and every deletion in this class goes through it.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserUtils;



public class SalesDB extends BaseDB{

	/**
	 * Ordinals double as cursor indexes in getRecord, so the declaration order must match the
	 * table's column order.
	 */
	public static enum Column{
		   _id
		,intItemId
		,providerEmail
	    ,consumerEmail	
	    ,date        	
	    ,comment			
	    ;
		public static String[] toStrs(){
			String[] columns = new String[Column.values().length];
			for(int i = 0; i< Column.values().length; i++)
				columns[i] = Column.values()[i].toString();		
			return columns;
		}
	};		
 
	private static int Ver = 1;
	private static SalesDB instance = null;	
	private SalesDB(Context context) { 
		super(context, 
			"SalesDB", 
			"SalesListTable", 
			Ver, 
			Column.toStrs()					
		) ;
	}

	/**
	 * Lets a caller open a SalesDB over another database or table name, separate from the shared
	 * instance.
	 */
	public SalesDB(Context context, String DBname, String DBtable, int DBversion,
			String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);		
	}

	public static SalesDB getInstance(Context context){
		if (instance == null){
			instance = new SalesDB(context);
		}
		return instance;
	}
	
	/**
	 * _id is left to the database, and the date is stored as the string UserUtils.toStr produces.
	 */
	private ContentValues toContentvalues(SalesRecord item) {
		ContentValues cv = new ContentValues();
		cv.put(Column.intItemId.toString()    ,item.itemId);
		cv.put(Column.providerEmail.toString(),item.providerEmail);
		cv.put(Column.consumerEmail.toString(),item.consumerEmail);
		cv.put(Column.date.toString() 		, UserUtils.toStr(item.date));
		cv.put(Column.comment.toString()     , item.comment);
		return cv;
	}
	
	private void itemlog(String action, long result, SalesRecord item) {
		if (result == -1)
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %d" 
					, this.getClass().getSimpleName(), action, item.itemId));
		else if (showing)
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %d, %s, %s, %s, %s" 
					, this.getClass().getSimpleName(), action, result
					, item.itemId
					, item.providerEmail, item.consumerEmail 
					, UserUtils.toStrSimple(item.date), item.comment));		
	}

    /**
     * latestId receives the new row id, or -1 when the insert fails.
     */
    public boolean insert(SalesRecord item){
    	if (isOpen() ==  false)open();
    	ContentValues cv = toContentvalues(item);
		long result = database.insert(DB_TABLE, null, cv);

		itemlog("insert", result, item);

		latestId = (int)result;
		return result != -1;
	}

	/**
	 * Returns true only when a row with KEY_ID equal to id changed; latestId is set to id either
	 * way.
	 */
	public boolean update(int id, SalesRecord item) {
    	if (isOpen() ==  false)open();
    	ContentValues cv = toContentvalues(item);
		long result = database.update(DB_TABLE, cv, KEY_ID + "=" + id, null);
		
		itemlog("update", id, item);
    	latestId = id;
		return result > 0;
	}

	/**
	 * E.g. item 5 bought by "c@x" already stored as row 12 becomes update(12, item); with no such
	 * pair a new row is inserted.
	 */
	public boolean updateOrInsert(SalesRecord item) {
		boolean result = false;
		if (hasValue(Column.intItemId, item.itemId, Column.consumerEmail, item.consumerEmail) ){
			int id = 	getId(Column.intItemId, item.itemId, Column.consumerEmail, item.consumerEmail);
    		result = update(id, item);
    	}
    	else{
    		result = insert(item);
    	}
		return result;
	}
	
	/**
	 * If no row has this item id and consumer email, an error is logged and nothing is deleted.
	 */
	public void delete(SalesRecord item) {
		if (hasValue(Column.intItemId, item.itemId, Column.consumerEmail, item.consumerEmail) ){
			int id = 	getId(Column.intItemId, item.itemId, Column.consumerEmail, item.consumerEmail);
			Log.i("DEBUG_JS", String.format("[%s.delete] %d, consumer %s"
				  , this.getClass().getSimpleName(), item.itemId, item.consumerEmail));	
			delete(id);
		}
		else{
			Log.e("DEBUG_JS", String.format("[%s.delete] itemId %d, consumerEmail %s, not found"
					  , this.getClass().getSimpleName(), item.itemId, item.consumerEmail));				
		}		
	}

	/**
	 * Removes every row for the item, whatever its consumer.
	 */
	public void deleteItems(int itemId){
		for(int id : getIds(Column.intItemId, itemId)){
			delete(id);
		}
	}
	
	public SalesRecord getRecord(int id) {
		Cursor cursor = null;
		cursor = getCursor(id);
		SalesRecord result = getRecord(cursor, id);
		if (cursor != null) cursor.close();
		return result;
	}

	/**
	 * A null cursor or an id of 0 or below gives a default record whose date is the moment it was
	 * built, not a stored value.
	 */
	private SalesRecord getRecord(Cursor cursor, int id) {
		SalesRecord result = null;
		if (cursor == null) {
			Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)",getClass().getSimpleName(),id));
			result = new SalesRecord();
		} else if (id <= 0) {
			Log.w("DEBUG_JS",String.format("[%s.getRecord] id = %d", getClass().getSimpleName(), id));
			result = new SalesRecord();
		} else {
			result = new SalesRecord(
				  id
				, cursor.getInt(Column.intItemId.ordinal())
				, cursor.getString(Column.providerEmail.ordinal())
				, cursor.getString(Column.consumerEmail.ordinal())		
				, UserUtils.toDateTime(cursor.getString(Column.date.ordinal()))
				, cursor.getString(Column.comment.ordinal())
			);
		}
		return result;
	}

	/**
	 * Runs one query per stored id, each cursor closed by getRecord(int).
	 */
	public ArrayList<SalesRecord> getList() {
		ArrayList<SalesRecord> result = new ArrayList<SalesRecord>(0);
		for(int id: getIds()){
			result.add(getRecord(id));
		}
    	return result;
	}

	public void toLogCat() {
		ArrayList<SalesRecord> list = getList();
		if (list.size() >= 1)
			Log.i("DEBUG_JS",String.format("[DefaultDB] date, title, Default, showing"));
		for(SalesRecord d : list){
			Log.i("DEBUG_JS",String.format("[%s] %d, %s, %s, %s, %s"
					, this.getClass().getSimpleName()
				   ,d.itemId, d.providerEmail, d.consumerEmail, UserUtils.toStrSimple(d.date), d.comment));
		}	
	}

	/**
	 * Keeps only rows whose item id appears in items; e.g. items [3, 5] with rows for items 3, 4
	 * and 5 deletes the row for item 4.
	 */
	public void checkAndDelete(ArrayList<Integer> items) {
		int itemId;
		for(int id: getIds()){
			itemId = getInt(Column.intItemId, id);
			if(items.contains(itemId) == false){
				delete(id);
			}
		}
	}
	
    @Override
	public void delete(int id){
    	SalesRecord item = getRecord(id);
    	super.delete(id);
    	if (showing) 
    		Log.i("DEBUG_JS", String.format("[%s] [%d] is deleted, %s, %s"
    		, this.getClass().getSimpleName(), id, item.consumerEmail, item.comment ));	    
    }

	public ArrayList<String> getConsumerEmails(int itemId){
		 return getStrings(Column.consumerEmail, Column.intItemId, itemId);
	}
}
