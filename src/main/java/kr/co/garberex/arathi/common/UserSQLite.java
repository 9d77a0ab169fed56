package kr.co.garberex.arathi.common;

/**
 * BaseDB가 쓰는 SQL 문장들.
 * Column types follow the column names: int*, is* and id* (e.g. intItemId, isDP, idItem1) are
 * INTEGER, image* is BLOB, and everything else (names, dates, enum names) is TEXT. The first
 * column is the row key.
 */
public class UserSQLite {

	/** ex) CREATE TABLE t (_id INTEGER PRIMARY KEY AUTOINCREMENT, intItemId INTEGER, name TEXT, image BLOB) */
	public static String getCreation(String table, String[] columns) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(table).append(" (");
		sql.append(columns[0]).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 1; i < columns.length; i++) {
			sql.append(", ").append(columns[i]).append(" ").append(getType(columns[i]));
		}
		sql.append(")");
		return sql.toString();
	}

	public static String getDeletion(String table) {
		return "DROP TABLE IF EXISTS " + table;
	}

	/** Each row of the result describes one column; its name is at index 1. */
	public static String getTableInfo(String table) {
		return "PRAGMA table_info(" + table + ")";
	}

	public static boolean isIntegerType(Enum<?> column) {
		return isIntegerName(column.toString());
	}

	private static String getType(String column) {
		if (isIntegerName(column)) return "INTEGER";
		if (column.startsWith("image")) return "BLOB";
		return "TEXT";
	}

	/**
	 * _id, or a name made of the prefix int, is or id and a capital letter or digit.
	 */
	private static boolean isIntegerName(String column) {
		if (column.equals("_id")) return true;
		return hasPrefix(column, "int") || hasPrefix(column, "is") || hasPrefix(column, "id");
	}

	private static boolean hasPrefix(String column, String prefix) {
		if (!column.startsWith(prefix) || column.length() == prefix.length()) return false;
		char next = column.charAt(prefix.length());
		return Character.isUpperCase(next) || Character.isDigit(next);
	}
}
