package kr.co.garberex.arathi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGraphics;
import kr.co.garberex.arathi.common.UserSQLite;
import kr.co.garberex.arathi.common.UserUtils;

import org.joda.time.DateTime;

/**
 * DB 작업을 위한 기초 클래스
 */
public class BaseDB implements GeneralDataBase {
	//  Variables
	public Context context;
	public String DB_NAME = null;
	protected String DB_TABLE;
	protected int DB_VERSION;
	protected String[] columns;
	protected String KEY_ID;
	protected final int KEY_ID_Index = 0;
	protected String[] keyColumn;
	protected DBHelper helper;
	protected SQLiteDatabase database = null;
	public boolean showing = true;
	public int latestId = 0;
	
	// Constructor
	public BaseDB(Context context, String dbName, String tableName, int dbVersion, String[] columns) {
		// A null context is only logged; it is still stored and later passed to the helper.
		if (context == null) Log.e("DEBUG_JS", String.format("[BaseDB] context = null, DB name = %s, DB table = %s ",
				dbName, tableName));
		this.context = context;
		this.DB_NAME = dbName;
		DB_TABLE = tableName;
		DB_VERSION = dbVersion;
		this.columns = columns;
		// The first entry of columns is taken as the key column, so columns must be non-empty and
		// list the key first. keyColumn queries and KEY_ID_Index 0 depend on that.
		this.KEY_ID = columns[0];
		keyColumn = new String[]{KEY_ID};
	}
	
	/**
	 * DB가 갖고 있는 Column과 상수로 선언된 Column이 모두 일치하는지 체크한다
	 * @return
	 */
	public boolean isValidColumns() {
		// True only when the table has exactly as many columns as columns and each name matches in
		// the same position. Position 1 of each table-info row is read as the name. A null cursor,
		// no info rows or any mismatch gives false.
		boolean result = false;
		if(isOpen() == false) open();
		
		Cursor c = null;
		try{
			c = database.rawQuery(UserSQLite.getTableInfo(DB_TABLE), null);
			if(c == null) return result;
			if(c.getCount()<=0){
				c.close();
				return result;
			}
			if(columns.length != c.getCount()){
				c.close();
				return result;
			}
			int i=0;
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				if (!(c.getString(1).equals(columns[i].toString()))) {
					c.close();
					return result;
				}
				i++;
				c.moveToNext();
			}
			result = true;
		}finally{
			if(c != null) c.close();
		}
		
