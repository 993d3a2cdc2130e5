/*
 * Maps one row of the PhoneContact SQLite table to a Java object and back. The static strings hold
 * the table's create statement, its full column list and a selection that matches a row by server
 * id plus every contact field. toContentValues turns an object into values for insert or update,
 * and fromCursor rebuilds an object from the cursor's current row. Setting the first name also
 * derives a sort key through SortKeyUtil, so every load through fromCursor recomputes it. equals
 * compares the local id and the content fields, leaving out the sync counters and flags.
 */
package com.evledex.thinkmail.lib.mail.contact.personal;

import android.content.ContentValues;
import android.database.Cursor;

import com.evledex.thinkmail.lib.commonutil.SortKeyUtil;

/**
 * 联系人
 */
public class PhoneContact {

    /**
     * All 21 table columns, with serverId listed before contactID. A query projecting these names
     * yields rows that fromCursor can read, since it looks up each of them by name.
     */
    public static String[] columnNames = new String[]{
            "serverId", "contactID", "home_email", "work_email", "other_email", "mobile_phone", "home_phone",
            "work_phone", "other_phone", "first_name", "nickname", "birthday", "memo", "company_name", "position",
            "home_address", "lastScanTime", "modify_seq", "isNew", "isUpdated", "isDeleted"};

    /**
     * Fifteen placeholders: serverId first, then the fourteen content columns in this exact order,
     * so selection arguments must follow it. contactID, lastScanTime, modify_seq and the three
     * flags are not tested, so rows differing only in those still match. In SQL a NULL column
     * never equals a bound value, so a row with any of these columns NULL is not matched.
     */
    public static String matchWhereClause = "serverId = ?  " +
            "and home_email = ? " +
            "and work_email = ? " +
            "and other_email = ? " +
            "and mobile_phone = ?  " +
            "and home_phone = ?  " +
            "and work_phone = ? " +
            "and other_phone = ? " +
            "and first_name = ? " +
            "and nickname = ? " +
            "and birthday = ? " +
            "and memo = ? " +
            "and company_name = ? " +
            "and position = ? " +
            "and home_address = ? ";

    public static String emptyString = "";

    /**
     * 联系人数据表建表语句
     */
    public static String createTableSql = "CREATE TABLE PhoneContact "
            + "(contactID INTEGER PRIMARY KEY," + "serverId INTEGER DEFAULT -1,"
            + "home_email Text," + "work_email Text," + "other_email Text,"
            + "mobile_phone Text," + "home_phone Text,"
            + "work_phone Text," + "other_phone Text," + "first_name Text," /* 联系人姓名*/
            + "nickname Text,"    /*昵称*/  + "birthday Text,"
            + "memo Text," /*备注*/ + "company_name Text,"
            + "position Text," + "home_address Text,"
            + "lastScanTime Text,"
            + "modify_seq INTEGER DEFAULT 0 ,"
            + "isNew INTEGER DEFAULT 0 ,"
            + "isUpdated INTEGER DEFAULT 0 ,"
            + "isDeleted INTEGER DEFAULT 0 )";

    /**
     * The sort key is written only here and by setFirstName. toContentValues does not store it and
     * the table has no column for it, so it lives only in memory.
     */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Mirrors contactID, the table's INTEGER PRIMARY KEY.
     */
    int contactId;
    /**
     * The schema defaults serverId to -1 only when an insert omits it. toContentValues always
     * supplies it, so an object that never had it set writes its Java default 0.
     */
    int serverId;
    String homeEmail;
    String workEmail;
    String otherEmail;
    String mobilePhone;
    String homePhone;
    String workPhone;
    String otherPhone;
    String firstName;
    String nickname;
    String birthday;

