/*
 * Stores recommendation rows, each tying a shop email to a customer email with three item-id
 * slots, where EmptyId (0) marks a free slot. Whole rows are written by insert, update,
 * updateORinsert and create, while insertRecomm, deleteRecomm and clear change single slots
 * through updateInt. getRecommIds reads the slots by walking the Column ordinals from idItem1 to
 * idItem3, and the slot queries build on it.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserUtils;

public class RecommDB extends BaseDB{
	public static final int MaxCount = 3;
	public static final int EmptyId = 0;
	/**
	 * The item slots must stay contiguous: idStart and idEnd give ordinals 3 and 5, and every slot
	 * loop and the cursor reads in getRecord rely on that order.
	 */
	public static enum Column{_id, shopEmail, customerEmail, idItem1, idItem2, idItem3;
		public static String[] toStrs(){String[] out = new String[values().length];
		for(int i=0; i<values().length; i++) out[i] = values()[i].toString();
		return out;}
		public static int idStart() {return idItem1.ordinal();}
		public static int idEnd() {return idItem3.ordinal();}
	};
	public static RecommDB instance = null;

	/**
	 * The context from the first call is kept; later calls return the same instance.
	 */
	public static RecommDB getInstance(Context context){
		if (instance == null) instance = new RecommDB(context);
		return instance;
	}
	private RecommDB(Context context, String DBname, String DBtable, int DBversion,
			String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);
	}
	private RecommDB(Context context) {
		this(context, "RecommDB", "RecommTable", 1, Column.toStrs());
	}
	/**
	 * Reads idItems[0] to idItems[2], so the record's array needs at least three entries; _id is
	 * left for the database to assign.
	 */
	private ContentValues toContentvalues(RecommRecord recommRecord){
		ContentValues values = new ContentValues();
		values.put(Column.shopEmail.toString(), recommRecord.shopEmail);
		values.put(Column.customerEmail.toString(), recommRecord.customerEmail);
		values.put(Column.idItem1.toString(), recommRecord.idItems[0]);
		values.put(Column.idItem2.toString(), recommRecord.idItems[1]);
		values.put(Column.idItem3.toString(), recommRecord.idItems[2]);
		return values;
	}
	/**
	 * Name lookups run only while showing is true; an empty shop or customer name is replaced by
	 * the user's own name from MyDB.
	 */
	private void itemlog(String tag, long id, RecommRecord record){
		if(id == -1){
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. ", this.getClass().getSimpleName(), tag));
		}else if(showing){
			String shopName = ShopDB.getInstance(context).getRecord(record.shopEmail).name;
			if(Empty.isEmpty(shopName)) shopName = MyDB.getInstance(context).getName();
			String customerName =CustomerDB.getInstance(context).getRecord(record.customerEmail).name;
			if(Empty.isEmpty(customerName)) customerName = MyDB.getInstance(context).getName();
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s (%s) -> %s(%s), %s", 
					this.getClass().getSimpleName(), tag, id, shopName, record.shopEmail, customerName, record.customerEmail,
					UserUtils.toStr(record.idItems)));
		}
	}
	public boolean insert(RecommRecord recommRecord){
		if(!isOpen()) open();
		ContentValues values = toContentvalues(recommRecord);
		long id = database.insert(DB_TABLE, null, values);
		itemlog("insert", id, recommRecord);
		latestId = (int)id;
		return id != -1;
	}
	public boolean update(int id, RecommRecord recommRecord){
		if(!isOpen()) open();
		ContentValues values = toContentvalues(recommRecord);
		long uid = database.update(DB_TABLE, values, KEY_ID + "=" + id, null);
		itemlog("update", id, recommRecord);
		latestId = id;
		return uid > 0;
	}
	/**
	 * Looks for a row whose candidateKey column equals value; if one exists it is overwritten with
	 * record, otherwise record becomes a new row, and the result is that update's or insert's
	 * outcome.
	 */
	public boolean updateORinsert(RecommRecord record, Enum<?> candidateKey, String value){
		boolean result = true;
		if(hasValue(candidateKey, value)){
			int id = getId(candidateKey, value);
			result = update(id, record);
		}else{
			result = insert(record);
		}
		return result;
	}
	/**
	 * Existing rows are deleted first, then each list entry is inserted; an empty list leaves the
	 * table empty after a warning.
	 */
	public void create(ArrayList<RecommRecord> list) {
		if(! isEmpty()) deleteDB();
		if(list.size()<=0)  Log.i("DEBUG_JS", String.format("*Warning [RecommDB.create] list.size = 0"));
		for(RecommRecord recomm : list) insert(recomm);
	}
	public void showAllDataToLogCat(ShopDB shopDB, CustomerDB customerDB){
		ArrayList<RecommRecord> list = getRecords();
		for(RecommRecord recomm : list){
			String shopName = shopDB.getRecord(recomm.shopEmail).name;
			String customerName = customerDB.getRecord(recomm.customerEmail).name;
			Log.i("DEBUG_JS", String.format("[RecommDB] %s, %s, %d, %d, %d", 
					shopName, customerName, recomm.idItems[0], recomm.idItems[1], recomm.idItems[2]));
		}
	}
	public void showAllDataToLogCat(){
		ArrayList<RecommRecord> list = getRecords();
		if(list==null) Log.i("DEBUG_JS", String.format("**Error [RecommDB.showAll...] recommList = null"));	
		else{
			for(RecommRecord recomm : list){
				Log.i("DEBUG_JS", String.format("[RecommDB] %s, %s, %d, %d, %d", 
						recomm.shopEmail, recomm.customerEmail, recomm.idItems[0], recomm.idItems[1], recomm.idItems[2]));
			}
		}
	}
	public RecommRecord getRecord(int id){
		Cursor cursor = getCursor(id);
		RecommRecord record = getRecord(cursor, id);
		if (cursor != null) cursor.close();
		return record;
	}
	
	/**
	 * There is no id check here; a null cursor gives a blank RecommRecord instead of null.
	 */
	private RecommRecord getRecord(Cursor cursor, int id) {
		RecommRecord record = null;
		if(cursor==null) {
			Log.i("DEBUG_JS", String.format("**Error [RecommDB.getItemRecord] cursor = null (id %d)", id));
			record = new RecommRecord();
		}else record = new RecommRecord(id, cursor.getString(Column.shopEmail.ordinal()), cursor.getString(Column.customerEmail.ordinal()),
				cursor.getInt(Column.idItem1.ordinal()), cursor.getInt(Column.idItem2.ordinal()), cursor.getInt(Column.idItem3.ordinal()));
		return record;
	}
	public ArrayList<RecommRecord> getRecords() {
		return getRecords(getIds());
	}
	/**
	 * Each id gets its own cursor, closed right after its row is read.
	 */
	public ArrayList<RecommRecord> getRecords(ArrayList<Integer> ids){
		ArrayList<RecommRecord> out = new ArrayList<RecommRecord>(0);
		if(ids.size()>0){		
			for(int id : ids) {
				Cursor cursor = getCursor(id);
				out.add(getRecord(cursor, id));
				if(cursor != null) cursor.close();
			}
		}
		return out;
	}
	
	/**
	 * Slot values come back in order idItem1, idItem2, idItem3, with EmptyId for free slots;
	 * stored 5, 0, 9 gives [5, 0, 9] and a getRecommCount of 2.
	 */
	public ArrayList<Integer> getRecommIds(int id) {
		ArrayList<Integer> out = new ArrayList<Integer>();
		for(int i=Column.idStart(); i<=Column.idEnd(); i++){
			out.add(getInt(Column.values()[i], id));
		}
		return out;
	}
	public int getRecommCount(int id) { // 내에 넣어둔 갯수를 뱉어냄.
		int count = 0;
		for(int recomm : getRecommIds(id)) {
			if(recomm != EmptyId) count++;
		}
		return count;
	}
	public int getRecommMax(){return ( Column.idEnd()-Column.idStart())+1;} // 가장 큰 숫자 ID index - 가장 작은 숫자 ID index +1 = MaxCount

	// RecommDB(recommDB index) 추천 list 안에 recommId(상품 index)가 포함되는지

	public boolean has(int id, int recommId) {
		// Non-positive row ids and EmptyId always answer false, so a free slot never counts as
		// holding item 0.
		return id > 0 && recommId != EmptyId ? getRecommIds(id).contains(recommId) : false;
	}
	public boolean has(int recommId) {
		// Scans every row and stops at the first one holding recommId.
		for(int id : getIds()){
			if(has(id, recommId)) return true;
		}
		return false;
	}
	// List에 빈 칸(EmptyId)이 없는지 검사
	public boolean isRecommFull(int id){
		ArrayList<Integer> list = getRecommIds(id);
		return !list.contains(EmptyId);
	}
	public boolean insertRecomm(int id, int insertId) { // id (recommDB). insert 할 id 상품 index , 성공시 true
		boolean result = true;
		if(isRecommFull(id)){						// 꽉찼으면 에러
			Log.e("DEBUG_JS", String.format("[RecommDB.insertRecomm] no empty space for insert (%d) in id %d",
					insertId, id));
			result = false;
		}
		else if(getRecommIds(id).contains(insertId)){	// 이미 추천 등록되어 있으면 false
			result = false;
		}else {
			// Only the first free slot is filled: with slots 5, 0, 0 and insertId 7 the row
			// becomes 5, 7, 0 and the method returns true.
			for(int i=Column.idStart(); i<=Column.idEnd(); i++) {
				if(getInt(Column.values()[i], id) == EmptyId){
					updateInt(Column.values()[i], id, insertId);
					break;
				}
			}
		}
		return result;
	}
	/**
	 * Every slot equal to deleteId is emptied and logged, not just the first; passing EmptyId
	 * rewrites the free slots to EmptyId and logs each.
	 */
	public void deleteRecomm(int id, int deleteId) {
		for(int i=Column.idStart(); i<=Column.idEnd(); i++) {
			if(getInt(Column.values()[i], id) == deleteId){
				updateInt(Column.values()[i], id, EmptyId);
				Log.i("DEBUG_JS", String.format("[RecommDB.deleteRecomm] recommDB[%d] %d is deleted", id, deleteId));
			}
		}
	}
	public void clear(int id){
		for(int i=Column.idStart(); i<=Column.idEnd(); i++) {
			updateInt(Column.values()[i], id, EmptyId);
		}
		// The log line reads the row twice through getRecord, after the slots are cleared.
		Log.i("DEBUG_JS", String.format("[%s.clear] [%d] provider %s, consumer %s, 0, 0, 0", 
				this.getClass().getSimpleName(), id, getRecord(id).shopEmail, getRecord(id).customerEmail));
	}
	public void toLogCat(String name){
		ArrayList<RecommRecord> list = getRecords();
		if(list.size()>=1){
			Log.i("DEBUG_JS", String.format("[RecommDB] %s", name));
			Log.i("DEBUG_JS", String.format("[RecommDB] "+"id, shopEmail, customerEmail, itemId1, itemId2, itemId3", name));
		}
		for(RecommRecord record : list){
			Log.i("DEBUG_JS", String.format("[RecommDB] %d, %s, %s, %d, %d, %d",
				record._id, record.shopEmail, record.customerEmail, record.idItems[0], record.idItems[1], record.idItems[2]));
		}
	}
}