		return result;
	}
	
	/**
	 * DB에 저장된 테이블의 컬럼명들을 리턴한다
	 */
	@Override
	public ArrayList<String> getColumns() {
		if(isOpen() == false) open();
		ArrayList<String> result = new ArrayList<String>(0);
		Cursor c = null;
		c = database.rawQuery(UserSQLite.getTableInfo(DB_TABLE), null);
		if (c != null) {
			int i = 0;
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				result.add(c.getString(1));
				i++; // index
				c.moveToNext();
			}
			c.close();
		}
		return result;
	}
	
	@Override
	public boolean isOpen() {
		boolean opend = false;
		// Open only means both references are set. close() clears helper alone, so after close
		// this reports false and the next accessor builds a fresh helper.
		if(helper != null && database != null) opend = true;
		return opend;
	}
	
	@Override
	public void open() {
		try{
			// helper is assigned before getWritableDatabase because that call may run onUpgrade,
			// whose upgrade() calls helper.onCreate. If getWritableDatabase throws SQLException,
			// database keeps its previous value and only a log line is written.
			helper = new DBHelper(context);
			database = helper.getWritableDatabase();
		}catch (SQLException e) {
			Log.e("DEBUG_JS", String.format("[%s.open]", this.getClass().getSimpleName().trim()));
		}
	}
	
	@Override
	public void close() {
		if (helper != null) helper.close();
		// database is left set; isOpen turns false through helper alone.
		helper = null;
	}
	
	/**
	 * DB에 저장된 Data중 해당 ID의 데이터를 삭제한다. 해당 ID가 없어도 Exception발생하지 않음
	 * @param id
	 */
	@Override
	public void delete(int id) {
		if(isOpen() == false) open();
		// The int id goes into the WHERE clause as a number; an id with no row deletes nothing.
		String whereClauses = KEY_ID + "=" + id;
		database.delete(DB_TABLE, whereClauses, null);
	}
	
	/**
	 * DB 그대로 Drop하고 테이블로 다시 생성한다.
	 */
	@Override
	public void deleteDB() {
		if(isOpen() == false) open();
		try{
			// Drops and then recreates through helper.onCreate, leaving an empty table with the
			// same columns. This needs helper, which the open() above sets.
			database.execSQL(UserSQLite.getDeletion(DB_TABLE)); // 테이블 Drop
			helper.onCreate(database); // 테이블 만든다 
			Log.w("DEBUG_JS", String.format("[%s] delete DB", DB_NAME));
		}catch(SQLException e){
			Log.e("DEBUG_JS", String.format("[BaseDB.deleteDB]"), e);
		}
	}
	
	@Override
	public boolean isEmpty() {
		boolean result = true;
		if(getSize()>0) result = false;
		return result;
	}
	
	@Override
	public int getSize() {
		if(isOpen() == false) open();
		
		int result = 0;
		Cursor c = null;
		// Only the key column is fetched, since the row count is all that is used.
		c = getCursor(keyColumn, null, null, null, null, null, "getSize");
		if (c != null) {
			if (c.getCount() > 0) {
				result = c.getCount();
				c.close();
			} else c.close();
		}
		
		return result;
	}
	
	//  Getters
	/**
	 * 해당 column에 대해 boolean 파라메터와 일치하는 모든 String Type의 값들을 가져온다
	 * @param interest
	 * @param column
	 * @param value
	 * @return
	 */
	public ArrayList<String> getStrings(Enum<?> interest, Enum<?> column, boolean value) {
		// true matches "1" and false matches "0".
		return getStrings(interest, column, value == true ? "1" : "0");
	}
	
	/**
	 * 해당 column에 대해 int 파라메터와 일치하는 모든 String Type의 값들을 가져온다
	 * @param interest
	 * @param column
	 * @param value
	 * @return
	 */
	public ArrayList<String> getStrings(Enum<?> interest, Enum<?> column, int value) {
		return getStrings(interest, column, Integer.toString(value));
	}
	
	/**
	 * 해당 column에 대해 String Type 파라메터와 일치하는 모든 String Type의 값들을 가져온다
	 * @param interest
	 * @param column
	 * @param value
	 * @return
	 */
	public ArrayList<String> getStrings(Enum<?> interest, Enum<?> column, String value) {
		String selectionColumn = null;
		String[] selectionArgs = null;
		// With no column there is no filter, and every row's value is returned.
		if (column != null) {
			selectionColumn = column.toString() + "=?";
			selectionArgs = new String[] { value };
		}
		return getStrings(interest, selectionColumn, selectionArgs, null, null, null);
	}
	
	/**
	 * 해당 Column 하나에 대해 모든 String Type의 값들을 가져온다
	 * @return
	 */
	public ArrayList<String> getStrings(Enum<?> column) {
		return getStrings(column, null, null, null, null, null);
	}
	
	/**
	 * getStrings의 최종 리턴 함수
	 * @param interest 원하는 값이 포함된 Column(컬럼)
	 * @param selection 검색할 컬럼
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	private ArrayList<String> getStrings(Enum<?> interest, String selection, String[]
			selectionArgs, String groupBy, String having, String orderBy){
		ArrayList<String> result = new ArrayList<String>(0);
		// An empty table returns an empty list before any query. Otherwise the list holds column 0
		// of each matching row in cursor order.
		if(isEmpty()) return result;
		Cursor c = getCursor(new String[]{interest.toString()}, selection, selectionArgs, groupBy, having, orderBy, "getInts");
		if (c == null) return result;
		
		if (c.getCount() <= 0) {
			c.close();
			return result;
		}
		int i = 0;
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			result.add(c.getString(0));
			i++; // index
			c.moveToNext();
		}
		c.close();
		return result;
	}
	
	/**
	 * 모든 row의 int 필드 하나를 리턴한다.
	 * @return
	 */
	public ArrayList<Integer> getInts(Enum<?> column) {
		return getInts(column, null, null, null, null, null);
	}
	
	/**
	 * Every query goes through here, and callers must close the returned cursor. A non-empty
	 * cursor is already on its first row, which is why getString, getByteImage and getFirstId read
	 * column 0 without moving it. Null comes back when no database could be opened.
	 */
	private Cursor getCursor(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String methodStr) {
		if(isOpen() == false) open();

		Cursor c = null;
		
		if(database == null) Log.e("DEBUG_JS", String.format("[%s.getCursor] database == null", getClass().getSimpleName()));
		else{
			c = database.query(DB_TABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
			if (c == null) Log.e("DEBUG_JS", String.format("[BaseDB.%s] %s count = null: selection = %s", DB_NAME, selection));
			else if (c.getCount() > 0) c.moveToFirst();
		}
		return c;
	}
	
	/**
	 * getInts의 최종 리턴 함수
	 * @param interest 원하는 값이 포함된 Column(컬럼)
	 * @param selection 검색할 컬럼
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	private ArrayList<Integer> getInts(Enum<?> interest, String selection, String[]
			selectionArgs, String groupBy, String having, String orderBy){
		ArrayList<Integer> result = new ArrayList<Integer>(0);
		if(isEmpty()) return result;
		
		Cursor c = getCursor(new String[]{interest.toString()}, selection, selectionArgs, groupBy, having, orderBy, "getInts");
		if (c == null) return result;
		
		if (c.getCount() <= 0) {
			c.close();
			return result;
		}
		
		int i = 0;
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			result.add(c.getInt(0));
			i++; // index
			c.moveToNext();
		}
		
		c.close();
		return result;
	}
	
	/**
	 * 필터링을 통한 모든 row의 _id필드 리스트를 생성한다.
	 * @param selection 검색할 컬럼
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public ArrayList<Integer> getIds(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		// The id column is read by the name ItemDB.Column._id rather than KEY_ID, so any table
		// queried through getIds needs a column of that name.
		return getInts(ItemDB.Column._id, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	/**
	 * 모든 row의 _id필드 리스트를 생성한다. 순서는 DB에 저장된 row순서대로
	 * @return
	 */
	@Override
	public ArrayList<Integer> getIds() {
		return getIds(null, null, null, null, null);
	}

	/**
	 * 모든 row의 _id필드 리스트를 생성한다. 역순으로
	 * @return
	 */
	@Override
	public ArrayList<Integer> getIdsInReverse() {
		// Orders by the literal column name "_id".
		return getIds(null, null, null, null, "_id DESC");
	}
	
	/**
	 * 해당 Column이 args 중 하나와 일치하는 Row의 id값들을 리스트로 리턴한다.
	 * @param column this table의 column(컬럼)
	 * @param args
	 * @return
	 */
	@Override
	public ArrayList<Integer> getIds(Enum<?> column, String[] args) {
		if (column != null) {
			String selectionColumn = "";
			String[] selectionArgs = args;
			// One "col=?" term per argument, joined with OR. With column c and args {"3", "7"}
			// this builds "c=? OR c=?" and matches rows where c is 3 or 7.
			for (int i = 0; i < selectionArgs.length; i++) {
				if (i > 0) selectionColumn += " OR ";
				selectionColumn += column.toString() + "=?";
			}
			return getIds(selectionColumn, selectionArgs, null, null, null);
		} else Log.e("DEBUG_JS", String.format("[BaseDB.getIds] %s, %s = null", DB_NAME, String.valueOf(column)));
		return new ArrayList<Integer>(0);
	}
	
	/**
	 * 두 Column의 값을 기준으로 Row를 결정하여 그 Row들의 id값들을 리턴한다
	 * @param column1
	 * @param int_value1
	 * @param column2
	 * @param int_value2
	 * @return
	 */
	public ArrayList<Integer> getIds(Enum<?> column1, int int_value1, Enum<?> column2, int int_value2) {
		return getIds(column1, Integer.toString(int_value1), column2, Integer.toString(int_value2));
	}
	
	public ArrayList<Integer> getIds(Enum<?> column1, int int_value1, Enum<?> column2, String string_value2) {
		return getIds(column1, Integer.toString(int_value1), column2, string_value2);
	}
	
	/**
	 * 두 개의 컬럼에 대한 값으로 해당 row의 id를 리턴한다.
	 * 만일 하나도 없거나, 두가지 이상이면 0을 리턴한다
	 * @param column1
	 * @param int_value1
	 * @param column2
	 * @param string_value2
	 * @return
	 */
	public int getId(Enum<?> column1, int int_value1, Enum<?> column2, String string_value2) {
		// 0 means either no row or more than one row matched; both cases only log.
		int id = 0;
		ArrayList<Integer> ids = getIds(column1, int_value1, column2, string_value2);
		if (ids.size() == 1) id = ids.get(0);
		else if (ids.size() == 0) Log.w("DEBUG_JS", String.format("[%s.getId] ids.length = 0, column1 = %s, value1 = %s, column2 = %s, value2 = %s",
				DB_NAME, column1.toString(), Integer.toString(int_value1), column2.toString(), string_value2));
		else {
			Log.e("DEBUG_JS", String.format("[%s.getId] ids.length = %d, column1 = %s, value1 = %s, column2 = %s, value2 = %s",
					DB_NAME, ids.size(), column1.toString(), Integer.toString(int_value1), column2.toString(), string_value2));
			new Exception(String.format("%s, %s, %s 복수의 결과가 조회되었습니다", DB_NAME, column1.toString(), column2.toString()));
		}
		return id;
	}
	
	/**
	 * 두 Column의 값(String Type)이 모두 일치하는 Row들의 id값들을 리스트로 리턴한다
	 * @param column1
	 * @param string_value1
	 * @param column2
	 * @param string_value2
	 * @return
	 */
	public ArrayList<Integer> getIds(Enum<?> column1, String string_value1, Enum<?> column2, String string_value2) {
		ArrayList<Integer> ids = null;
		if(column1 != null && column2 != null) {
			String selectionColumn = String.format("%s=? AND %s=?", column1.toString(), column2.toString());
			String[] selectionArgs = {string_value1, string_value2};
			ids = getIds(selectionColumn, selectionArgs, null, null, null);
		}else {
			Log.e("DEBUG_JS", String.format("[BaseDB.getIds] %s, %s, %s = null", DB_NAME, String.valueOf(column1), String.valueOf(column2)));
			ids = new ArrayList<Integer>(0);
		}
		return ids;
	}
	
	/**
	 * 해당 string_value가 Column(컬럼)에 포함되는 모든 row의 id값들을 리스트로 리턴한다
	 * @param column
	 * @param string_value
	 * @return
	 */
	@Override
	public ArrayList<Integer> getIds(Enum<?> column, String string_value) {
		return getIds(column, new String[]{string_value});
	}
	
	/**
	 * 해당 bool_value가 Column(컬럼)에 포함되는 모든 row의 id값들을 리스트로 리턴한다 
	 * @param column
	 * @param bool_value
	 * @return
	 */
	@Override
	public ArrayList<Integer> getIds(Enum<?> column, boolean bool_value) {
		return getIds(column, bool_value == true ? "1" : "0");
	}
	
	/**
	 * 해당 int_value가 Column(컬럼)에 포함되는 모든 row의 id값들을 리스트로 리턴한다
	 * @param column
	 * @param int_value
	 * @return
	 */
	@Override
	public ArrayList<Integer> getIds(Enum<?> column, int int_value) {
		return getIds(column, Integer.toString(int_value));
	}
	
	/**
	 * column 필드값에 따라 정렬된 row의 id리스트를 리턴한다.
	 * @param column
	 * @param isDesc
	 * @return
	 */
	@Override
	public ArrayList<Integer> getIdsInOrder(Enum<?> column, boolean isDesc) {
		String orderBy;
		if (isDesc == true) orderBy = String.format("%s DESC", column.toString());
		else orderBy = String.format("%s ASC", column.toString());
		return getIds(null, null, null, null, orderBy);
	}
	
	/**
	 * 유일키값을 갖는 필드의 상태값으로 해당 row의 id값을 리턴한다
	 * @param candidateKey
	 * @param string_value
	 * @return
	 */
	@Override
	public int getId(Enum<?> candidateKey, String string_value) {
		// Empty.integer is returned both when no row matches and when the value is not unique, so
		// the result alone cannot tell the two apart.
		int id = Empty.integer;
		ArrayList<Integer> ids = getIds(candidateKey, string_value);
		if (ids.size() == 1) id = ids.get(0);
		else if (ids.size() == 0) Log.w("DEBUG_JS", String.format("[%s.getId] ids.length = 0, column = %s, value = %s", DB_NAME, candidateKey.toString(), string_value));
		else {
			Log.e("DEBUG_JS", String.format("[%s.getId] ids.length = %d, column = %s, value = %s", DB_NAME, ids.size(), candidateKey.toString(), string_value));
			new Exception(String.format("%s %s는 유일키가 아닙니다", DB_NAME, candidateKey.toString()));
		}
		return id;
	}
	
	/**
	 * 유일키값을 갖는 필드의 상태값으로 해당 row의 id값을 리턴한다
	 * @param candidateKey
	 * @param int_value
	 * @return
	 */
	@Override
	public int getId(Enum<?> candidateKey, int int_value) {
		return getId(candidateKey, Integer.toString(int_value));
	}
	
	/**
	 * Row중에 해당 Column의 StringType 값이 동일한게 있는지 검사한다.
	 * @param column
	 * @param value
	 * @return
	 */
	public boolean hasValue(Enum<?> column, String value) {
		// The checks run in this order: empty table, then null column, then a match query.
		if(isEmpty()) return false;
		if(column == null) return false;
		if(getIds(column, new String[]{value}).size() < 1) return false;
		return true;
	}
	
	/**
	 * Row중에 해당 Column의 IntType 값이 동일한게 있는지 검사한다.
	 * @param column
	 * @param value
	 * @return
	 */
	public boolean hasValue(Enum<?> column, int value) {
		return hasValue(column, Integer.toString(value));
	}
	
	/**
	 * Row중에 두 Column의 IntType 값이 모두 동일한게 있는지 검사한다.
	 * @param column1
	 * @param string_value1
	 * @param column2
	 * @param string_value2
	 * @return
	 */
	public boolean hasValue(Enum<?> column1, int string_value1, Enum<?> column2, int string_value2) {
		return hasValue(column1, Integer.toString(string_value1), column2, Integer.toString(string_value2));
	}
	
	/**
	 * 해당 Row에서 특정 Column에 지정된 String값을 가진 필드가 있는지 검사하여 True or False를 리턴한다.
	 * @param column1
	 * @param string_value1
	 * @param column2
	 * @param string_value2
	 * @return
	 */
	public boolean hasValue(Enum<?> column1, String string_value1, Enum<?> column2, String string_value2) {
		if(isEmpty()) return false;
		if(column1 == null || column2 == null) return false;
		if(getIds(column1, string_value1, column2, string_value2).size() < 1) return false;
		return true;
	}
	
	/**
	 * 해당 Row에서 특정 Column에 지정된 값을 가진 필드가 있는지 검사하여 True or False를 리턴한다.
	 * @param column1
	 * @param int_value1
	 * @param column2
	 * @param string_value2
	 * @return
	 */
	public boolean hasValue(Enum<?> column1, int int_value1, Enum<?> column2, String string_value2) {
		if(isEmpty()) return false;
		if(column1 == null || column2 == null) return false;
		if(getIds(column1, Integer.toString(int_value1), column2, string_value2).size() < 1) return false;
		return true;
	}
	
	/**
	 * Row중에 해당 Column의 boolean 값이 동일한게 있는지 검사한다.
	 * @param column
	 * @param boolean_value
	 * @return
	 */
	public boolean hasValue(Enum<?> column, boolean boolean_value) {
		// The boolean is converted with UserUtils.toInt before matching.
		return hasValue(column, Integer.toString(UserUtils.toInt(boolean_value)));
	}
	
	/**
	 * 해당 id row의 column 값을 String으로 리턴한다
	 * @param column
	 * @param int_value
	 * @return
	 */
	@Override
	public String getString(Enum<?> column, int int_value) {
		// An empty table yields Empty.string. A non-empty table with no row for this id yields an
		// empty string.
		String result = null;
		if (isEmpty()) result = Empty.string;
		else {
			if(isOpen() == false) open();
			result = "";
			
			Cursor c = null;
			c = getCursor(new String[]{column.toString()}, KEY_ID + "=" + int_value, null, null,
					null, null, "getString");
			if (c != null) {
				if (c.getCount() <= 0) c.close();
				else {
					result = c.getString(0);
					c.close();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 해당 _id row의 모든 컬럼을 담은 Cursor를 리턴한다
	 * @param int_value
	 * @return
	 */
	@Override
	public Cursor getCursor(int int_value) {
		return getCursor(columns, KEY_ID + "=" + int_value, null, null, null, null, "");
	}
	
	/**
	 * getString메서드에 column타입 검사추가함
	 * @param column
	 * @param int_value
	 * @return
	 */
	@Override
	public int getInt(Enum<?> column, int int_value) {
		int result = Empty.integer;
		// A column that UserSQLite.isIntegerType rejects returns Empty.integer without a query.
		if (UserSQLite.isIntegerType(column) == false) {
			Log.e("DEBUG_JS", String.format("[%s.getInt] column %s is not Integer type", getClass().getSimpleName(), column.toString()));
			return result;
		} else {
			String temp = getString(column, int_value);
			// Empty.string from getString (an empty table or no row for this id) and a NULL value
			// map back to Empty.integer; any other text is parsed with Integer.valueOf.
			if (Empty.isEmpty(temp)) result = Empty.integer;
			else result = Integer.valueOf(temp);
		}
		return result;
	}
	
	/**
	 * DB에서 int Type으로 저장했든, boolean타입으로 저장했든 리턴받을때는 boolean 타입으로 받는다.
	 * @param column
	 * @param int_value
	 * @return
	 */
	@Override
	public boolean getBoolean(Enum<?> column, int int_value) {
		return UserUtils.toBoolean(getInt(column, int_value));
	}
	
	/**
	 * byte 타입의 이미지 데이터를 bitmap으로 변환해서 리턴한다
	 * @param column
	 * @param int_value
	 * @return
	 */
	@Override
	public Bitmap getImage(Enum<?> column, int int_value) {
		return UserGraphics.toBitmap(getByteImage(column, int_value));
	}
	
	/**
	 * DB에 저장된 이미지를 얻는다. column의 Type이 byte[] 이라고 가정한다 
	 * @param column
	 * @param int_value
	 * @return
	 */
	public byte[] getByteImage(Enum<?> column, int int_value) {
		// A zero-length array, not null, is returned when the table is empty or no row has that
		// id.
		byte[] result = new byte[0];
		if(isEmpty()) return result;
		
		Cursor c = null;
		c = getCursor(new String[]{column.toString()}, KEY_ID + "=" + int_value, null,
				null, null, null, "getImageFast");
		if(c == null) return result;
		if(c.getCount()<=0){
			c.close();
			return result;
		}else{
			result = c.getBlob(0);
			c.close();
		}
		return result;
	}
	
	// Setters
	@Override
	public boolean updateString(Enum<?> column, int id, String string_value) {
		boolean result = false;
		if(isOpen() == false) open();
		// Ids above the last row id are rejected. getLastId takes the last row of an unordered key
		// query, so this follows stored row order. An id at or below it that matches no row
		// updates nothing and returns false.
		if (id > getLastId()) {
			Log.e("DEBUG_JS", String.format("[BaseDB.updateString] %s, id %d > last id %d", DB_NAME, id, getLastId()));
			return result;
		}
		
		ContentValues args = new ContentValues();
		// The key is written with column.name(), while reads use toString(); both must give the
		// same column name.
		args.put(column.name(), string_value);
		if (database.update(DB_TABLE, args, KEY_ID + "=" + id, null) <= 0) Log.w("DEBUG_JS",
				String.format("[BaseDB.updateString] %s, column %s id %d value %s not updated", DB_NAME, column.toString(), id, string_value));
		else {
			// showing only controls this success log line.
			if (showing == true) Log.i("DEBUG_JS", String.format("[%s.update] [%d] column %s = %s", DB_NAME, id, column.toString(),
					string_value));
			result = true;
		}
		return result;
	}
	
	public boolean updateDateTime(Enum<?> column, int id, DateTime value) {
		return updateString(column, id, UserUtils.toStr(value));
	}
	
	@Override
	public boolean updateInt(Enum<?> column, int id, int int_value) {
		return updateString(column, id, Integer.toString(int_value));
	}
	
	@Override
	public boolean updateBoolean(Enum<?> column, int id, boolean boolean_value) {
		return updateString(column, id, Integer.toString(UserUtils.toInt(boolean_value)));
	}
	
	@Override
	public boolean updateImage(int id, Bitmap image) {
		Log.e("DEBUG_JS", String.format("[BaseDB.updateImage] 구현되지 않았습니다"));
		return false;
	}
	
	// Getters
	
	/**
	 * 해당 Column중 가장 첫번째 필드의 id값을 리턴한다. int type이다
	 * @return
	 */
	@Override
	public int getFirstId() {
		// 0 when the table is empty or no cursor is available.
		int result = 0;
		Cursor c = getCursor(keyColumn, null, null, null, null, null, "getFirstId");
		if(c== null) return result;
		if(c.getCount()<=0){
			c.close();
			return result;
		}else{
			result = c.getInt(KEY_ID_Index);
			c.close();
		}
		return result;
	}
	
	/**
	 * 해당 Column중 가장 끝 필드의 id값을 리턴한다. int Type이다
	 * @return
	 */
	@Override
	public int getLastId() {
		int result = 0;
		Cursor c = getCursor(keyColumn, null, null, null, null, null, "getLastId");
		if(c== null) return result;
		if(c.getCount()<=0){
			c.close();
			return result;
		}else{
			// With no ORDER BY, the last row is the last in stored order, not necessarily the
			// largest id.
			c.moveToLast();
			result = c.getInt(KEY_ID_Index);
			c.close();
		}
		return result;
	}
	
	/**
	 * ex) this 1 return 2, this = 4 return 5...
	 * @return
	 */
	@Override
	public int getNextId(int thisRowId) {
		ArrayList<Integer> ids = getIds();
		int nextRowId = thisRowId;
		// Walks ids in stored order and wraps from the end to the start. With ids [1, 2, 4], 2
		// gives 4 and 4 gives 1; a single row gives itself. If thisRowId is not listed, the lookup
		// below is for thisRowId itself and yields 0 when no such row exists.
		for(int i=0; i<ids.size(); i++){
			if(ids.get(i) == thisRowId){
				if(i==(ids.size()-1)) nextRowId = ids.get(0);
				else nextRowId = ids.get(i+1);
				break;
			}
		}
		int nextId = 0;
		Cursor c = getCursor(keyColumn, KEY_ID + "=" + nextRowId, null, null, null, null, "getNextId");
		if(c== null) return nextId;
		if(c.getCount()<=0){
			c.close();
			return nextId;
		}else{
			nextId = c.getInt(KEY_ID_Index);
			c.close();
		}
		return nextId;
	}
	
	/**
	 * ex) this = 4, return 3, this = 2, return = 1, this = 1, return => 4~ 테이블 끝번으로
	 * @return
	 */
	@Override
	public int getPrevId(int thisRowId) {
		ArrayList<Integer> ids = getIds();
		int prevRowId = thisRowId;
		// Wraps from the start to the end. With ids [1, 2, 4], 4 gives 2 and 1 gives 4.
		for(int i=0; i<ids.size(); i++){
			if(ids.get(i) == thisRowId){
				if(i==0) prevRowId = ids.get(ids.size()-1);
				else prevRowId = ids.get(i-1);
				break;
			}
		}
		int prevId = 0;
		Cursor c = getCursor(keyColumn, KEY_ID + "=" + prevRowId, null, null, null, null, "getPrevId");
		if(c== null) return prevId;
		if(c.getCount()<=0){
			c.close();
			return prevId;
		}else{
			prevId = c.getInt(KEY_ID_Index);
			c.close();
		}
		return prevId;
	}
	
	// DATABASE function
	protected class DBHelper extends SQLiteOpenHelper {
		
		public DBHelper(Context context) {
			// DB_NAME and DB_VERSION are read when the helper is built, so they must be set before
			// open(). A higher DB_VERSION than the stored one triggers onUpgrade.
			super(context, DB_NAME, null, DB_VERSION);
		}
		
		/**
		 * Version 1 이면 오직 onCreate만 호출되며, onUpgrade는 호출되지 않는다
		 * 그 후 Version을 2이상 변경시 onUpgrade가 호출되며, 이때 oldVersion, newVersion을 나타내준다
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			create(db);
		}
		
		/**
		 * 버전이 틀리면 기존 테이블은 무조건 지우고 새로 생성 한다. 이말은 데이터 유실.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("DEBUG_JS", String.format("[%s] %s upgrade %d -> %d and deleteDB",
										  getClass().getSimpleName(), DB_NAME, oldVersion, newVersion));
			// upgrade drops and recreates the table, so every row is lost on a version increase.
			upgrade(db, oldVersion, newVersion);
		}
	}
	
	// DATABASE EXTENSION
	/**
	 * 기존 테이블을 지우고 다시 만든다
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop comes first so that create() can build the table under the same name.
		db.execSQL(UserSQLite.getDeletion(DB_TABLE));
		helper.onCreate(db); // 테이블 만든다
	}
	
	/**
	 * 테이블을 만든다
	 * @param db
	 */
	public void create(SQLiteDatabase db) {
		db.execSQL(UserSQLite.getCreation(DB_TABLE, columns));
	}
}
