/*
 * Keeps the shop's customers in a local SQLite table through the UserDB base, turning
 * CustomerRecord objects into rows and back. Writes go through toContentvalues, and reads index
 * the cursor by Column ordinals, so the enum order is the table's column order both ways. insert,
 * update and updateOrInsert leave the touched row id in latestId. A single shared instance comes
 * from getInstance, and upgrade moves the rows of an older table into a freshly created one.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserSQLite;
import kr.co.garberex.arathi.common.UserUtils;

import org.joda.time.DateTime;

public class CustomerDB extends UserDB {
	/**
	 * Schema version handed to UserDB; upgrade maps old versions 1 and 2 to their password column
	 * names and treats any other old version as the current layout.
	 */
	private static int Ver = 3;
	private static CustomerDB instance = null;
	public boolean showing = false;
	public CustomerDB(Context context) {
		super(context, "CustomerDB", "CustomerTable", Ver, Column.toStrs() );
	}
	/**
	 * Lazily builds one shared instance; the context of the first call is kept and later ones are
	 * ignored.
	 */
	public static CustomerDB getInstance(Context context) {
		   if (instance == null) {
			   instance = new CustomerDB(context);
		   }   
		   return instance;
	}
	
	/**
	 * Inserts five demo customers, four VIP and one candidate. The id 1 on each is never written
	 * because toContentvalues leaves out _id, and sample D's latest date is the moment of the
	 * call.
	 */
	public void createSamples() {
		insert(new CustomerRecord(1, "샘플고객A", "customer.a@shop.example", "1234", UserGlobal.UserLevel.VIP, 
				new DateTime(2015,2,2,13,24), new DateTime(2015,2,13,9,21), "", false 
				));
		insert(new CustomerRecord(1, "샘플고객B", "customer.b@shop.example", "4264", UserGlobal.UserLevel.VIP, 
				new DateTime(2015,2,2,13,24), new DateTime(2015,2,10,15,27), "", false 
				));
		insert(new CustomerRecord(1, "샘플고객C", "customer.c@shop.example", "4525", UserGlobal.UserLevel.VIP, 
				new DateTime(2015,2,2,13,24), new DateTime(2015,1,2,4,30), "", false 
				));
		insert(new CustomerRecord(1, "샘플고객D", "customer.d@shop.example", "8523", UserGlobal.UserLevel.VIP, 
				new DateTime(2015,2,2,13,24), new DateTime(), "", false 
				));
		insert(new CustomerRecord(1, "샘플고객E", "customer.e@shop.example", "9235", UserGlobal.UserLevel.candidate, 
				new DateTime(2015,2,2,13,24), new DateTime(2015,2,12,9,21), "", false 
				));
	}
	
	@Override
	public void delete(int id) {
		// Name and email are read before the row is removed so the log line can still show them.
		String name = getString(Column.name, id);
		String email = getString(Column.email, id);
		super.delete(id);
		Log.i("DEBUG_JS", String.format("[%s] DB[%d] %s, %s, is deleted", getClass().getSimpleName(), id, name, email));
	}
	
	/**
	 * toStrs hands these names to UserDB in declaration order, and getRecord(Cursor, int) reads
	 * the cursor at each constant's ordinal, so moving or adding a constant shifts both.
	 */
	public static enum Column {
		_id,
		name, 
		email, 
		regID,
		/** A user's password */
		password, 
		/** the date when the user become a customer of the shop */
		startingDate, 
		/** The last date interacted w/ the shop */
		latestDate, 
		/** if a user is the current user in the customer's device, it must be true */
		isLogOn, 
		level;
		public static String[] toStrs() {
		    String[] columns = new String[Column.values().length]; 
		    for (int i = 0; i<Column.values().length; i++) {
		    	columns[i] = Column.values()[i].toString();
		    } 
		    return columns;
		}	
	}
	

	/**
	 * Every field but _id goes in: dates as text via UserUtils.toStr, level as its enum name, and
	 * isLogOn as a boolean that getRecord reads back with getInt.
	 */
	private ContentValues toContentvalues(CustomerRecord customer) {
		ContentValues initValues = new ContentValues();
		initValues.put(Column.name.toString(), customer.name);
		initValues.put(Column.email.toString(), customer.email);
		initValues.put(Column.regID.toString(), customer.regId);
		initValues.put(Column.password.toString(), customer.password);
		initValues.put(Column.startingDate.toString(), UserUtils.toStr(customer.startingDate));
		initValues.put(Column.latestDate.toString(), UserUtils.toStr(customer.latestDate));
		initValues.put(Column.level.toString(), customer.level.toString());
		initValues.put(Column.isLogOn.toString(), customer.isLogOn);
		return initValues;
	}

	private void itemlog(String subTag, long result, CustomerRecord customer) {
		if (result == -1) {
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", getClass().getSimpleName(), subTag, customer.name));
		} else { 
			if (showing) {
				Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %s, %s, logon:%s, %s", getClass().getSimpleName(), subTag, result, customer.name, customer.email, customer.level, Boolean.toString(customer.isLogOn), UserUtils.toStrSimple(customer.latestDate)));
			}
		}
	}
	
	/**
	 * A failed insert returns -1 from SQLite, which becomes latestId and makes this method return
	 * false.
	 */
	public boolean insert(CustomerRecord customer) {
		if (!isOpen()) open();
		ContentValues initValues = toContentvalues(customer);
		long result = database.insert(DB_TABLE, null, initValues);
		itemlog("insert", result, customer);
		latestId = (int)result;
		return result != -1;
	}
	
	public boolean insert(String name, String email, UserGlobal.UserLevel level) {
		return (insert(new CustomerRecord(name, email, level)));
	}
	
	public boolean update(int id, CustomerRecord customer) {
		if (!isOpen()) open();
		ContentValues args = toContentvalues(customer);
		long result = database.update(DB_TABLE, args, KEY_ID + "=" + id,	null);
		itemlog("update", result, customer);
		latestId = id;
		return result > 0;
	}
	
	/**
	 * Email is the match key. A row with the same email is overwritten in full, so fields left at
	 * their defaults on customer, such as an empty password, replace the stored values. Otherwise
	 * a new row is added and latestId comes from getLastId.
	 */
	public boolean updateOrInsert(CustomerRecord customer) {
		boolean result;
		if (hasValue(Column.email, customer.email)) {
		    int id = getId(Column.email, customer.email);
			result = update(id, customer);
		    latestId = id;
		} else {
			// not exist, then insert... 
			result = insert(customer);
			latestId = getLastId();
		}
		return result;
		}
	
	
	/**
	 * Any existing rows are deleted first, so afterwards the table holds only the given list; an
	 * empty list just logs and leaves the table empty.
	 */
	public void create(ArrayList<CustomerRecord> customerList) {
		if (!isEmpty()) deleteDB();
		if (customerList.size() <= 0) {
			Log.i("DEBUG_JS", String.format("[Warning:CustomerDB.create] list.size = 0"));
		} else {
			for(CustomerRecord customer : customerList) {
				insert(customer);
			}
		}
	}
	
	
	/** Get a list of the customers (name, email and level) */
	public ArrayList<CustomerRecord> getList() {
		ArrayList<Integer> ids = getIds();
		return getList(ids);
	}	

	/** Get a list of the customers (name, email and level) for the given ids */
	public ArrayList<CustomerRecord> getList(ArrayList<Integer> ids) {
		ArrayList<CustomerRecord> customerList = new ArrayList<CustomerRecord>(0);
		if (ids.size() <= 0) {
			Log.i("DEBUG_JS", String.format("[Warining:CustomerDB.getCustomerList] ids.size() = 0"));
		} else {
			for(int id : ids) {
				// Makes one query per column per id, and other fields keep CustomerRecord
				// defaults. UserLevel.valueOf throws if the stored level text is not a constant
				// name.
				customerList.add(new CustomerRecord(getString(Column.name, id), getString(Column.email, id), UserGlobal.UserLevel.valueOf(getString(Column.level, id))));
			}
		}
		return customerList;
	}

	public ArrayList<CustomerRecord> getRecords() {
		ArrayList<Integer> ids = getIds();
		return getRecords(ids);
	}
	
	public ArrayList<CustomerRecord> getRecords(ArrayList<Integer> ids) {
		ArrayList<CustomerRecord> customerList = new ArrayList<CustomerRecord>(0);
		// Each id gets its own cursor, closed once its record is built. A null cursor still adds
		// an empty record, so the result has one entry per id.
		if (ids.size() > 0) {
			Cursor cursor = null;
			for(int id : ids) {
				cursor = getCursor(id); 
				customerList.add(getRecord(cursor, id));
				if (cursor != null) cursor.close();
			}
		}
		return customerList;
	}

	@Override
	public CustomerRecord getRecord(int id) {
		Cursor cursor = getCursor(id);
		CustomerRecord customerRecord = getRecord(cursor, id);
		if (cursor != null) cursor.close();

		return customerRecord;
	}
	
	/**
	 * Column ordinals are the cursor indexes, for example email at 2 and level at 8. Dates are
	 * parsed back from text and isLogOn from its integer, while a null cursor logs an error and
	 * gives an empty record.
	 */
	private CustomerRecord getRecord(Cursor cursor, int id) {
		CustomerRecord customerRecord;
		if (cursor == null) {
			Log.e("DEBUG_JS", String.format("[CustomermDB.getRecord] cursor = null (id %d)", id));
			customerRecord =  new CustomerRecord();
		} else 
			customerRecord = new CustomerRecord(
				id,
				cursor.getString(Column.name.ordinal()),
				cursor.getString(Column.email.ordinal()),
				cursor.getString(Column.password.ordinal()),
				UserGlobal.UserLevel.valueOf(cursor.getString(Column.level.ordinal())),
				UserUtils.toDateTime(cursor.getString(Column.startingDate.ordinal())),
				UserUtils.toDateTime(cursor.getString(Column.latestDate.ordinal())),
				cursor.getString(Column.regID.ordinal()),
				UserUtils.toBoolean(cursor.getInt(Column.isLogOn.ordinal()))
			);
		return customerRecord;
	}
	

	/** get customer record by email 
	 *  when given email is not found, return an empty record.
	 * */
	public CustomerRecord getRecord(String customerEmail) {
		CustomerRecord customerRecord;
		int id = getId(Column.email, customerEmail);
	    // An id of zero or below counts as not found and gives an empty record, never null.
	    if (id <= 0)  {
		    Log.w("DEBUG_JS", String.format("[CustomerRecord.getRecord] customer %s is not found", customerEmail));
		    customerRecord = new CustomerRecord();
	    } else customerRecord = getRecord(id);
		return customerRecord;
	}

	public void toLogCat(String caller) {
		// getList builds records without regId, so regId always prints as the empty default.
		ArrayList<CustomerRecord> customerList = getList();
		for(CustomerRecord customer : customerList) {
			Log.i("DEBUG_JS", String.format("[%s] %d, %s, %s, %s, %s", caller, customer.id, customer.name, customer.email, customer.level.toString(), customer.regId));
		}
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version increase keeps data; an equal or lower newVersion drops and recreates the
		// table, losing every row.
		if (newVersion > oldVersion) {
			Log.i("DEBUG_JS", String.format("[%s.upgrade] migration from %d to %d", getClass().getSimpleName(), oldVersion, newVersion));

			ArrayList<Bundle> bundles = new ArrayList<Bundle>();
			String[] oldColumns = {
				"_id",
				"name",
				"email",
				"password"
			};
			switch (oldVersion) {
				case 1: oldColumns[3] = "intPassword_CUSTOMER"; break;
				case 2: oldColumns[3] = "intPassword"; break;
				default: oldColumns[3] = "password"; //v3
			}
			Log.i("DEBUG_JS", String.format("[%s] oldColumns = %s", getClass().getSimpleName(), UserUtils.toStr(oldColumns)));

			// All old rows are copied into Bundles and the cursor is closed before the drop, since
			// the drop removes the rows being read.
			Cursor cursor = db.query(DB_TABLE, oldColumns, null, null, null, null, null);
			if (cursor != null) {
				while(cursor.moveToNext()) {
					Bundle b = new Bundle();
					b.putString("name", cursor.getString(1));
					b.putString("email", cursor.getString(2));
					// Versions 1 and 2 held the password as an integer, so a stored 1234 is read
					// with getInt and kept as "1234".
					if (oldVersion <= 2) {
						b.putString("password", Integer.toString(cursor.getInt(3)));
					} else {
						b.putString("password", cursor.getString(3));
					}
					bundles.add(b);
				}
				cursor.close();
				db.execSQL(UserSQLite.getDeletion(DB_TABLE));
				helper.onCreate(db);

				// Only name, email and password carry over. The old _id is not reused, so rows get
				// new ids and every other field takes the CustomerRecord default.
				for(Bundle bundle : bundles) {
					CustomerRecord customer = new CustomerRecord();
					customer.name = bundle.getString("name");
					customer.email = bundle.getString("email");
					customer.password = bundle.getString("password");
					ContentValues initValues = toContentvalues(customer);
					long c = db.insert(DB_TABLE, null, initValues);
					itemlog("insert", c, customer);
				}
			} else Log.e("DEBUG_JS", String.format("[%s.upgrade] cursor = null", getClass().getSimpleName()));
		} else {
			db.execSQL(UserSQLite.getDeletion(DB_TABLE));
			helper.onCreate(db);
		}
	}
}
