/*
 * Stores shop records in one table through BaseDB, mapping each ShopRecord field to a column named
 * after a Column constant. Writes go through toContentvalues, and reads rebuild records by column
 * ordinal, so the enum order is the contract shared by both directions. Insert, update and
 * updateOrInsert set latestId, which later calls read back. Failed lookups return an empty
 * ShopRecord rather than null, and the public showing flag switches on extra info logging for
 * deletes and writes.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserGraphics;
import kr.co.garberex.arathi.common.UserUtils;

/*
 * 설명 : 상점 database
 */
public class ShopDB extends BaseDB {
    /**
     * When true, delete and itemlog also write info logs; itemlog's error log appears either way.
     */
    public boolean showing = false;

    /**
     * Passed to BaseDB as the database version.
     */
    private static int Ver = 2;
    private static ShopDB instance = null;

    // Singleton
    private ShopDB(Context context) {
        super(context, "ShopDB", "ShopListTable", Ver, Column.toStrs());
    }

    /**
     * Lazily creates the single instance; the context from the first call is kept and later
     * contexts are ignored.
     */
    public static ShopDB getInstance(Context context) {
        if (instance == null) {
            instance = new ShopDB(context);
        }
        return instance;
    }

    /**
     * Declaration order is the column order: _id has ordinal 0, name 1, and so on. getRecord reads
     * cursor columns by these ordinals, so reordering or inserting a constant shifts every read.
     */
    public enum Column { _id, 
        name, email, domain, address, intCode, regID, imageIcon, password, simple_notice, 
        level, isShowing, isNotifying;

        /**
         * Returns the constant names in declaration order, e.g. {"_id", "name", "email", ...}, as
         * the column list for BaseDB.
         */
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
        
        // Name and email are read before the row is removed, because afterwards there is nothing
        // left to look up for the log line.
        name = this.getString(Column.name, id);
        email = this.getString(Column.email, id);

        super.delete(id);
        
        if (showing) Log.i("DEBUG_JS", String.format
           ("[%s] DB[%d] %s, %s, is deleted", this.getClass().getSimpleName(), id, name, email));
	}
	
    /** ContentValues 타입으로 변환 */
    private ContentValues toContentvalues(ShopRecord shop) {
        // _id is not put, so insert lets the database assign it and update keeps the row's
        // existing id.
        ContentValues Contentvalues = new ContentValues();
        Contentvalues.put(Column.name.toString(), shop.name);
        Contentvalues.put(Column.email.toString(), shop.email);
        Contentvalues.put(Column.domain.toString(), shop.domain);
        Contentvalues.put(Column.address.toString(), shop.address);
        Contentvalues.put(Column.intCode.toString(), shop.code);
        Contentvalues.put(Column.regID.toString(), shop.regId);
        Contentvalues.put(Column.imageIcon.toString(), UserGraphics.toByte(shop.icon));
        Contentvalues.put(Column.password.toString(), shop.password);
        Contentvalues.put(Column.simple_notice.toString(), shop.simpleNotice);
        // The level is saved as text and parsed back with UserLevel.valueOf in getRecord, so the
        // stored text must match a constant name or that read throws IllegalArgumentException.
        Contentvalues.put(Column.level.toString(), shop.level.toString());
        Contentvalues.put(Column.isShowing.toString(), shop.showing);
        Contentvalues.put(Column.isNotifying.toString(), shop.notifying);
        return Contentvalues;
    }

