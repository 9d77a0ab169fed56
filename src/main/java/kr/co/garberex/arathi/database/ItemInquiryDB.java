/*
 * Keeps one SQLite row per item inquiry on top of BaseDB, converting between ItemInquiryRecord
 * objects and rows. Writes go through toContentvalues, which flattens a record into column values,
 * and then through insert or update, which open the database when needed and set latestId. Reads
 * go through getRecord, which fetches one row by id through a cursor and rebuilds the record by
 * column position. getList, toLogCat and checkAndDelete each walk the stored ids and reload every
 * record one at a time. getInstance hands out one shared instance.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserUtils;

/**
 * Stores one record per item inquiry.
 * 
 */
public class ItemInquiryDB extends BaseDB
{

    /**
     * Constant order is the column order: toStrs hands these names to BaseDB, and getRecord reads
     * cursor fields by ordinal, so moving or inserting a constant shifts every index that
     * getRecord uses.
     */
    public static enum Column
    {
        _id, itemName, intItemId, providerName, providerEmail, consumerName, consumerEmail, date, isPrice, isColor, isSize, isBrand, 
        isPickingOut;

        /**
         * Builds the name array by ordinal, so index 0 is _id, 1 is itemName, 2 is intItemId, and
         * so on.
         */
        public static String[] toStrs()
        {
            String[] strs = new String[Column.values().length];
            for (int i = 0; i < Column.values().length; i++)
                strs[i] = Column.values()[i].toString();
            return strs;
        }
    }

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static ItemInquiryDB instance = null;

    /**
     * Used by getInstance; fixes the database name, table name, version and column list.
     */
    protected ItemInquiryDB(Context context)
    {
        super(context, "ItemInquiryDB", "ItemInquiryListTable", Ver, Column.toStrs());
    }

    /**
     * Lets a subclass pass its own database name, table, version and columns.
     */
    protected ItemInquiryDB(Context context, String DBname, String DBtable, int DBversion, String[] all_column)
    {
        super(context, DBname, DBtable, DBversion, all_column);
    }

    /**
     * Only the first call uses its context; later calls return the existing instance and ignore
     * the argument.
     */
    public static ItemInquiryDB getInstance(Context context)
    {
        if (instance == null)
            instance = new ItemInquiryDB(context);
        return instance;
    }

    /* --- db inner state ---- */
    protected static int Ver = 4;

    @Override
    public void delete(int id)
    {
        // Read before the row is removed so the log line can still name the item.
        String debug_itemName = getString(Column.itemName, id);
        int debug_intItemId = getInt(Column.intItemId, id);

        super.delete(id);
        Log.i("DEBUG_JS", String.format("[%s] DB[%d] %d, %s, is deleted", this.getClass().getSimpleName(), id, debug_intItemId, debug_itemName));
    }

    /**
     * Removes every inquiry whose intItemId column equals itemId, one row at a time through delete
     * so each removal is logged.
     */
    public void deleteItems(int itemId)
    {
        for (int id : this.getIds(Column.intItemId, itemId)) // this.getIds is in BaseDB
            delete(id);
    }

    /* --------------- handling item list --------------- */
    // change a record into sql query
    private ContentValues toContentvalues(ItemInquiryRecord r)
    {
        // _id is not set, so update never changes the key and insert reports the new row id as its
        // result.
        ContentValues cv = new ContentValues();

        // put columns into contentvalue
        cv.put(Column.itemName.toString(), r.itemName);
        cv.put(Column.intItemId.toString(), r.itemId);

        cv.put(Column.providerName.toString(), r.providerName);
        cv.put(Column.providerEmail.toString(), r.providerEmail);

        cv.put(Column.consumerName.toString(), r.consumerName);
        cv.put(Column.consumerEmail.toString(), r.consumerEmail);

        // The date is stored as text and parsed back with UserUtils.toDateTime in getRecord.
        cv.put(Column.date.toString(), UserUtils.toStr(r.date));
        
        // The five flags are put as booleans and read back in getRecord with getInt and
        // UserUtils.toBoolean.
        cv.put(Column.isPrice.toString(), r.price);
        cv.put(Column.isColor.toString(), r.color);
        cv.put(Column.isSize.toString(), r.size);
        cv.put(Column.isBrand.toString(), r.brand);
        cv.put(Column.isPickingOut.toString(), r.pickingOut);

        return cv;
    }

