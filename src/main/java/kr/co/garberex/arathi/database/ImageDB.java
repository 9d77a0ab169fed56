/*
 * Stores item pictures in a SQLite table, one row per pair of item id and sub id, holding a name,
 * a file path, the full image and a thumbnail as blobs. Records are written either as Bitmaps
 * (ImageRecord, encoded through UserGraphics) or as raw bytes (ByteImageRecord). Rows are read
 * back by Column ordinal. Lookups by item id and sub id first resolve row ids through BaseDB's
 * getIds, then read the row by that id. The insert and update methods open the database when it is
 * closed, and getInstance hands out one shared instance.
 */
package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGraphics;

public class ImageDB extends BaseDB{
	
	/**
	 * Declaration order is the table's column order, and each constant's ordinal is used as the
	 * cursor column index when rows are read, so reordering or adding constants in the middle
	 * shifts every read.
	 */
	public enum Column {_id, intItemId, intSubId, name, filePath, image, imageThumb;
	/**
	 * Returns the constant names in declaration order; the private constructor hands them to
	 * BaseDB as the table's columns.
	 */
	public static String[] toStrs(){
		String[] columns = new String[Column.values().length];
		for (int i = 0; i < Column.values().length; i++) {columns[i] = Column.values()[i].toString();}
		return columns;}}

	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static ImageDB instance = null;

	/**
	 * Schema version handed to BaseDB by the private constructor.
	 */
	protected static int Ver = 3;
	/**
	 * Only silences the info lines in itemlog; failures are logged either way.
	 */
	public boolean showing = true;	
	/**
	 * Keeps the first four columns in Column order so that Column ordinals still index this
	 * projection; getItemId uses it to read a row without loading the blobs.
	 */
	private String[] columnsNoImage = { "_id" , Column.intItemId.toString(),
			Column.intSubId.toString(), Column.name.toString()};

	/**
	 * The Context argument only matters on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static ImageDB getInstance(Context c){
		if (instance == null) {
			instance = new ImageDB(c);}
		return instance; 
	}

	private ImageDB(Context context) {
		super(context, "ImageDB", "ImageTable", Ver, Column.toStrs());
	}
	
	/**
	 * Builds an instance with its own name, table, version and columns, separate from the shared
	 * instance.
	 */
	public ImageDB(Context context, String DBname, String DBtable, int DBversion, String[] columns) {
		super(context, DBname, DBtable, DBversion, columns);
	}
	
	/**
	 * Encodes both bitmaps to bytes through UserGraphics; the row id is not written, so the table
	 * assigns it on insert and an update leaves it unchanged.
	 */
	private ContentValues toContentvalues(ImageRecord record){
		ContentValues values = new ContentValues();
		values.put(Column.intItemId.toString(), record.itemId);
		values.put(Column.intSubId.toString(), record.subId);
		values.put(Column.name.toString(), record.name);
		values.put(Column.filePath.toString(), record.filePath);
		values.put(Column.image.toString(), UserGraphics.toByte(record.image));
		values.put(Column.imageThumb.toString(), UserGraphics.toByte(record.imageThumb));
		return values;
	}
	
	/**
	 * Same mapping as above, but the byte arrays are stored as given, without re-encoding.
	 */
	private ContentValues toContentvalues(ByteImageRecord record){
		ContentValues values = new ContentValues();
		values.put(Column.intItemId.toString(), record.itemId);
		values.put(Column.intSubId.toString(), record.subId);
		values.put(Column.name.toString(), record.name);
		values.put(Column.filePath.toString(), record.filePath);
		values.put(Column.image.toString(), record.image);
		values.put(Column.imageThumb.toString(), record.imageThumb);
		return values;
	}
	
