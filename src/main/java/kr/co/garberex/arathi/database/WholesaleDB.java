/*
 * Stores wholesaler records in one table through UserDB, following ShopDB but with no password
 * column and with the seller code kept as text. toContentvalues writes fields by Column name and
 * getRecord reads them back by Column ordinal, so the enum order is the shared schema. Writes
 * update latestId, and updateOrInsert matches existing rows by code rather than email. Failed
 * lookups return an empty WholesaleRecord instead of null.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserGraphics;
import kr.co.garberex.arathi.common.UserUtils;

/*
 * 설명 : 도매 database
 */
public class WholesaleDB extends UserDB {

	/**
	 * Passed to UserDB as the database version.
	 */
	private static int Ver = 1;
	private static WholesaleDB instance = null;

	// Singleton
	public static WholesaleDB getInstance(Context context) {
		if (instance == null) {
			instance = new WholesaleDB(context);
		}
		return instance;
	}

	// Constructor
	private WholesaleDB(Context context) {
		super(context, "WholesaleDB", "WholesaleListTable", Ver, Column.toStrs());
	}

	/**
	 * Ordinals 0 to 11 are the cursor indices getRecord reads, so reordering or inserting a
	 * constant shifts every read.
	 */
	public enum Column { _id, 
		name, email, domain, address, code, regId, imageIcon, simple_notice, 
		level, isShowing, isNotifying;


		public static String[] toStrs() {
			String[] columns = new String[Column.values().length];
			for (int i = 0; i < Column.values().length; i++){
				columns[i] = Column.values()[i].toString();
			}
			return columns;
		}
	}

	// ====================================
	// CUD (Create,Update,Destroy)
	// ====================================
	@Override
	public void delete(int id) {
		String name, email;

		// Captured before deletion, because the row is gone afterwards; unlike ShopDB, this log
		// line is not gated by showing.
		name = this.getString(Column.name, id);
		email = this.getString(Column.email, id);

		super.delete(id);

		Log.i("DEBUG_JS", String.format
				("[%s] DB[%d] %s, %s, is deleted", this.getClass().getSimpleName(), id, name, email));
	}

	/** ContentValues 타입으로 변환 */
	private ContentValues toContentvalues(WholesaleRecord Wholesale) {
		// _id is not put, so the database assigns it on insert and update keeps the existing id.
		ContentValues Contentvalues = new ContentValues();
		Contentvalues.put(Column.name.toString(), Wholesale.name);
		Contentvalues.put(Column.email.toString(), Wholesale.email);
		Contentvalues.put(Column.domain.toString(), Wholesale.domain);
		Contentvalues.put(Column.address.toString(), Wholesale.address);
		Contentvalues.put(Column.code.toString(), Wholesale.code);
		Contentvalues.put(Column.regId.toString(), Wholesale.regId);

		Contentvalues.put(Column.imageIcon.toString(), UserGraphics.toByte(Wholesale.icon));
		Contentvalues.put(Column.simple_notice.toString(), Wholesale.simpleNotice);
		// The level is saved as text and parsed with UserLevel.valueOf on read; text that is not a
		// constant name makes that read throw IllegalArgumentException.
		Contentvalues.put(Column.level.toString(), Wholesale.level.toString());
		Contentvalues.put(Column.isShowing.toString(), Wholesale.showing);
		Contentvalues.put(Column.isNotifying.toString(), Wholesale.notifying);
		return Contentvalues;
	}

