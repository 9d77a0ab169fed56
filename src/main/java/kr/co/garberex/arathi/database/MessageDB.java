/*
 * Keeps customer messages for a provider in a SQLite table through BaseDB, converting
 * MessageRecord objects to rows and back. insert and update flatten a record with toContentvalues
 * and open the database when needed. getRecord rebuilds one row by column position from a cursor
 * that it closes itself. getList, toLogCat and deleteBefore reload every stored record one id at a
 * time, while hasUnchecked and getUnChecked look up rows whose isChecked flag is false.
 * getInstance hands out one shared instance.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserUtils;

import org.joda.time.DateTime;

/**
 * Store message during from customer to provider.
 *
 */
    public class MessageDB extends BaseDB
    {
        /* --- column setting ---- */
        public static enum Column
        {
            /**
             * Constant order must match the table's column order because getRecord reads each
             * field at its ordinal, e.g. title at 2 and directActivity at 7.
             */
            _id, date, title, message, isChecked, providerEmail, consumerEmail, directActivity;
    
            public static String[] toStrs()
            {
                String[] strs = new String[Column.values().length];
                for (int i = 0; i < Column.values().length; i++)
                    strs[i] = Column.values()[i].toString();
                return strs;
            }
        }
    
        /* --- necessary things to make db --- */
        private static MessageDB instance = null;
    
        /**
         * Public, so other code can open a message store with its own name, table, version and
         * columns, apart from the shared instance.
         */
        public MessageDB(Context context, String DBname, String DBtable, int DBversion, String[] all_column)
        {
            super(context, DBname, DBtable, DBversion, all_column);
        }
    
        private MessageDB(Context context)
        {
            super(context, "MessageDB", "MessageListTable", Ver, Column.toStrs());
        }
    
        /**
         * Only the first call's context is used; later calls return the same instance.
         */
        public static MessageDB getInstance(Context context)
        {
            if (instance == null)
                instance = new MessageDB(context);
            return instance;
        }
    
        /* --- private to adjust db inner state ---- */
        private static int Ver = 2;
    
        /* --------------- handling item list --------------- */
        // change a record into sql query
        private ContentValues toContentvalues(MessageRecord r)
        {
            ContentValues cv = new ContentValues();
    
            // put columns into contentvalue
            cv.put(Column.date.toString(), UserUtils.toStr(r.date));
            cv.put(Column.title.toString(), r.title);
            cv.put(Column.message.toString(), r.message);
            // checked is put as a boolean and read back through getInt and UserUtils.toBoolean.
            cv.put(Column.isChecked.toString(), r.checked);
    
            cv.put(Column.providerEmail.toString(), r.providerEmail);
            cv.put(Column.consumerEmail.toString(), r.consumerEmail);
            
            cv.put(Column.directActivity.toString(), r.directActivity);
    
            return cv;
        }
    
        private void itemlog(String fromWhere, long result, MessageRecord r)
        {
            // Failures are logged every time, while successful writes are logged only when showing
            // is set.
            if (result == -1)
            {
                Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", this.getClass().getSimpleName(), fromWhere, r.title));
            }
            else if (showing)
            {
                Log.i("DEBUG_JS", String.format("[%s.%s] DB[%d] %s, %s, %s, checked? %s, activity? %s", this.getClass().getSimpleName(), fromWhere,
                        result, r.date, r.title, r.message, Boolean.toString(r.checked), r.directActivity));
            }
    
        }
    
        // add item into db
        // make sure call open() method before calling sql query
        public boolean insert(MessageRecord r)
        {
            if (!isOpen())
                open();
            ContentValues cv = toContentvalues(r);
            // insert returns the new row id, or -1 on failure, and that value also becomes
            // latestId.
            long result = database.insert(DB_TABLE, null, cv);
            itemlog("insert", result, r); // log it to logcat
    
            this.latestId = (int) result; // this can do get the latest id
            return (result == -1) ? false : true;
        }
    
        public boolean update(int id, MessageRecord r)
        {
            if (!isOpen())
                open();
            ContentValues cv = toContentvalues(r);
            // update returns the number of rows changed; 0 means no row had this id, so the method
            // returns false, though latestId still becomes id.
            long result = database.update(DB_TABLE, cv, KEY_ID + "=" + id, null);
            itemlog("update", result, r); // log it to logcat
    
            this.latestId = id;
            return (result <= 0) ? false : true;
        }
    
        public MessageRecord getRecord(int id)
        {
            // getCursor supplies the row, and the cursor is closed once the record is built.
            Cursor cu = getCursor(id);
            MessageRecord r = getRecord(cu, id);
            if (cu != null) cu.close();
            return r;
        }
    
        /**
         * A null cursor or an id of zero or below yields a blank MessageRecord instead of null;
         * otherwise the current cursor row is read by column ordinal.
         */
        private MessageRecord getRecord(Cursor cu, int id)
        {
            MessageRecord r;
            if (cu == null)
            {
                Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)", this.getClass().getSimpleName(), id));
                r = new MessageRecord();
            }
            else if (id <= 0)
            {
                Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d", this.getClass().getSimpleName(), id));
                r = new MessageRecord();
            }
            else
            {
                r = new MessageRecord(id, UserUtils.toDateTime(cu.getString(Column.date.ordinal())), cu.getString(Column.title.ordinal()),
                        cu.getString(Column.message.ordinal()), UserUtils.toBoolean(cu.getInt(Column.isChecked.ordinal())), cu.getString(Column.providerEmail.ordinal()), 
                        cu.getString(Column.consumerEmail.ordinal()),  cu.getString(Column.directActivity.ordinal()));
            }
            return r;
        }
    
        /**
         * Runs one lookup per stored id; no rows gives an empty list.
         */
        public ArrayList<MessageRecord> getList()
        {
            ArrayList<MessageRecord> list = new ArrayList<MessageRecord>(0);
            for (int id : getIds())
                list.add(getRecord(id));
            return list;
        }
    
        // record logcat
        public void toLogCat()
        {
            ArrayList<MessageRecord> list = getList();
            if (list.size() >= 1)
                Log.i("DEBUG_JS", String.format("[MessageDB] date, title, message, showing"));
            for (MessageRecord r : list)
            {
                Log.i("DEBUG_JS",
                        String.format("[%s] %s, %s, %s, %s", this.getClass().getSimpleName(), UserUtils.toStrSimple(r.date), r.title, r.message,
                                Boolean.toString(r.checked)));
            }
        }
    
        /**
         * Deletes messages dated strictly before now minus days. prev is taken once, so every
         * record is compared to the same cutoff. With days 7, a message 8 days old is removed and
         * one 6 days old is kept; with days 0, every message dated before the call is removed.
         */
        public void deleteBefore(int days)
        {
            ArrayList<Integer> list = getIds();
            DateTime prev = new DateTime();
            for (int id : list)
            {
                MessageRecord r = getRecord(id);
                if (r.date.isBefore(prev.minusDays(days)))
                    delete(id);
            }
        }
        
        public boolean hasUnchecked(){
            ArrayList<Integer> list = getUnChecked();
            // True when at least one message is still unchecked.
            return list.size()>=1?true:false;
        }
        
        /**
         * Matches rows whose isChecked column equals false, i.e. messages not yet marked checked.
         */
        public ArrayList<Integer> getUnChecked(){
            return getIds(Column.isChecked, false);
        }
        
    }
