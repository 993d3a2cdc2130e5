/*
 * Lists the four account column names: id, name, password and cookie.
 */
package cn.evledex.subscribe.storage.columns;

public class AccountColumns extends TableColumns {
	public static final String[] COLUMNS = { "_id", "name", "password", "cookie" };
}
