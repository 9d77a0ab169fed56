/*
 * Stores template records in a local table through BaseDB, with a single shared instance per
 * process. Writes open the database on demand and record the affected row id in latestId.
 * updateOrInsert looks up an existing row by item id, updates it if found and inserts otherwise.
 * Reads go through a cursor for each id.
 */
package kr.co.garberex.arathi.template;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.database.BaseDB;

public class TemplateDB extends BaseDB {
	/**
	 * Created on the first getInstance call and then reused, so later contexts passed to
	 * getInstance are ignored.
	 */
	private static TemplateDB instance = null;
	private static int Ver = 1;
	
	public enum Column {
		_id, intItemId, date, title, Template, isChecked, shopEmail, customerEmail, directActivity;
		/**
		 * Returns the enum constant names in declaration order, which become the table's column
		 * names.
		 */
		public static String[] toStrs() {
			String[] columns = new String[(Column.values()).length];
			for ( int i = 0; i < Column.values().length; i++ ) {
				columns[i] = Column.values()[i].toString();
			}
			return columns;
		}
	}

	private TemplateDB(Context context) {
		super(context, "TemplateDB", "TemplateListTable", Ver, Column.toStrs());
	}
	public TemplateDB(Context context, String DBname, String DBtable, int DBversion, String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);
	}
	/**
	 * The first caller's context builds the instance with the fixed database name, table name and
	 * version.
	 */
	public static TemplateDB getInstance(Context context) {
		if ( instance == null ) {
			instance = new TemplateDB(context);
		}
		return instance;
	}
	private ContentValues toContentvalues(TemplateRecord Template) {
		ContentValues contentvalues = new ContentValues();

		return contentvalues;
	}
	private void itemlog(String act, long id, TemplateRecord notice) {
	}
	public boolean insert(TemplateRecord notice) {
		// Opens the database lazily, so callers need not open it before writing.
		if ( !isOpen() ) open();
		ContentValues contentvalues = toContentvalues(notice);
		long r = database.insert(DB_TABLE, null, contentvalues);
		itemlog("insert", r, notice);
		
		// The insert result is -1 on failure, so latestId can become -1 and the method then
		// returns false.
		latestId = (int)r;
		return (r != -1);
	}
	public boolean update(int _id, TemplateRecord notice) {
		if ( !isOpen() ) open();
		ContentValues contentvalues = toContentvalues(notice);		
		// The where clause matches the single row whose key equals _id, and the result is the
		// number of rows changed.
		long r = database.update(DB_TABLE, contentvalues, KEY_ID + "=" + _id, null);
		itemlog("update", _id, notice);
		
		// latestId is set to the requested id even if no row was changed.
		latestId = _id;
		return (r > 0);
	}
	public boolean updateOrInsert(TemplateRecord TemplateNotice) {
		boolean r;
		// The item id chooses the path: an existing row with the same intItemId is updated by its
		// row id, otherwise a new row is inserted.
		if (hasValue(Column.intItemId, TemplateNotice.itemId)) {
			r = update(getId(Column.intItemId, TemplateNotice.itemId), TemplateNotice);
		} else {
			r = insert(TemplateNotice);
		}
		return r;
	}
	public TemplateRecord getRecord(int _id) {
		Cursor cursor = getCursor(_id); 
		TemplateRecord record = getRecord(cursor, _id);
		// The cursor is closed here after the private overload has read from it.
		if (cursor != null) cursor.close();
		return record;
	}
	private TemplateRecord getRecord(Cursor cursor, int _id) {
		if ( cursor == null ) {
			Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)", 
							getClass().getSimpleName(), _id));
			return new TemplateRecord();
		}

		// An id of zero or less produces an empty record plus a warning log instead of a lookup.
		if ( _id <= 0 ) {
			Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d", 
							getClass().getSimpleName(), _id));
			return new TemplateRecord();
		}

		TemplateRecord noticeRecord = null;
		return noticeRecord;
	}
	public ArrayList<TemplateRecord> getList() {
		ArrayList<TemplateRecord> list = new ArrayList<TemplateRecord>(0);
		ArrayList<Integer> idlist = getIds();
		// Each id gets its own getRecord call, so every record opens and closes its own cursor.
		for (int _id : idlist ) {
			list.add(getRecord(_id));
		}
		return list;
	}
	public void toLogCat() {
		ArrayList<TemplateRecord> list = getList();
		// Logs a header line only when at least one record exists.
		if(list.size() >= 1) { Log.i("DEBUG_JS", String.format("[TemplateDB] date, title, Template, showing")); }
	}
}
