package kr.co.garberex.arathi.database;

import android.content.Context;

/**
 * 사용자(고객, 도매) DB의 공통 부모. Subclasses return their own record type from getRecord.
 */
public abstract class UserDB extends BaseDB {

	public UserDB(Context context, String dbName, String tableName, int dbVersion, String[] columns) {
		super(context, dbName, tableName, dbVersion, columns);
	}

	/**
	 * 해당 id row의 레코드
	 * @param id
	 * @return
	 */
	public abstract UserRecord getRecord(int id);
}
