/*
 * Holds the contact table's column names and builds its create statement from them.
 */
package cn.evledex.subscribe.storage.columns;

import java.util.Arrays;

public class ContactColumns extends TableColumns {

	public static final String[] COLUMNS = { "_id", "name", "contactId",
			"firstnameword", "pinyin", "groupId", "mobile", "email" };

	public static final String[] SEARCH_COLUMNS = { "_id", "name", "contactId",
			"firstnameword", "pinyin", "groupId", "mobile", "email" };

	/**
	 * Built at class initialization after COLUMNS, skipping _id. Columns get no declared type, and
	 * a new row with the same name and contactId replaces the old one.
	 */
	public static final String CREATE_TABLE_SQL = "Create  TABLE IF NOT EXISTS he_contacts ("
			+ "_id"
			+ "  INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ buildColumnList()
			+ "unique (name,contactId) ON CONFLICT REPLACE );";

	/**
	 * Gives "_id, name, contactId, …" because List.toString separates elements with ", ", and the
	 * brackets are stripped.
	 */
	public static String joinColumnNames() {
		return Arrays.asList(SEARCH_COLUMNS).toString().replace("[", "")
				.replace("]", "");
	}

	private static String buildColumnList() {
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i < COLUMNS.length; i++) {
			builder.append(COLUMNS[i]).append(" , ");
		}
		return builder.toString();
	}
}
