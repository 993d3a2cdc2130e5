/*
 * Holds the contact detail table's column names, a shorter projection, and the create statement.
 */
package cn.evledex.subscribe.storage.columns;

public class ContactDetailColumns extends TableColumns {

	public static final String[] COLUMNS = { "_id", "name", "contactId",
			"groupId", "mobile", "email", "workMail", "homeMail", "otherMail",
			"workMobile", "homeMobile", "otherMobile", "iphone", "tel",
			"workTel", "homeTel", "otherTel", "birthday", "homeAddress",
			"position", "anniversary", "fax", "qq", "msn", "note", "website",
			"workWebsite", "homeWebsite", "address", "workAddress",
			"otherAddress" };

	/**
	 * A subset of COLUMNS in a different order, without the fax, qq, msn, note, website and
	 * anniversary fields.
	 */
	public static final String[] DETAIL_COLUMNS = { "_id", "name", "contactId",
			"groupId", "mobile", "workMobile", "workTel", "homeTel", "email",
			"workMail", "birthday", "homeAddress", "position", "homeMail",
			"otherMail", "tel", "otherTel", "iphone", "homeMobile",
			"otherMobile", "address", "workAddress", "otherAddress" };

	/**
	 * Each name after _id is followed by " , " so the unique clause can follow directly; a new row
	 * with the same contactId replaces the old one.
	 */
	public static final String CREATE_TABLE_SQL = "Create  TABLE IF NOT EXISTS he_contact_detail ("
			+ "_id"
			+ "  INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ buildColumnList()
			+ "unique (contactId) ON CONFLICT REPLACE );";

	private static String buildColumnList() {
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i < COLUMNS.length; i++) {
			builder.append(COLUMNS[i]).append(" , ");
		}
		return builder.toString();
	}
}
