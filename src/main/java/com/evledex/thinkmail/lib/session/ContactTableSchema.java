/*
 * Builds the SQL that creates the PersonalContact table once, when the class loads. Every contact
 * field is TEXT except the INTEGER SerialId.
 */
package com.evledex.thinkmail.lib.session;

/**
 * 创建保存个人联系人的表结构
 *
 */
public class ContactTableSchema {

    public static final String createTableSql;

    private static final Object lock = new Object();

    static {
        StringBuilder sb = new StringBuilder();
        // The composite primary key of SerialId and hostMail lets the same SerialId appear once
        // per hostMail, and rejects a second row with the same pair.
        sb.append("CREATE TABLE ").append("PersonalContact").append(" (").append("SerialId")
                .append(" INTEGER, ").append("AddrFirstName").append(" TEXT,").append("MobilePhone").append(" TEXT,").append("FamilyEmail")
                .append(" TEXT,").append("FirstNameword").append(" TEXT,").append("NamePinYin").append(" TEXT,").append("FirstNameLetter")
                .append(" TEXT,").append("ImageUrl").append(" TEXT,").append("BirDay").append(" TEXT,").append("hostMail").append(" TEXT,")
                .append("BusinessEmail").append(" TEXT, ").append("primary key(").append("SerialId").append(", ").append("hostMail")
                .append("))");
        createTableSql = sb.toString();
    }
}