    /**
     * Logs nothing unless showing is set; result is the new row id after insert and the
     * changed-row count after update, and -1 is reported as an error.
     */
    private void itemlog(String fromWhere, long result, ItemInquiryRecord r)
    {
        if (showing)
        {
            if (result == -1)
            {
                Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", this.getClass().getSimpleName(), fromWhere, r.itemName));
            }
            else
            {

                Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %d, %s,  %s, %s, %s, %s, pick out: %s", this.getClass().getSimpleName(), fromWhere, 
                                                result, r.itemName, r.itemId, r.providerName, Boolean.toString(r.price), 
                                                Boolean.toString(r.color), Boolean.toString(r.size),
                                                Boolean.toString(r.brand), Boolean.toString(r.pickingOut)));
            }
        }
    }

    // add item into db
    // make sure call open() method before calling sql query
    public boolean insert(ItemInquiryRecord r)
    {
        // The isOpen check opens the database when needed before the query runs.
        if (!isOpen())
            open();
        ContentValues cv = toContentvalues(r);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long result = database.insert(DB_TABLE, null, cv);
        itemlog("insert", result, r); // log it to logcat

        // latestId takes the raw result, so it becomes -1 after a failed insert.
        latestId = (int) result; 
        return (result == -1) ? false : true;
    }

    public boolean update(int id, ItemInquiryRecord r)
    {
        if (!isOpen())
            open();
        ContentValues cv = toContentvalues(r);
        // Matches the row by KEY_ID; update returns how many rows changed, so an id with no row
        // gives 0 and the method returns false.
        long result = database.update(DB_TABLE, cv, KEY_ID + "=" + id, null);
        itemlog("update", result, r); // log it to logcat

        // latestId is set to id whether or not any row changed.
        this.latestId = id;
        return (result <= 0) ? false : true;
    }

    /* ---------------- get item user inquirred ----------------- */
    // TO GET UPDATED ONE, MAKE SURE GET CURSOR WHEN YOU EXECUTE THIS
    public ItemInquiryRecord getRecord(int id)
    {
        Cursor cu = getCursor(id);
        ItemInquiryRecord i = getRecord(cu, id);
        // The cursor is closed once the record is built, so the returned record holds no cursor.
        if (cu != null) cu.close();
        return i;
    }

    /**
     * Returns a blank default record rather than null when the cursor is null or the id is zero or
     * negative, so callers can read its fields without a null check but get id 0. Otherwise it
     * reads the cursor's current row.
     */
    private ItemInquiryRecord getRecord(Cursor cu, int id)
    {
        ItemInquiryRecord r;
        if (cu == null)
        {
            Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)", this.getClass().getSimpleName(), id));
            r = new ItemInquiryRecord();
        }
        else if (id <= 0)
        {
            Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d", this.getClass().getSimpleName(), id));
            r = new ItemInquiryRecord();
        }
        else {
             // Each field is fetched at its enum ordinal, e.g. itemName at index 1 and
             // isPickingOut at index 12, so the cursor must list its columns in Column order.
             r = new ItemInquiryRecord(
                id,
                cu.getString(Column.itemName.ordinal()),
                cu.getInt(Column.intItemId.ordinal()),
                cu.getString(Column.providerName.ordinal()),
                cu.getString(Column.providerEmail.ordinal()),
                cu.getString(Column.consumerName.ordinal()),
                cu.getString(Column.consumerEmail.ordinal()),
                UserUtils.toDateTime(cu.getString(Column.date.ordinal())),
                UserUtils.toBoolean(cu.getInt(Column.isPrice.ordinal())), 
                UserUtils.toBoolean(cu.getInt(Column.isColor.ordinal())),
                UserUtils.toBoolean(cu.getInt(Column.isSize.ordinal())), UserUtils.toBoolean(cu.getInt(Column.isBrand.ordinal())),
                UserUtils.toBoolean(cu.getInt(Column.isPickingOut.ordinal())));
        }
        return r;
    }

    /**
     * Runs one cursor lookup per stored id; an empty table gives an empty list.
     */
    public ArrayList<ItemInquiryRecord> getList()
    {
        ArrayList<ItemInquiryRecord> list = new ArrayList<ItemInquiryRecord>(0);
        for (int id : getIds())
        {
            list.add(getRecord(id));
        }
        return list;
    }

    // record logcat
    public void toLogCat()
    {
        ArrayList<ItemInquiryRecord> list = getList();
        // The header is logged only when at least one record exists.
        if (list.size() >= 1)
            Log.i("DEBUG_JS",
                    String.format("[%s] itemName, itemId, shopName, custoemrName, date, price, color, size, brand",
                            this.getClass().getSimpleName()));
        for (ItemInquiryRecord r : list)
        {
            Log.i("DEBUG_JS", String.format("[%s] %s, %d, %s, %s, %s, %s, %s, %s, %s", this.getClass().getSimpleName(), r.itemName, r.itemId,
                    r.providerName, r.consumerName, r.date, Boolean.toString(r.price), Boolean.toString(r.color), Boolean.toString(r.size),
                    Boolean.toString(r.brand)));
        }
    }
    
    /**
     * Brings inquiries in line with itemDB. An inquiry whose item id is no longer in itemDB is
     * deleted. An inquiry whose stored item name differs from the item's current name gets the new
     * name written back. For example, with item ids {5, 7}, an inquiry for item 9 is deleted, and
     * an inquiry for item 5 saved as "A" while item 5 is now named "B" is updated to "B".
     */
    public void checkAndDelete(ItemDB itemDB){
        ArrayList<Integer> itemList = itemDB.getItemIds();
        // The id list is fetched once before the loop, so deletions inside it do not change what
        // is iterated.
        for(int id :getIds()){
            ItemInquiryRecord r = this.getRecord(id);
            // r.itemId is boxed to Integer, so contains compares it by value against the Integer
            // list.
            if(!itemList.contains(r.itemId) ){
                delete(id);
            }
            else{
                String itemName = itemDB.getRecordByItemId(r.itemId).name;
                // Writing only on a mismatch avoids an update for every unchanged inquiry.
                if(!r.itemName.equals(itemName)){
                    r.itemName = itemName;
                    this.update(r.id, r);
                }
            }
        }
    }

}