    public void setLastScanTime(String lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    String memo;
    String companyName;
    String position;
    String homeAddress;
    String lastScanTime;
    /**
     * modifySeq and the three is* fields map to INTEGER columns that default to 0. None of the
     * four takes part in equals or matchWhereClause.
     */
    int modifySeq;
    int isNew;
    int isUpdated;
    int isDeleted;
    private String sortKey;

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }


    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    /**
     * Recomputes the sort key on each call so it always follows the current name. Whatever
     * SortKeyUtil.toSortKey returns for a null or empty name is stored unchanged.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
        this.setSortKey(SortKeyUtil.toSortKey(firstName));
    }

    public String getFirstName() {
        return firstName;
    }

    public void setModifySeq(int modifySeq) {
        this.modifySeq = modifySeq;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setIsUpdated(int isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public boolean equals(Object o) {
        // The cast throws ClassCastException for any other type, and a null argument throws
        // NullPointerException at other.contactId. Both are caught below and give false.
        boolean ret = false;
        try {
            PhoneContact other = (PhoneContact) o;
            // serverId, lastScanTime, modifySeq, the flags and sortKey are not compared. For
            // example, two objects with contactId 5 and identical fields but modifySeq 1 and 2 are
            // equal.
            if (contactId == other.contactId
                    && stringsEqual(homeEmail, other.homeEmail)
                    && stringsEqual(workEmail, other.workEmail)
                    && stringsEqual(otherEmail, other.otherEmail)
                    && stringsEqual(mobilePhone, other.mobilePhone)
                    && stringsEqual(homePhone, other.homePhone)
                    && stringsEqual(workPhone, other.workPhone)
                    && stringsEqual(otherPhone, other.otherPhone)
                    && stringsEqual(firstName, other.firstName)
                    && stringsEqual(nickname, other.nickname)
                    && stringsEqual(birthday, other.birthday)
                    && stringsEqual(memo, other.memo)
                    && stringsEqual(companyName, other.companyName)
                    && stringsEqual(position, other.position)
                    && stringsEqual(homeAddress, other.homeAddress)) {
                ret = true;
            }
        } catch (Exception e) {
            return false;
        }
        return ret;
    }


    /**
     * Writes all 21 columns, including contactID, so the row id always comes from the object (0 if
     * never set). Null string fields are stored as SQL NULL.
     */
    public static ContentValues toContentValues(PhoneContact contact) {
        ContentValues values = new ContentValues();
        values.put("contactID", contact.getContactId());
        // The key's casing differs from the schema's serverId. SQLite column names are
        // case-insensitive, so it still targets that column.
        values.put("serverID", contact.getServerId());
        values.put("home_email", contact.getHomeEmail());
        values.put("work_email", contact.getWorkEmail());
        values.put("other_email", contact.getOtherEmail());
        values.put("mobile_phone", contact.getMobilePhone());
        values.put("home_phone", contact.getHomePhone());
        values.put("work_phone", contact.getWorkPhone());
        values.put("other_phone", contact.getOtherPhone());
        values.put("first_name", contact.getFirstName());
        values.put("nickname", contact.getNickname());
        values.put("birthday", contact.getBirthday());
        values.put("memo", contact.getMemo());
        values.put("company_name", contact.getCompanyName());
        values.put("position", contact.getPosition());
        values.put("home_address", contact.getHomeAddress());
        values.put("lastScanTime", contact.getLastScanTime());
        values.put("modify_seq", contact.getModifySeq());
        values.put("isNew", contact.getIsNew());
        values.put("isUpdated", contact.getIsUpdated());
        values.put("isDeleted", contact.getIsDeleted());
        return values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must first move it onto a row.
     * Columns are found by name, so their order in the query does not matter.
     */
    public static PhoneContact fromCursor(Cursor c) {
        PhoneContact contact = new PhoneContact();
        contact.setContactId(c.getInt(c.getColumnIndex("contactID")));
        contact.setServerId(c.getInt(c.getColumnIndex("serverId")));
        contact.setHomeEmail(c.getString(c.getColumnIndex("home_email")));
        contact.setWorkEmail(c.getString(c.getColumnIndex("work_email")));
        contact.setOtherEmail(c.getString(c.getColumnIndex("other_email")));
        contact.setMobilePhone(c.getString(c.getColumnIndex("mobile_phone")));
        contact.setHomePhone(c.getString(c.getColumnIndex("home_phone")));
        contact.setWorkPhone(c.getString(c.getColumnIndex("work_phone")));
        contact.setOtherPhone(c.getString(c.getColumnIndex("other_phone")));
        // Going through setFirstName rebuilds sortKey from the stored name, since the table keeps
        // no sort key.
        contact.setFirstName(c.getString(c.getColumnIndex("first_name")));
        contact.setNickname(c.getString(c.getColumnIndex("nickname")));
        contact.setBirthday(c.getString(c.getColumnIndex("birthday")));
        contact.setMemo(c.getString(c.getColumnIndex("memo")));
        contact.setCompanyName(c.getString(c.getColumnIndex("company_name")));
        contact.setPosition(c.getString(c.getColumnIndex("position")));
        contact.setHomeAddress(c.getString(c.getColumnIndex("home_address")));
        contact.setLastScanTime(c.getString(c.getColumnIndex("lastScanTime")));
        contact.setModifySeq(c.getInt(c.getColumnIndex("modify_seq")));
        contact.setIsNew(c.getInt(c.getColumnIndex("isNew")));
        contact.setIsUpdated(c.getInt(c.getColumnIndex("isUpdated")));
        contact.setIsDeleted(c.getInt(c.getColumnIndex("isDeleted")));
        return contact;
    }


    /**
     * Null-safe string equality. Two nulls are equal, and a null never equals a non-null value, so
     * (null, "") gives false. Otherwise it falls back to String.equals, which is case-sensitive.
     */
    private boolean stringsEqual(String one, String two) {
        if ((one == null && two != null) || (one != null && two == null)) {
            return false;
        } else if (one == null && two == null) {
            return true;
        }
        return (one.equals(two));
    }


    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getMemo() {
        return memo;
    }

    public void setHomeEmail(String homeEmail) {
        this.homeEmail = homeEmail;
    }

    public String getLastScanTime() {
        return lastScanTime;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getHomeEmail() {
        return homeEmail;
    }

    public void setOtherEmail(String otherEmail) {
        this.otherEmail = otherEmail;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOtherEmail() {
        return otherEmail;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public int getModifySeq() {
        return modifySeq;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsUpdated() {
        return isUpdated;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    @Override
    public String toString() {
        // Includes only some fields: workEmail, otherEmail, workPhone, otherPhone, lastScanTime
        // and the flags are left out. No space separates the id from the next label, so contactId
        // 5 and serverId -1 print as "ContactID:5serverID:-1".
        return "ContactID:" + contactId + "serverID:" + serverId + "   email:" + homeEmail + "   mobile_number:" + mobilePhone + "   telephone " + homePhone + "   first_name:" + firstName + "   nickname :" + nickname + "   birthday: " + birthday + "   memo :" + memo + "   company_name:" + companyName + "   position:" + position + "   home_address: " + homeAddress + "   modify_seq:" + modifySeq;
    }
}
