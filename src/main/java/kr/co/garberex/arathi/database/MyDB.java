/*
 * Keeps the device user's own account in a single-row table. register inserts the record when the
 * table is empty and otherwise overwrites row id 1, and every getter reads its column from row id
 * 1. Records are written to columns by name but read back by enum ordinal, so the Column order
 * defines both the table layout handed to BaseDB and the cursor indexes.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserUtils;

public class MyDB extends BaseDB{
	private static MyDB instance = null;
	/**
	 * Column order matters: toStrs passes the names to BaseDB in this order and getRecord reads
	 * cursor fields by ordinal, so _id must stay first and reordering or inserting constants
	 * shifts every read.
	 */
	public static enum 	Column {_id, name, email, code, password, isAuthorized, regId;
	public static String[] toStrs(){String out[] = new String[values().length];
	for (int i=0; i<values().length; i++) out[i] = values()[i].toString();
	return out;}
	};
	private MyDB(Context context) {
		super(context, "MyDB", "MyListTable", Ver, Column.toStrs());
	}
	private static int Ver = 1;
	public boolean showing = false;
	/**
	 * The context from the first call is the one kept; later calls return the same instance
	 * whatever context they pass.
	 */
	public static MyDB getInstance(Context context) {
		if(instance==null) instance = new MyDB(context); 
		return instance;
	}
	/**
	 * Builds an instance outside the shared one, with the database name, table, version and
	 * columns chosen by the caller.
	 */
	public MyDB(Context context, String DBname, String DBtable, int DBversion,
			String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);
	}
	/**
	 * _id is left out so the database assigns it on insert and keeps it on update; authorized is
	 * put as a Boolean and read back as an int by getRecord.
	 */
	private ContentValues toContentvalues(MyRecord record){
		ContentValues values = new ContentValues();
		values.put(Column.name.toString(), record.name);
		values.put(Column.email.toString(), record.email);
		values.put(Column.code.toString(), record.code);
		values.put(Column.password.toString(), record.password);
		values.put(Column.isAuthorized.toString(), record.authorized);
		values.put(Column.regId.toString(), record.regId);
		return values;
	}
	/**
	 * A failed write (id -1) is always logged as an error; successes are logged only while showing
	 * is true, with the password printed as four asterisks.
	 */
	private void itemlog(String tag, long id, MyRecord record){
		if(id == -1){Log.e("DEBUG_JS", 
			String.format("[%s.%s] error.. %s", this.getClass().getSimpleName(), tag, record.name));
		}else if(showing){
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %s, %s, %s, authorized? %s", 
				this.getClass().getSimpleName(), tag, id, record.name, record.email, record.code, "****", Boolean.toString(record.authorized)));
		}
	}
	/**
	 * Returns false when the database reports -1 for the insert; that -1 is still copied into
	 * latestId.
	 */
	public boolean insert(MyRecord record){
		boolean result = true;
		if(getSize() >= 2) 
			new Exception(String.format("[%s.register] invalid size %d", this.getClass().getSimpleName(), getSize()));
		if(!isOpen()) open();
		ContentValues values = toContentvalues(record);
		long id = database.insert(DB_TABLE, null, values);
		itemlog("insert", id, record);
		latestId = (int) id;
		result = (id == -1) ? false : true;
		return result;
	}
	/**
	 * The result is false when no row matched id, since update reports the number of changed rows.
	 */
	public boolean update(int id, MyRecord record){
		boolean result = true;
		if(id != 1) 
			new Exception(String.format("[%s.register] invalid size %d", this.getClass().getSimpleName(), getSize()));
		if(!isOpen()) open();
		ContentValues values = toContentvalues(record);
		long uid = database.update(DB_TABLE, values, KEY_ID + "=" + id, null);
		itemlog("update", id, record);
		latestId = id;
		result = (uid <= 0) ? false : true;
		return result;
	}
	private MyRecord getRecord(int id){
		Cursor cursor = getCursor(id);
		MyRecord record = getRecord(cursor, id);
		if (cursor != null) cursor.close();
		return record;
	}
	/**
	 * A null cursor or a non-positive id yields a blank MyRecord (id 0, empty strings, authorized
	 * true) instead of null.
	 */
	private MyRecord getRecord(Cursor cursor, int id){
		MyRecord record = null;
		if(cursor==null) {
			Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)", getClass().getSimpleName(), id));
			record = new MyRecord();
		} else if(id<=0) {
			Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d", getClass().getSimpleName(), id));
			record = new MyRecord();
		} else{
			record = new MyRecord(id, cursor.getString(Column.name.ordinal()), cursor.getString(Column.email.ordinal()),
					cursor.getString(Column.code.ordinal()), cursor.getString(Column.password.ordinal()),
					UserUtils.toBoolean(cursor.getInt(Column.isAuthorized.ordinal())),
					cursor.getString(Column.regId.ordinal()));
		}
		return record;
	}
	public ArrayList<MyRecord> getList(){
		ArrayList<MyRecord> out = new ArrayList<MyRecord>(0);
		
		for(int id : getIds()) out.add(getRecord(id));
		
		return out;
	}
	
	public void toLogCat(){
		ArrayList<MyRecord> list = getList();
		if(list.size()>=1)
			Log.i("DEBUG_JS", String.format("[MyDB] "+"name, email, code, password, authorized, regId"));
		for(MyRecord record : list){
			Log.i("DEBUG_JS", String.format("[%s] %s, %s, %s, %s, %s, %s", getClass().getSimpleName(), 
				record.name, record.email, record.code, "****", Boolean.toString(record.authorized), record.regId));
		}
	}
	/**
	 * With 0 rows the record is inserted, and with 1 row it replaces row id 1; at 2 or more rows
	 * nothing is written.
	 */
	public void register(MyRecord record) {
		switch(getSize()){
		case 0: insert(record); break;
		case 1: update(1, record); break;
		default: new Exception(String.format("[%s.register] invalid size %d", this.getClass().getSimpleName(), getSize())); 
			break;
		}
	}
	public boolean registered(){
		return getSize() == 1 ? true : false;
	}
	public boolean authorized() {
		return getBoolean(Column.isAuthorized, 1);
	}
	/**
	 * When nothing is registered yet, getRegRecord gives a blank record, so this inserts an
	 * authorized record with empty fields.
	 */
	public void enableAuthorized() {
		MyRecord record = getRegRecord();
		record.authorized = true;
		register(record);
	}
	public MyRecord getRegRecord() {
		MyRecord record = null;
		if(!registered()){
			Log.i("DEBUG_JS", String.format("[%s] myDB is empty", this.getClass().getSimpleName()));
			record = new MyRecord();
		}else record = getRecord(1);
		return record;
	}
	public String getName(){
		return getString(Column.name, 1);
	}
	public String getEmail() {
		return getString(Column.email, 1);
	}
	public String getPassword(){
		return getString(Column.password, 1); 
	}
	/**
	 * Passwords of four or more characters keep their first character: "secret" becomes "s*****",
	 * "abc" becomes "***", and an empty password gives an empty string.
	 */
	public String  getPasswordAsterisk() {
		String out = "";
		int start = 0;
		if(getPassword().length()>=4){
			out = getPassword().substring(0, 1);
			start = 1;
		}
		for(int i=start; i<getPassword().length(); i++) out += "*";
		return out;
	}
	public String getRegId() {
		return getString(Column.regId, 1);
	}
	public String getCode(){
		return getString(Column.code, 1);
	}
	
}