    /**
     * result is the new row id on insert and the given column id on update. -1 is always logged as
     * an error. The password is masked as "****".
     */
    private void itemlog(String method, long result, ShopRecord item) {
        if (result == -1) {
            Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", 
                    this.getClass().getSimpleName(), method, item.name));
        } 
        else if (showing) {
            Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %s, %d, pw %s, %s", 
                 this.getClass().getSimpleName(), method, result, item.name, item.email, item.code, "****", item.level.toString()));
        }
    }

    /** 삽입 : 디버깅*/
    public boolean insert(ShopRecord shop) {
        if (!this.isOpen())
            this.open();

        // Records at the deleted level are refused without writing, and latestId keeps its
        // previous value.
        if (shop.level == UserGlobal.UserLevel.deleted) {
            Log.w("DEBUG_JS", String.format
            		("[%s.insert] [%d] %s, %d, level = DELETED "
            		, this.getClass().getSimpleName(), shop.id, shop.name, shop.code));
            return false;
        }
        else {
            ContentValues contentvalues = toContentvalues(shop);
            long result;
            result = database.insert(DB_TABLE, null, contentvalues);
            
            itemlog("insert", result, shop);
            // On a failed insert latestId becomes -1.
            latestId = (int) result;
            return (result != -1) ? true : false;
        }
    }


    /** 삽입 */
    public boolean insertFromShop(
    		String name, String email, String domain, String address, int code, String password, String notification, String regID, Bitmap icon) {
        // Builds a normal-level record with id 0 and both showing and notifying on, then stores it
        // through insert.
        ShopRecord record = new ShopRecord(
        	name, email, domain, address, code, password, notification, regID, icon);
        return insert(record);
    }

    /** 수정 */
    public boolean update(int column_id, ShopRecord shop) {
        if (!this.isOpen())
            this.open();
        
        ContentValues Contentvalues = toContentvalues(shop);

        long result;
        // Rows are matched on KEY_ID, and the result is the number of changed rows, so an id that
        // matches nothing returns false.
        result = database.update(DB_TABLE, Contentvalues, KEY_ID + "=" + column_id, null);
        
        // itemlog gets column_id rather than the row count, so its error branch runs only for an
        // id of -1.
        itemlog("update", column_id, shop);
        // Set to column_id even when no row matched.
        latestId = column_id; // 중요!!!

        return (result > 0) ? true : false;
    }

    /** 수정 */
    public boolean updateOrInsert(ShopRecord record) {
        boolean result;
        int recordId;
        
        // Email is the key: a row that already has this email is overwritten in place, otherwise a
        // new row is added. A second call with the same email therefore updates the first row
        // instead of adding another.
        if (hasValue(Column.email, record.email)) {
            recordId = getId(Column.email, record.email);
            result = update(recordId, record);
        } else {
            result = insert(record);
            // Read right after insert, which sets latestId whenever it attempts a write.
            recordId = getLastId();
        }

        latestId = recordId; // 중요!!!
        return result;
    }


    // ====================================
    // R (Read)
    // ====================================
    /** ShopCode로 돌려보냄 */
    public ShopRecord getByCode(int ShopCode) {
        // Codes are matched as decimal text, e.g. 301 as "301".
        ArrayList<Integer> rows =  getIds(Column.intCode, Integer.toString(ShopCode));
        // Zero matches and several matches both give an empty record with id 0 and created false;
        // two rows sharing code 301 log "found 2".
        if (rows.size() != 1) {
            Log.w("DEBUG_JS", String.format
            	("[ShopDB.get] shopcode %d, found %d", ShopCode, rows.size()));
            return new ShopRecord();
        } else {
            return getRecord(rows.get(0));
        }
    }
    
    
    /** column_id로 돌려보냄 */
    public ShopRecord getRecord(int column_id) {
        // The cursor is closed only after the record has been built from it; a null cursor is
        // passed on to the overload, which handles it.
        Cursor cursor = this.getCursor(column_id);
        ShopRecord shop = getRecord(cursor, column_id);
        if (cursor != null) cursor.close();
        return shop;
    }

    /** DB에 있는 Shop 정보를 검색해서  */
    private ShopRecord getRecord(Cursor cursor, int column_id) {
        ShopRecord shop;

        if (cursor == null) {
            shop = new ShopRecord();
            Log.e("DEBUG_JS", String.format
            	("[ShopRecord.getRecord] cursor = null (id %d)", column_id));
            return shop;
        } else if (column_id <= 0) {
            shop = new ShopRecord();
            Log.w("DEBUG_JS", String.format
                  ("[ShopRecord.getRecord] id = %d", column_id));
            return shop;
        } else {
            shop = new ShopRecord(
                column_id, // column_id
                cursor.getString(Column.name.ordinal()), 
                cursor.getString(Column.email.ordinal()), 
                cursor.getString(Column.domain.ordinal()), 
                cursor.getString(Column.address.ordinal()), 
                cursor.getInt(Column.intCode.ordinal()), 
                cursor.getString(Column.regID.ordinal()), 
                UserGraphics.toBitmap(cursor.getBlob(Column.imageIcon.ordinal())), 
                cursor.getString(Column.password.ordinal()), 
                cursor.getString(Column.simple_notice.ordinal()), 
                UserGlobal.UserLevel.valueOf(cursor.getString(Column.level.ordinal())),
                UserUtils.toBoolean(cursor.getInt(Column.isShowing.ordinal())),
                UserUtils.toBoolean(cursor.getInt(Column.isNotifying.ordinal()))
                );
        }

        return shop;
    }


    public ShopRecord getRecord(String email) {
        // getId's result goes straight to getRecord, so any id of 0 or less ends as an empty
        // record.
        int shopDBid = getId(Column.email, email);
        return getRecord(shopDBid);
    }
    
    public void create(ArrayList<ShopRecord> list) {
        // Existing rows are dropped first, so the table ends up holding only the given list.
        if (!isEmpty()) {
            this.deleteDB();
        }

        if (list.size() <= 0) { Log.w("DEBUG_JS", String.format("[ShopDB.create] list.size = 0")); }

        // Each insert applies its own rules, so deleted-level records and failed inserts are
        // skipped without stopping the loop.
        for (ShopRecord shop : list) { this.insert(shop); }
    }

    public ArrayList<ShopRecord> getList() {
        ArrayList<ShopRecord> list = new ArrayList<ShopRecord>(0);
        // Each id costs its own getRecord call, and the list follows the order getIds returns.
        for (int column_id : getIds()) {
            list.add(this.getRecord(column_id));
        }
        return list;
    }

    
    // ====================================
    // 폰으로 출력 (append log)
    // ====================================

    /** 폰으로 출력 (append log) */
    public void toLogCat(String tag) {
        ArrayList<ShopRecord> list = getList();
        
        // The header line is written only when at least one record exists.
        if (list.size() >= 1) {
            Log.i("DEBUG_JS", String.format
            	   ("[ShopDB] name, email, domain, address, regID, code, password, notification, level, showing?"));
        }
        for (ShopRecord shop : list) {
            // regId is cut to its first six characters, and Math.min covers shorter values, so
            // "abc" prints as "abc..". The password always prints as ****.
            Log.i("DEBUG_JS", String.format
            	("[ShopDB] %s, %s, %s, %s, %s.., %d, %s, %s, %s, %s", 
            	shop.name, shop.email, shop.domain, shop.address, shop.regId.substring(0, Math.min(6, shop.regId.length())), shop.code, "****", 
            	shop.simpleNotice, 
            	shop.level.toString(), 
            	Boolean.toString(shop.showing)));
        }

    }
}
