/*
 * Keeps items in a local SQLite table as a single shared instance, with one row per item keyed by
 * the server item id in intItemId. Writes turn an ItemRecord into ContentValues, and reads rebuild
 * one from a cursor by column position. The image, sales and inquiry stores are linked on
 * creation. Deleting an item also removes its linked rows by server id, and syncItems drops linked
 * rows whose server id is no longer in this table. Image rows are reached by server id with sub
 * index 0 as the item's main picture.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.service.type.ItemState;

import org.joda.time.DateTime;
import org.joda.time.Days;

// 로컬 저장을 위한 아이템 DB. 아이템 마다 하나의 대표 사진 (Main 필드가 True)
public class ItemDB extends BaseDB{

	//--------------------------
	// Declares
	//--------------------------
	private static ItemDB instance = null;
	/**
	 * Passed to the base constructor as the schema version of this database.
	 */
	private static int Ver = 4;
	
	/**
	 * getRecord reads each column by ordinal, so the order of these constants must match the
	 * column order of the table; reordering or inserting a constant shifts every read.
	 */
	public enum Column {
		_id,					// index
		intItemId,				// ITEM ID (driver index, if driver existed)
		intVerId,
		//--------------------------------------------------------------
		providerEmail,			//
		isOpenToProvider,		// 판매 정보 공개 여부
		providerName,			// 원 판매자 
		purchaseDate,			// 최초 - 매입/반입/반출 요청 - 날짜
		
		state,					// 매입 > 반출(매진) > 판매취소 (> 매입)
		stateUpdatedDate,		// 우선 최근 상태, 날짜만 백업함
		//--------------------------------------------------------------
		name,					// 아이템 이름, 이 이름은 이미지 이름 및 판매 리스트 이름으로 공유됨.
		comment,				// SMS 통신으로 사용된 메시지임 (이름_사이즈_색상...)
		memo,					// 사용자 메모
		isDP,					// custom ListView 를 위한 필드 (App 용)
		isMain,					// 아이템 메인 이미지 (1개)
		showingDate, 			// DP 용
		;
		
		public static String[] toStrs(){
			String[] strs = new String[Column.values().length];
			for(int i = 0; i < Column.values().length; i++)
				strs[i] = Column.values()[i].toString();
			return strs;
		}
	}
	
	/**
	 * Must be set before any insert overload that also stores an image, because those call it
	 * without a null check; delete and syncItems skip it when null.
	 */
	public ImageDB images = null;
	public SalesDB sales = null;
	public ItemInquiryDB inquiries = null;
	/**
	 * When true, successful inserts, updates and deletes are written to the info log; errors are
	 * logged whatever its value.
	 */
	public boolean showing = false;
	
	//--------------------------
	// Constructor
	//--------------------------
	private ItemDB(Context context) {
		super(context, "ItemDB", "ItemTable", Ver, Column.toStrs());

		setImageDB(ImageDB.getInstance(context));
		setInquiryDB(ItemInquiryDB.getInstance(context));
		setSalesDB(SalesDB.getInstance(context));
	}
	
	/**
	 * Lets a subclass use its own database name, table and columns; it links no image, sales or
	 * inquiry store, so those stay null unless set.
	 */
	protected ItemDB(Context context, String DBname, String DBtable, int DBversion,
			String[] table) {
		super(context, DBname, DBtable, DBversion, table);
	}
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore the context
	 * they pass.
	 */
	public static ItemDB getInstance(Context context) {
	    if (instance == null) {
	    	instance = new ItemDB(context);
	    }
	    return instance;
	}
	
	//--------------------------
	// Methods
	//--------------------------
	
	// Set Images DB for integrates delete function.
	public void setImageDB(ImageDB images){
		this.images = images;
	}
	
	// Set Sales DB for integrates delete function.
	public void setSalesDB(SalesDB sales){
		this.sales = sales;
	}
	
	// Set ItemInq DB for integrates delete function.
	public void setInquiryDB(ItemInquiryDB inquiries){
		this.inquiries = inquiries;
	}
	
	private ContentValues toContentvalues(ItemRecord record){
		ContentValues mNewValues = new ContentValues();
		mNewValues.put(Column.intItemId.name(), record.itemId);
		mNewValues.put(Column.intVerId.name(), record.verId);
		mNewValues.put(Column.providerEmail.name(), record.providerEmail);
		mNewValues.put(Column.isOpenToProvider.name(), record.openingToProvider);
		mNewValues.put(Column.providerName.name(), record.providerName);
		mNewValues.put(Column.purchaseDate.name(), UserUtils.toStr(record.purchaseDate));
		mNewValues.put(Column.state.name(), record.state.toString());
		mNewValues.put(Column.stateUpdatedDate.name(), UserUtils.toStr(record.stateUpdatedDate));
		mNewValues.put(Column.name.name(), record.name);
		mNewValues.put(Column.comment.name(), record.comment);
		mNewValues.put(Column.memo.name(), record.memo);
		mNewValues.put(Column.isDP.name(), record.isDP);
		mNewValues.put(Column.isMain.name(), record.isMain);
		mNewValues.put(Column.showingDate.name(), UserUtils.toStr(record.showingDate));
		return mNewValues;
	}
	
	//--------------------------
	// Delete
	//--------------------------
	@Override
	public void delete(int id) {
		// The name and server id are read before the row is removed, since they can no longer be
		// read once it is gone and the linked deletes need the server id.
		String str = this.getString(Column.name, id);
		int serverId = getItemId(id);
		super.delete(id);
		if(showing)
			Log.i("DEBUG_JS", String.format("[%s.delete] [%d] %d, %s", getClass().getSimpleName(),
						id, serverId, str));
		// 연결 데이터 삭제 (One-Many 로 구성)
		if(images != null) images.deleteImages(serverId);
		// Linked rows are keyed by the server item id, not by the local row id.
		if(sales != null) sales.deleteItems(serverId);
		if(inquiries != null) inquiries.deleteItems(serverId);
	}
	
	//--------------------------
	// Insert
	//--------------------------
	private void itemlog(String method, long result, ItemRecord record){
		// A result of -1 is the SQLite insert failure value and is always logged as an error.
		if(result == -1){
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", 
					getClass().getSimpleName(), method, record.name));
		} else if(showing){
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %d, %s, %s, %s, %s (%s), DP? %s, purchase %s, showing %s",
					getClass().getSimpleName(), method, result, record.itemId, record.providerName,
					record.providerEmail, record.name, record.state.toString(), 
					UserUtils.toStrSimple(record.stateUpdatedDate),
					Boolean.toString(record.isDP), UserUtils.toStrSimple(record.purchaseDate),
					UserUtils.toStrSimple(record.showingDate)));
		}
	}
	
	/**
	 * The thumbnail is half size; for example, an 800x600 picture gives 400x300. The picture is
	 * stored at sub index 0, the slot getImageRecord reads.
	 */
	public void insertWithImage(ItemRecord record, String filePath, Bitmap itemImage){
	    insert(record);
	    
	    ImageRecord image =new ImageRecord(record.itemId, 0, record.name, filePath, itemImage, 0.5);
	    images.insert(image);
	}
	
	public boolean insert(ItemRecord record){
		boolean success = false;
		if(!isOpen()) open();
		// Records in the DELETED state are not stored; the method logs a warning and returns
		// false.
		if(record.state == ItemState.DELETED) 
			Log.w("DEBUG_JS", String.format("[%s.insert] [%d] %s ItemState = DELETED ", 
					this.getClass().getSimpleName(), record.itemId, record.name));
		else{
			ContentValues mNewValues = toContentvalues(record);
			long result = database.insert(DB_TABLE, null, mNewValues);
			itemlog("insert", result, record);
			// Holds the new row id, or -1 when the insert failed.
			latestId = (int)result;
			if(result != -1) success = true;
		}
		return success;
	}
	
	public void insert(ItemRecord item, ImageRecord image){
	    if(!isOpen()) open();
	    insert(item);
	    
	    // Copies the server id and name from the item so the image row links to it and shares its
	    // name.
	    image.itemId = item.itemId;
	    image.name = item.name;
	    images.insert(image);
	}
	
	public void insert(ItemRecord item, ByteImageRecord dPImage){
	    if(!isOpen()) open();
	    insert(item);
	    
	    dPImage.itemId = item.itemId;
	    dPImage.name = item.name;
	    images.insert(dPImage);
	}
	
	//--------------------------
	// Update
	//--------------------------
	public boolean update(int id, ItemRecord item){
		boolean result = false;
		if(!isOpen()) open();
		ContentValues mNewValues = toContentvalues(item);
		
		// 업데이트 실행. Update the row with the specified Index with the new values. 
		long datas = database.update(DB_TABLE, mNewValues, KEY_ID + "=" + id, null);
		itemlog("update", id, item);
		latestId = id;
		if(datas > 0) result = true;
		return result;
	}
	
	/**
	 * Updates or inserts, keyed on the server item id: an existing row with that intItemId is
	 * updated, and any other record is inserted as a new row.
	 */
	public boolean updateOrInsert(ItemRecord item){
		boolean result;
		
		if(hasValue(Column.intItemId, item.itemId)){ // 기존 데이터 있다면, 업데이트
			int id = getId(Column.intItemId, item.itemId);
			result = this.update(id, item);
		}
		else{
			result = this.insert(item);
		}
		return result;
	}
	
	//--------------------------
	// Create
	//--------------------------
	public void create(ArrayList<ItemRecord> records){
		// Replaces the whole table: old rows are wiped first, so an empty list leaves the table
		// empty.
		if(!isEmpty()) deleteDB();
		
		if(records.size() <= 0) Log.w("DEBUG_JS",  String.format("[ItemDB.create] list.size = 0"));
		else for(ItemRecord r : records) this.insert(r);
	}
	
	//--------------------------
	// Get
	//--------------------------
	public int getItemId(int id){
		return getInt(Column.intItemId, id);
	}
	
	/**
	 * Maps each local row id to its server id, in the same order and with the same length.
	 */
	public ArrayList<Integer> getServerIds(ArrayList<Integer> intIds){
		ArrayList<Integer> serverIds = new ArrayList<Integer>(0);
		for(int id: intIds){
			int serverId = this.getItemId(id); 
			serverIds.add(serverId);
		}
		return serverIds;
	}
	
	/**
	 * Server ids with no row are logged and dropped, so the result can be shorter than the input
	 * and positions need not line up.
	 */
	public ArrayList<Integer> getIds(ArrayList<Integer> serverIds){
		ArrayList<Integer> intIds = new ArrayList<Integer>(0);
		for(int serverId: serverIds){
			if(hasValue(Column.intItemId, serverId)){
				int id = this.getId(serverId);
				intIds.add(id);
			} else{
				Log.w("DEBUG_JS", String.format("[ItemDB] serverId %d is not found", serverId));
			}
		}
		return intIds;
	}
	
	public int getId(int serverId){
		return this.getId(Column.intItemId, serverId);
	}
	
	public ArrayList<Integer> getItemIds(){
		return getInts(Column.intItemId);
	}
	
	// 전체 리스트 얻기
	public ArrayList<ItemRecord> getRecords(){
		// Loads every row, one cursor per id.
		return getRecords(getIds());
	}
	
	public ArrayList<ItemRecord> getRecords(ArrayList<Integer> ids){
		ArrayList<ItemRecord> records = new ArrayList<ItemRecord>(0);
		// An empty id list returns an empty list without touching the database.
		if(ids.size() <= 0) return records;
		Cursor c = null;
		for(int id: ids){
			c = getCursor(id);
			records.add(getRecord(c, id));
			// Each cursor is closed right after its row is read, so none stays open across the
			// loop.
			if(c != null) c.close();
		}
		return records;
	}
	
	public ItemRecord getRecord(int id){
		Cursor c = getCursor(id);
		ItemRecord item = getRecord(c, id);
		if(c != null) c.close();
		return item;
	}
	
	public ImageRecord getImageRecord(int id){
		ItemRecord item = getRecord(id);
		// Sub index 0 is the item's main image slot, looked up by server id.
		return images.getRecord(item.itemId, 0);
	}
	
	public ByteImageRecord getByteImageRecord(int id){
		ItemRecord item = getRecord(id);
		return images.getByteRecord(item.itemId, 0);
	}
	
	public ItemRecord getRecordByItemId(int itemId){
		int id = getId(itemId);
		return getRecord(id);
	}
	
	// 특정 요소 얻기 (Cursor row로 부터)
	private ItemRecord getRecord(Cursor c, int id){
		ItemRecord result;
		// A null cursor or an id of zero or less gives a default ItemRecord instead of throwing.
		if(c == null){
			Log.e("DEBUG_JS", String.format("[ItemDB.getRecord] cursor = null (id %d)", id));
			result = new ItemRecord();
		} else if(id <= 0){
			Log.e("DEBUG_JS", String.format("[ItemDB.getRecord] id = %d", id));
			result = new ItemRecord();
		} else{
			result = new ItemRecord(id, 
					c.getInt(Column.intItemId.ordinal()),
					c.getInt(Column.intVerId.ordinal()),
					c.getString(Column.providerEmail.ordinal()),
					UserUtils.toBoolean(c.getInt(Column.isOpenToProvider.ordinal())),
					c.getString(Column.providerName.ordinal()),
					UserUtils.toDateTime(c.getString(Column.purchaseDate.ordinal())),
					ItemState.valueOf(c.getString(Column.state.ordinal())),
					UserUtils.toDateTime(c.getString(Column.stateUpdatedDate.ordinal())),
					c.getString(Column.name.ordinal()),
					c.getString(Column.comment.ordinal()),
					c.getString(Column.memo.ordinal()),
					UserUtils.toBoolean(c.getInt(Column.isDP.ordinal())),
					UserUtils.toBoolean(c.getInt(Column.isMain.ordinal())),
					UserUtils.toDateTime(c.getString(Column.showingDate.ordinal())));
		}
		return  result;
	}
	
	public boolean afterSoldOut(int serverId, int refDays){
		boolean result = false;
		DateTime now = new DateTime();
		DateTime soldoutDate = getRecordByItemId(serverId).stateUpdatedDate;
		// Dates no more than a minute after the Empty placeholder date count as unset, and the
		// method returns false for them.
		if( !soldoutDate.isBefore(Empty.dateTime.plusMinutes(1)) ){
			// Whole days between the state date and now; for example, a change 10 days ago with
			// refDays 7 gives 10 >= 7, so the result is true.
			int interval = Days.daysBetween(soldoutDate, now).getDays();
			if(interval >= refDays) result = true;
		}
		return result;
	}
	
	//------------------------
	// etc
	//------------------------
	public void toLogCat(){
		ArrayList<ItemRecord> items = getRecords();
		// The header line is logged only when there is at least one row.
		if(items.size() >= 1)
			Log.i("DEBUG_JS",  String.format("[ItemDB] " +
		        "id, severId, providerEmail, openToprovider, " +
				"datePurchase, isSoldout, dateSoldout, " +
		        "name, comment, DP?, Main?"));
		for(ItemRecord each : items){
			Log.i("DEBUG_JS",  String.format("[ItemDB] %d, %d, %s, %s, %s, %s, %s, %s, %s, %s, %s",
					each.id, each.itemId, each.providerEmail, Boolean.toString(each.openingToProvider),
					UserUtils.toStr(each.purchaseDate), each.state.toString(), 
					UserUtils.toStr(each.stateUpdatedDate),
					each.name, each.comment, 
					UserUtils.toStr(each.isDP), UserUtils.toStr(each.isMain)));
		}
	}
	
	//--------------------------
	// 특수
	//--------------------------
	public void syncItems(){
		// The server ids currently in this table form the valid set; image and sales rows outside
		// it are removed.
		ArrayList<Integer> validServerIds = getItemIds();
		
		if(images != null)
			images.checkAndDelete(validServerIds);
		
		if(sales != null)
			sales.checkAndDelete(validServerIds);
		
		if(inquiries != null)
			inquiries.checkAndDelete(this);
	}
	
}