	/**
	 * result is the new row id on insert and the given column id on update. A value of -1 always
	 * logs an error.
	 */
	private void itemlog(String method, long result, WholesaleRecord item) {
		if (result == -1) {
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", 
					this.getClass().getSimpleName(), method, item.name));
		} 
		else if (showing) {
			// code is a String here, so the format uses %s for it.
			Log.i("DEBUG_JS", String.format("[%s.%s] WholesaleDB[%d] %s, %s, %s, %s", 
					this.getClass().getSimpleName(), method, result, item.name, item.email, item.code, item.level.toString()));
		}
	}

	/** 삽입 */
	public boolean insert(WholesaleRecord Wholesale) {
		// There is no level check here, unlike ShopDB.insert, so records of any level are written.
		if (!this.isOpen())
			this.open();

			ContentValues contentvalues = toContentvalues(Wholesale);
			long result;
			result = database.insert(DB_TABLE, null, contentvalues);

			itemlog("insert", result, Wholesale);
			// latestId becomes the new row id, or -1 when the insert failed.
			latestId = (int) result;
			return (result != -1) ? true : false;
	}

	/** 수정 */
	public boolean update(int column_id, WholesaleRecord Wholesale) {
		if (!this.isOpen())
			this.open();

			ContentValues Contentvalues = toContentvalues(Wholesale);

			long result;
			// Returns true only when at least one row with this KEY_ID changed.
			result = database.update(DB_TABLE, Contentvalues, KEY_ID + "=" + column_id, null);

			// Passing column_id means itemlog's error branch runs only for an id of -1.
			itemlog("update", column_id, Wholesale);
			latestId = column_id; // 중요!!!

			return (result > 0) ? true : false;
	}

	/** 수정 */
	public boolean updateOrInsert(WholesaleRecord record) {
        boolean result;

        // The code is the match key: a record whose code, e.g. "0301", is already stored
        // overwrites that row, otherwise a new row is added. latestId is left as insert or update
        // set it.
        if (hasValue(Column.code, record.code)) {
            int columnId = getId(Column.code, record.code);
            result = update(columnId, record);
        } else {
            result = insert(record);
        }

		return result;
	}


	// ====================================
	// R (Read)
	// ====================================
	/** WholesaleCode로 돌려보냄 */
	public WholesaleRecord getByCode(int WholesaleCode) {
		// Stored codes are text padded to four digits (WholesaleRecord), so the argument is padded
		// the same way, e.g. 301 matches "0301".
		ArrayList<Integer> rows =  getIds(Column.code, UserUtils.to4DStr(WholesaleCode));
		if (rows.size() != 1) {
			Log.w("DEBUG_JS", String.format
					("[%s.get] Wholesalecode %d, found %d", this.getClass().getSimpleName(), WholesaleCode, rows.size()));
			return new WholesaleRecord();
		} else {
			return getRecord(rows.get(0));
		}
	}


	/** column_id로 돌려보냄 */
	@Override
	public WholesaleRecord getRecord(int column_id) {
		// The cursor is closed after the record is built; a null cursor goes on to the overload,
		// which returns an empty record.
		Cursor cursor = this.getCursor(column_id);
		WholesaleRecord Wholesale = getRecord(cursor, column_id);
		if (cursor != null) cursor.close();
		return Wholesale;
	}

	/** DB에 있는 Wholesale 정보를 검색해서  */
	private WholesaleRecord getRecord(Cursor cursor, int column_id) {
		WholesaleRecord Wholesale;

		if (cursor == null) {
			Wholesale = new WholesaleRecord();
			Log.e("DEBUG_JS", String.format
					("[%s.getRecord] cursor = null (id %d)", this.getClass().getSimpleName(), column_id));
			return Wholesale;
		} else if (column_id <= 0) {
			Wholesale = new WholesaleRecord();
			Log.w("DEBUG_JS", String.format
					("[%s.getRecord] id = %d", this.getClass().getSimpleName(), column_id));
			return Wholesale;
		} else {
			// The simple_notice value goes into the constructor's simpleNotice parameter.
			Wholesale = new WholesaleRecord(
					column_id, // column_id
					cursor.getString(Column.name.ordinal()), 
					cursor.getString(Column.email.ordinal()), 
					cursor.getString(Column.domain.ordinal()), 
					cursor.getString(Column.address.ordinal()), 
					cursor.getString(Column.code.ordinal()), 
					cursor.getString(Column.regId.ordinal()), 
					UserGraphics.toBitmap(cursor.getBlob(Column.imageIcon.ordinal())), 
					cursor.getString(Column.simple_notice.ordinal()), 
					UserGlobal.UserLevel.valueOf(cursor.getString(Column.level.ordinal())),
					UserUtils.toBoolean(cursor.getInt(Column.isShowing.ordinal())),
					UserUtils.toBoolean(cursor.getInt(Column.isNotifying.ordinal()))
					);
		}

		return Wholesale;
	}


	public WholesaleRecord getRecord(String email) {
		// getId's result is passed on as it is, so any id of 0 or less becomes an empty record.
		int WholesaleDBid = getId(Column.email, email);
		return getRecord(WholesaleDBid);
	}

	public void create(ArrayList<WholesaleRecord> WholesaleList) {
		// Existing rows are cleared first, so afterwards the table holds only the given list.
		if (!isEmpty()) {
			this.deleteDB();
		}

		if (WholesaleList.size() <= 0) { Log.w("DEBUG_JS", String.format("[%s.create] list.size = 0", this.getClass().getSimpleName())); }

		// itemlog logs failed inserts, and the loop carries on with the next record.
		for (WholesaleRecord Wholesale : WholesaleList) { this.insert(Wholesale); }
	}

	public ArrayList<WholesaleRecord> getList() {
		ArrayList<WholesaleRecord> result = new ArrayList<WholesaleRecord>(0);

		// One getRecord call per id, in the order getIds returns.
		for (int id : this.getIds()) {
			result.add(this.getRecord(id));
		}

		return result;
	}


	// ====================================
	// 폰으로 출력 (append log)
	// ====================================

	/** 폰으로 출력 (append log) */
	public void toLogCat(String tag) {
		ArrayList<WholesaleRecord> WholesaleList = getList();

		// The header is written only when at least one record exists.
		if (WholesaleList.size() >= 1) {
			Log.i("DEBUG_JS", String.format
					("[WholesaleDB] name, email, domain, address, regID, code, notification, level, showing?"));
		}
		for (WholesaleRecord Wholesale : WholesaleList) {
			// regId is shortened to at most six characters, so "abc" prints as "abc..". No
			// password is printed because this table has no password column.
			Log.i("DEBUG_JS", String.format
					("[%s] %s, %s, %s, %s, %s.., %s, %s, %s, %s", this.getClass().getSimpleName(), 
						Wholesale.name, Wholesale.email, Wholesale.domain, Wholesale.address, Wholesale.regId.substring(0, Math.min(6, Wholesale.regId.length())), Wholesale.code, 
						Wholesale.simpleNotice, 
						Wholesale.level.toString(), 
						Boolean.toString(Wholesale.showing)));
		}
	}
}