	/**
	 * An id of -1 is what SQLiteDatabase.insert returns on failure and is logged as an error;
	 * otherwise the info line reads the sizes of both bitmaps, so both must be non-null while
	 * showing is true.
	 */
	private void itemlog(String method, long id, ImageRecord record){
		if(id == -1){
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", 
					this.getClass().getSimpleName(), method, record.name));
		}else if(showing){
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %d, %d, (%d x %d), (%d x %d), %s,", 
			this.getClass().getSimpleName(), method, id, record.name, 
			record.itemId, record.subId, 
			record.image.getWidth(), record.image.getHeight(), 
			record.imageThumb.getWidth(), record.imageThumb.getHeight(), 
			record.filePath));
		}}
	
	/**
	 * Logs the image blob length instead of bitmap sizes; record.image must be non-null while
	 * showing is true.
	 */
	private void itemlog(String method, long id, ByteImageRecord record){
		if(id == -1){
			Log.e("DEBUG_JS", String.format("[%s.%s] error.. %s", 
					this.getClass().getSimpleName(), method, record.name));
		}else if(showing){
			Log.i("DEBUG_JS", String.format("[%s.%s] [%d] %s, %d, %d, %d byte, %s,", 
			this.getClass().getSimpleName(), method, id, record.name, 
			record.itemId, record.subId, record.image.length, record.filePath));
		}}
	
	@Override
	public void delete(int id){
		// Name and item id are read before the row is removed, since they cannot be looked up
		// afterwards.
		String itemName = getString(Column.name, id);
		int itemId = getInt(Column.intItemId, id);
		super.delete(id);
		Log.i("DEBUG_JS", String.format("[%s.delete] [%d] %d, %s", 
				this.getClass().getSimpleName(), id, itemId, itemName));
	}
	
	/**
	 * Passes -1, so no thumbnail is generated and the record's own imageThumb is stored.
	 */
	public boolean insert(ImageRecord record){
		return insert(record, -1);
	}
	
	/**
	 * A null or empty image is replaced, together with its thumbnail, by Empty.bitmap; otherwise a
	 * positive ratio builds the thumbnail by center-cropping to the scaled size, e.g. 800 x 600
	 * with 0.5 gives 400 x 300. The record passed in is modified in place.
	 */
	public boolean insert(ImageRecord record, double ratioThumb){
		if(!isOpen()) open();
		if(record.image == null || Empty.isEmpty(record.image)){
			record.image = Empty.bitmap;
			record.imageThumb = Empty.bitmap;
		}else if(ratioThumb > 0){
			int thumbWidth = (int) (record.image.getWidth() * ratioThumb);
			int thumbHeight = (int) (record.image.getHeight() * ratioThumb);
			record.imageThumb = UserGraphics.resizeCenterCrop(record.image, thumbWidth, thumbHeight);
		}
		ContentValues values = toContentvalues(record);
		long id = database.insert(DB_TABLE, null, values);
		itemlog("insert", id, record);
		// Holds the new row id, or -1 when the insert failed.
		latestId = (int) id;
		return id != -1;
	}

	/**
	 * Writes the stored bytes as they are, with no empty check and no thumbnail step.
	 */
	public boolean insert(ByteImageRecord record){
		if(!isOpen()) open();
		ContentValues values = toContentvalues(record);
		long id = database.insert(DB_TABLE, null, values);
		itemlog("insert", id, record);
		latestId = (int) id;
		return id != -1;
	}
	
	/**
	 * Overwrites every column of row id from the record and returns true when at least one row
	 * changed; latestId is set to id even when nothing was updated.
	 */
	public boolean update(int id, ImageRecord record){
		if(!isOpen()) open(); 
		ContentValues values = toContentvalues(record);
		long res = database.update(DB_TABLE, values, KEY_ID + "=" + id, null);
		itemlog("update", id, record);
		latestId = id;
		return res > 0;
	}
	
	/**
	 * Reads the row through BaseDB's getCursor and closes the cursor after decoding it.
	 */
	public ImageRecord getRecord(int id){
		Cursor c = getCursor(id);
		ImageRecord record = getRecord(c, id);
		if(c != null) c.close();
		return record;
	}
	
	/**
	 * Returns a record only when exactly one row matches; no match and several matches both give
	 * an empty ImageRecord.
	 */
	public ImageRecord getRecord(int itemId, int subId){
		ArrayList<Integer> ids = getIds(Column.intItemId, itemId, Column.intSubId, subId);
		return ids.size() == 1 ? getRecord(ids.get(0)):
			new ImageRecord();
	}
	
	public ByteImageRecord getByteRecord(int id){
		Cursor c = getCursor(id);
		ByteImageRecord record = getRecordByte(c, id);
		if(c != null) c.close();
		return record;
	}
	
	public ByteImageRecord getByteRecord(int itemId, int subId){
		// Unlike the Bitmap lookup above, this passes the ids to getIds as strings.
		ArrayList<Integer> ids = getIds(Column.intItemId, Integer.toString(itemId), Column.intSubId, Integer.toString(subId));
		return ids.size() == 1 ? getByteRecord(ids.get(0)):
			new ByteImageRecord();
	}

	/**
	 * A null cursor, or an id of zero or less, yields an empty ImageRecord with a log line;
	 * otherwise both blobs are decoded into Bitmaps, reading columns by Column ordinal from the
	 * cursor's current row.
	 */
	private ImageRecord getRecord(Cursor c, int id){
		ImageRecord record = null;
		if(c == null){
			Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)", 
					this.getClass().getSimpleName(), id));
			record = new ImageRecord();
		}else if(id <= 0){		
			Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d", 
					this.getClass().getSimpleName(), id));
			record = new ImageRecord();
		}else{
			record = new ImageRecord(id, 
					c.getInt(Column.intItemId.ordinal()), c.getInt(Column.intSubId.ordinal()),
					c.getString(Column.name.ordinal()), c.getString(Column.filePath.ordinal()), 
					UserGraphics.toBitmap(c.getBlob(Column.image.ordinal())),
					UserGraphics.toBitmap(c.getBlob(Column.imageThumb.ordinal())));
		}
		return record;
	}
	
	/**
	 * Same cases as getRecord(Cursor, int), but the image blobs are kept as byte arrays.
	 */
	private ByteImageRecord getRecordByte(Cursor c, int id){
		ByteImageRecord record = null;
		if(c == null){
			Log.e("DEBUG_JS", String.format("[%s.getRecord] cursor = null (id %d)", 
					this.getClass().getSimpleName(), id));
			record = new ByteImageRecord();
		}else if(id <= 0){		
			Log.w("DEBUG_JS", String.format("[%s.getRecord] id = %d", 
					this.getClass().getSimpleName(), id));
			record = new ByteImageRecord();
		}else{
			record = new ByteImageRecord(id, 
					c.getInt(Column.intItemId.ordinal()), c.getInt(Column.intSubId.ordinal()),
					c.getString(Column.name.ordinal()), c.getString(Column.filePath.ordinal()), 
					c.getBlob(Column.image.ordinal()), c.getBlob(Column.imageThumb.ordinal()));
		}
		return record;
	}
	
	/**
	 * Issues one query per row id and decodes both images of every row, so the cost grows with the
	 * table size.
	 */
	public ArrayList<ImageRecord> getList(){
		ArrayList<ImageRecord> result = new ArrayList<ImageRecord>(0);
		for (int id:getIds()) {result.add(getRecord(id));}
		return result;
	}
	
	public void toLogCat(){
		ArrayList<ImageRecord> list = getList();
		// The header line is printed only when there is at least one record.
		if(list.size() >= 1)
			Log.i("DEBUG_JS", String.format("[ImageDB] itemId, mainItemId, name, imageSize, imageThumbSize"));
		for (ImageRecord image : list) {
			Log.i("DEBUG_JS", String.format("[%s] %d, %d, %s, (%d x %d), (%d x %d), %s,", 
					this.getClass().getSimpleName(), image.itemId, image.subId, image.name, 
					image.image.getWidth(), image.image.getHeight(),
					image.imageThumb.getWidth(), image.imageThumb.getHeight(), image.filePath));
		}		
	}
	
	/**
	 * Returns Empty.integer when no row has this id.
	 */
	public int getItemId(int id){
		Cursor cursor = database.query(
				DB_TABLE, columnsNoImage, KEY_ID + "=" + id, null, null, null, null);	
		int returnId = Empty.integer;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();		
			// Column.intItemId.ordinal() is 1, which matches its position in columnsNoImage.
			returnId = cursor.getInt(Column.intItemId.ordinal());
		}
		cursor.close();
		return returnId;
	}
	
	@Deprecated
	public int getId(int itemId){
		return getId(Column.intItemId, itemId);
	}
	public ArrayList<Integer> getIds(int itemId){
		return getIds(Column.intItemId, itemId);
	}
	@Deprecated
	public ImageRecord getRecordByItemId(int itemId){
		return getRecord(getId(itemId));
	}
	public Bitmap getImage(int id){
		return getImage(Column.image, id);
	}	
	public Bitmap getImageThumb(int id){
		return getImage(Column.imageThumb, id);
	}
	
	/**
	 * Deletes every row whose item id is not in itemIds, reading each row's item id with a
	 * separate query; an empty list removes all rows.
	 */
	public void checkAndDelete(ArrayList<Integer> itemIds){
		for (int id:getIds()) {
			if(!itemIds.contains(getItemId(id))){
				delete(id);
			}
		}
	}
	
	public void deleteImages(int mainItemId){
		 // Removes all rows for this item, whatever their sub id.
		 for (int id : getIds(Column.intItemId, mainItemId)) {
			delete(id);
		}
	}
	
	/**
	 * Lookup and update go by itemId and subId.
	 */
	public boolean updateOrInsert(ImageRecord image){
		// When a match exists, the first row id from getIds is overwritten; otherwise the record
		// is inserted without generating a thumbnail.
		return hasValue(Column.intItemId, image.itemId, Column.intSubId, image.subId) ?
			update(getIds(Column.intItemId, image.itemId, Column.intSubId, image.subId).get(0), image):
			insert(image);			
	}
	
	/**
	 * Sub ids follow list positions 0, 1, 2 and so on; each insert passes -1, so the stored
	 * thumbnail is whatever the constructed record carries.
	 */
	public void insertImages(int itemId, ArrayList<Bitmap> images, String name){
		int id = 0;
		for (Bitmap bitmap : images) {
			insert(new ImageRecord(itemId, id, name, "", bitmap, 0.5));
			id++;
		}
	}
	
	public void updateImages(int itemId, ArrayList<Bitmap> images, String name){
		int id = 0;
		for (Bitmap bitmap : images) {
			// An id equal to Empty.integer leads to an insert; otherwise that row is overwritten.
			// Rows whose sub id is at or beyond the list size stay in place, e.g. five stored
			// images and three new ones keep sub ids 3 and 4.
			int ImageDBid = getRecord(itemId, id).id;
			ImageRecord image = new ImageRecord(itemId, id, name, "", bitmap, 0.5);
			if(ImageDBid == Empty.integer){
				insert(image);				
			}else{
				update(ImageDBid, image);
			}
			id++;
		}
	}
	
	
	public void updateOrInsertImages(int itemId, ArrayList<Bitmap> images, String name){
		// Only checks whether any row exists for the item; updateImages then handles the sub ids
		// one position at a time.
		if(hasValue(Column.intItemId, itemId)){
			updateImages(itemId, images, name);
		}else{
			insertImages(itemId, images, name);
		}		
	}
	
	/**
	 * True only when a matching row exists and the full image of the first matching row is not
	 * empty according to Empty.isEmpty.
	 */
	public boolean hasImage(int itemId, int subId) {
		boolean has = false;
		if(hasValue(Column.intItemId, itemId, Column.intSubId, subId)){
			int id = getIds(Column.intItemId, itemId, Column.intSubId, subId).get(0);
			has = !Empty.isEmpty(getImage(id));	
		}
		return has;
	}
	
	public Bitmap getImage(int itemId, int subId) {
		ArrayList<Integer> ids = getIds(Column.intItemId, itemId, Column.intSubId, subId);
		// With several matches the first row id wins; with none, Empty.bitmap is returned.
		return ids.size() <= 0 ? Empty.bitmap:
			getImage(ids.get(0));
	}
	
	public byte[] getByteImage(int itemId, int subId) {
		ArrayList<Integer> ids = getIds(Column.intItemId, itemId, Column.intSubId, subId);
		// An empty array means that no row matched.
		return ids.size() <= 0 ? new byte[0]:
			getByteImage(Column.image, ids.get(0));
	}
	
	public void toFile(int itemId, int subId, String filePath) {
		ArrayList<Integer> ids = getIds(Column.intItemId, itemId, Column.intSubId, subId);
		if(ids.size() > 0){
			// Writes the stored bytes of the first matching row without decoding them; nothing is
			// written when there is no match.
			UserGraphics.toFile(getByteImage(Column.image, ids.get(0)), filePath);
		}
	}
	
	public Bitmap getImageThumb(int itemId, int subId) {
		ArrayList<Integer> ids = getIds(Column.intItemId, itemId, Column.intSubId, subId);
		// Same resolution as getImage(int, int), returning the thumbnail instead.
		return ids.size() <= 0 ? Empty.bitmap:
			getImageThumb(ids.get(0));
	}
}
