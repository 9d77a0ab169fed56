/*
 * Singleton table of catalog shops on top of BaseDB, with one row per shop. Records are written
 * through toContentvalues and read back by getRecord, which indexes cursor columns by Column
 * ordinal, so the enum order must match the column array given to BaseDB. updateOrInsert treats
 * email as the natural key, and create replaces every row. The deprecated methods treat row 1 as
 * the single registered user.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserUtils;

public class CatalogShopDB extends BaseDB {
	/**
	 * Declaration order sets both the column list passed to BaseDB and the cursor index used in
	 * getRecord, so reordering or inserting a constant shifts both.
	 */
	public enum Column {
		_id, name, email, code, regID, level, isShowing, isNotifying;

		/**
		 * Builds the column names in declaration order, for example index 0 is "_id" and index 7
		 * is "isNotifying".
		 */
		public static String[] toStrs() {
			String[] columns = new String[values().length];
			for (int i = 0; i < values().length; i++) {
				columns[i] = values()[i].toString();
			}
			return columns;
		}
	}

	private static int Ver = 2;
	private static CatalogShopDB instance = null;
	/**
	 * Created lazily. The instance keeps the context from the first call, and contexts passed on
	 * later calls are ignored.
	 */
	public static CatalogShopDB getInstance(Context context) {
		if (instance == null) {
			instance = new CatalogShopDB(context);
		}
		return instance;
	}
	private CatalogShopDB(Context context) {
		super(context, "CatalogDB", "CatalogListTable", Ver, Column.toStrs());
	}
	@Override
    public void delete(int id) {
        // Name and email are read before super.delete so that the log can still show them once the
        // row is gone.
        String name = getString(Column.name, id);
        String email = getString(Column.email, id);
        super.delete(id);

        Log.i("DEBUG_JS", String.format("[%s] DB[%d] %s, %s, is deleted", getClass().getSimpleName(), id, name, email));
    }

	private ContentValues toContentvalues(CatalogShopRecord shop) {
		ContentValues contentvalues = new ContentValues();

		contentvalues.put(Column.name.toString(), shop.name);
		contentvalues.put(Column.email.toString(), shop.email);
		contentvalues.put(Column.code.toString(), shop.code);
		contentvalues.put(Column.regID.toString(), shop.regID);
		// The level is stored as its enum name so that getRecord can restore it with valueOf.
		contentvalues.put(Column.level.toString(), shop.level.toString());
		// Booleans are stored as SQLite integers 1/0 and are read back with getInt and
		// UserUtils.toBoolean.
		contentvalues.put(Column.isShowing.toString(), shop.showing);
		contentvalues.put(Column.isNotifying.toString(), shop.notifying);

		return contentvalues;
	}
	private void itemlog(String operation, long result, CatalogShopRecord record) {
		// -1 is SQLiteDatabase's failure value. Success lines are logged only when the inherited
		// showing flag is set.
		if (result == -1) {
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", getClass().getSimpleName(), operation, record.name));
		}
		else if (showing) {
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %s, %s, %s", getClass().getSimpleName(), operation, result, record.name, record.email, record.code, record.level.toString()));
		}
	}
    public boolean insert(CatalogShopRecord record) {
        if(!isOpen()) open();
        ContentValues contentvalues = toContentvalues(record);
		long result = database.insert(DB_TABLE, null, contentvalues);
        itemlog("insert", result, record);
        // latestId becomes the new row id, or -1 if the insert failed.
        latestId = (int)result;
		return result != -1;
    }
    public boolean update(int id, CatalogShopRecord record) {
        if(!isOpen()) open();
        ContentValues contentvalues = toContentvalues(record);
		long result = database.update(DB_TABLE, contentvalues, KEY_ID + "=" + id, null);
		itemlog("update", id, record);
		latestId = id;
		// True only if at least one row with this id was changed.
		return result > 0;
    }
	public boolean updateOrInsert(CatalogShopRecord record) {
		boolean result;
		// An existing row with the same email is overwritten in place; otherwise a new row is
		// added.
		if (hasValue(Column.email, record.email)) {
			result = update(getId(Column.email, record.email), record);
		}
		else {
			result = insert(record);
		}
        return result;
	}
	@Deprecated
	public boolean register(CatalogShopRecord record) {
		if (!isOpen()) open();
		//현재 1행에만 Current User가 있음
		boolean result = false;
		Cursor cursor = null;

		try {
			// Looks only at row id 1. A count of 0 inserts, 1 updates row 1, and any other count
			// is just logged and returns false.
			cursor = database.query(DB_TABLE, columns, KEY_ID + "=" + 1, null, null, null, null);
			switch (cursor.getCount()) {
				case 0: result = insert(record); break;
				case 1: result = update(1, record); break;
				default:
					if (showing) Log.w("DEBUG_JS", String.format("[ShopDB.register] count = %d, expected = 1", cursor.getCount()));
					break;
			}
		}
		catch (SQLException e) {
			Log.i("DEBUG_JS", String.format("[ShopDB.register] fail to load cursor"));
		}
		finally {
			if (cursor != null) cursor.close();
		}
		return result;
	}

	@Deprecated
	public boolean isRegistered() {
		// Throws when there is more than one row, and returns true only for exactly one row.
		if (getSize() > 1) throw new RuntimeException(String.format("[Error:ShopDB.isRegister] expected size = 1, but size > %d", getSize()));
		return getSize() == 1;
	}

	@Deprecated
	public String getName() {
		// Called only for its exception on multiple rows; its return value is ignored.
		isRegistered(); //if not, exception..
		return getString(Column.name, 1);
	}

	@Deprecated
	public String getName(String email) {
		if (!isOpen()) open();
		ArrayList<Integer> ids = getIds(Column.email, email);
		String result = Empty.string;
		// No match gives an empty string. Several matches are logged and also give an empty
		// string.
		switch (ids.size()) {
			case 0: result = Empty.string; break;
			case 1: result = getString(Column.name, ids.get(0)); break;
			default: Log.e("DEBUG_JS", String.format("[CustomerDB.getName] multiple emails %s exists", email)); break;
		}
		return result;
	}
	public CatalogShopRecord getByCode(String shopCode) {
		CatalogShopRecord record;
		ArrayList<Integer> ids = getIds(Column.code, shopCode);
		// The code must match exactly one row. Zero matches or duplicates both return a default
		// record with id 0.
		if (ids.size() != 1) {
			Log.w("DEBUG_JS", String.format("[ShopDB.get] shopcode %s, found %d", shopCode, ids.size()));
			record = new CatalogShopRecord();
		} else {
			record = getRecord(ids.get(0));
		}
		return record;
	}

	public CatalogShopRecord getRecord(int id) {
		Cursor cursor = getCursor(id);
		CatalogShopRecord record = getRecord(cursor, id);
		// The single-row cursor is closed here because the private overload leaves closing to its
		// caller.
		if (cursor != null) cursor.close(); //fetch용 cursor는 종료해야 한다
		return record;
	}
	//반환된 record는 cursor를 종료하지는 않는다, 호출자가 종료해야 한다
	private CatalogShopRecord getRecord(Cursor cursor, int id) {
    	CatalogShopRecord record;
		// A null cursor or a non-positive id yields a default record instead of reading columns.
		if (cursor == null) {
			Log.e("DEBUG_JS", String.format("[CatalogRecord.getRecord] cursor = null (id %d)", id));
			record = new CatalogShopRecord();
		} else if (id <= 0) {
			Log.w("DEBUG_JS", String.format("[CatalogRecord.getRecord] id = %d", id));
			record = new CatalogShopRecord();
		} else {
            // Reads by ordinal, for example name at index 1, level at 5 and isNotifying at 7.
            record = new CatalogShopRecord(id, cursor.getString(Column.name.ordinal()),
                    cursor.getString(Column.email.ordinal()),
                    cursor.getString(Column.code.ordinal()),
                    cursor.getString(Column.regID.ordinal()),
                    UserGlobal.UserLevel.valueOf(cursor.getString(Column.level.ordinal())),
                    UserUtils.toBoolean(cursor.getInt(Column.isShowing.ordinal())),
                    UserUtils.toBoolean(cursor.getInt(Column.isNotifying.ordinal())));
        }
		return record;
	}

	public CatalogShopRecord getRecord(String email) {
		int shopDBid = getId(ShopDB.Column.email, email);
		return getRecord(shopDBid);
	}

	@Deprecated
	public CatalogShopRecord getRegRecord() {
		isRegistered(); //throw exception if not registered..
		return getRecord(1);
	}
	//기존 DB는 버리고, 새로 만든다
	public void create(ArrayList<CatalogShopRecord> shopList) {
		// Existing rows are dropped before inserting. An empty list leaves the table empty and
		// logs a warning.
		if (!isEmpty()) {
			deleteDB();
		}

		if (shopList.size() <= 0) {
			Log.w("DEBUG_JS", String.format("[ShopDB.create] list.size = 0"));
		}
		for (CatalogShopRecord shop : shopList) {
			insert(shop);
		}
	}

	/**
	 * Issues one getRecord per id, and each call opens and closes its own cursor.
	 */
	public ArrayList<CatalogShopRecord> getList() {
		ArrayList<CatalogShopRecord> result = new ArrayList<>(0);

		ArrayList<Integer> ids = getIds();
		for (int id : ids) {
			result.add(getRecord(id));
		}

		return result;
	}
    public void toLogCat(String caller) {
        ArrayList<CatalogShopRecord> shopList = getList();
        if (shopList.size() >= 1) Log.i("DEBUG_JS", String.format("[ShopDB] name, email, domain, address, regID, code, password, notification, level, showing?"));
        for (CatalogShopRecord record : shopList) {
        	// Only the first six characters of regID are logged. Math.min keeps shorter ids from
        	// making substring throw.
        	Log.i("DEBUG_JS", String.format("[ShopDB] %s, %s, %s.., %s, %s, %s", record.name, record.email, record.regID.substring(0, Math.min(6, record.regID.length())), record.code, record.level.toString(), Boolean.toString(record.showing)));
        }
    }
}
