/*
 * Declares row access by integer id for the app's table wrappers, with columns named by enum
 * constants so each table's Column enum can be passed in directly. isOpen and open let a caller
 * open the database on demand, as the writes in CustomerDB do. Ids are looked up by value, order
 * or position, and single fields of a row are then read or updated.
 */
package kr.co.garberex.arathi.database;

import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.ArrayList;

public interface GeneralDataBase {

	public abstract void open();
	public abstract boolean isOpen();

	public abstract int getInt(Enum<?> column, int id);
	
	// Getting information
	public abstract String getString(Enum<?> column, int id);
	
	
	public abstract boolean getBoolean(Enum<?> column, int id);
	
	
	public abstract Bitmap getImage(Enum<?> column, int id);	
	
	public abstract void delete(int id);
	
	public abstract boolean updateImage(int id, Bitmap image);
	
	public abstract boolean updateBoolean(Enum<?> column, int id, boolean value) ;
	
	public abstract boolean updateInt(Enum<?> column, int id, int value);
	
	public abstract boolean updateString(Enum<?> column, int id, String value);
	
	public abstract void close();
	
	
	public abstract boolean isEmpty();

	/**
	 * Returns one row id for a matching value; CustomerDB treats a result of zero or below as no
	 * match.
	 */
	public abstract int getId(Enum<?> column, String value);
	public abstract int getId(Enum<?> column, int value);
	public abstract ArrayList<Integer> getIds();


	/** get a set of ids in descending order */
	public abstract ArrayList<Integer> getIdsInReverse();


	/** get a set of ids ordered by the given column */
	public abstract ArrayList<Integer> getIdsInOrder(Enum<?> column, boolean isAscending);


	public abstract ArrayList<Integer> getIds(Enum<?> column, String[] values);

	public abstract ArrayList<Integer> getIds(Enum<?> column, boolean value);

	public abstract ArrayList<Integer> getIds(Enum<?> column, String value);

	
	public abstract ArrayList<Integer> getIds(Enum<?> column, int value);
	
	public abstract int getFirstId();

	public abstract int getLastId();

	public abstract int getNextId(int id);

	public abstract int getPrevId(int id);

	public abstract void deleteDB();
	public abstract int getSize();
	/**
	 * CustomerDB and FavoriteItemDB read the returned cursor by Column ordinal and close it
	 * themselves.
	 */
	public abstract Cursor getCursor(int id);

	public abstract ArrayList<String> getColumns();
}
