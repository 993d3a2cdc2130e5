/*
 * Creates and migrates the SQLite file "address.db" at schema version 4, which holds address,
 * organization, contact-user and contact-relationship tables plus two tables whose SQL comes from
 * PhoneContact and ContactTableSchema. SQLiteOpenHelper calls onCreate on a fresh install and
 * onUpgrade when the stored version is lower than 4. Both callbacks keep the database they receive
 * in the db field. The upgrade branch is chosen by the exact old version, and each branch adds
 * only what that older schema lacks.
 */
package com.evledex.thinkmail.lib.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.evledex.thinkmail.lib.mail.contact.personal.PhoneContact;
import com.evledex.thinkmail.lib.session.ContactTableSchema;

// 用来指定表名、构造表，基类方法的重写
class AddressDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Holds the database passed to the most recent onCreate or onUpgrade call; nothing else
     * assigns it.
     */
    private SQLiteDatabase db;
    public AddressDatabaseHelper(Context context) {
        // Every onUpgrade branch checks for newVersion 4, so raising this number without adding
        // matching branches leaves upgraded installs unchanged.
        super(context, "address.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db=db;
        // 构建表字段，建表
        String content="CREATE TABLE Address (_id INTEGER PRIMARY KEY AUTOINCREMENT,addresss TEXT,personal TEXT DEFAULT NULL,host_mail TEXT DEFAULT NULL,frequency INTEGER DEFAULT 0)";
        db.execSQL(content);

        content="CREATE TABLE Organization (_id  INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,parent_id TEXT,name TEXT,default_dept_flag TEXT,popedom TEXT,leader_id TEXT,leader_first_name TEXT,leader_second_name TEXT,leader_email TEXT,nameFirstChar TEXT,nameFullChar TEXT,level INTEGER,sort_seq TEXT,permission TEXT,mail_group_id TEXT,mail_group_name TEXT,dept_address TEXT,zip TEXT,memo TEXT,dept_count INTEGER,user_count INTEGER,deptList TEXT ,userList TEXT ,hostMail TEXT ,firstChar TEXT )";
        db.execSQL(content);

        content="CREATE TABLE ContactUser (_id  INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT DEFAULT NULL,uin TEXT DEFAULT NULL,rm_userid TEXT DEFAULT NULL,sort_seq TEXT DEFAULT NULL,firstName TEXT DEFAULT NULL,secondName TEXT DEFAULT NULL,nameFirstChar TEXT DEFAULT NULL,nameFullChar TEXT DEFAULT NULL,email TEXT DEFAULT NULL,telephone TEXT DEFAULT NULL,position TEXT DEFAULT NULL,status_mail TEXT DEFAULT NULL,status_disk TEXT DEFAULT NULL,imagePath TEXT DEFAULT NULL ,dept_id TEXT DEFAULT NULL ,modify_seq  INTEGER DEFAULT 0 ,create_time  TEXT DEFAULT NULL ,modify_time  TEXT  DEFAULT NULL,hostMail  TEXT  DEFAULT NULL,firstChar TEXT DEFAULT NULL )";
        db.execSQL(content);

        // Link table with no key or defaults: each row pairs a user id with an organization id for
        // one host mail, and duplicate pairs are not rejected.
        content="CREATE TABLE ContactRelationship (userId  TEXT, organizationId TEXT,hostMail TEXT)";
        db.execSQL(content);

        // These SQL constants are also used by the upgrade branches, so changing them affects
        // fresh installs and upgrades alike.
        content = PhoneContact.createTableSql;
        db.execSQL(content);

        content = ContactTableSchema.createTableSql;
        db.execSQL(content);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.db=db;
        // Coming from version 1, the Address table is dropped, losing its rows, and then
        // recreated, and every other table is created from scratch.
        if(oldVersion==1 && newVersion==4){
            this.db.execSQL(" DROP TABLE Address");
            String content="CREATE TABLE Address (_id INTEGER PRIMARY KEY AUTOINCREMENT,addresss TEXT,personal TEXT DEFAULT NULL,host_mail TEXT DEFAULT NULL,frequency INTEGER DEFAULT 0)";
            this.db.execSQL(content);

            content="CREATE TABLE Organization (_id  INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,parent_id TEXT,name TEXT,default_dept_flag TEXT,popedom TEXT,leader_id TEXT,leader_first_name TEXT,leader_second_name TEXT,leader_email TEXT,nameFirstChar TEXT,nameFullChar TEXT,level INTEGER,sort_seq TEXT,permission TEXT,mail_group_id TEXT,mail_group_name TEXT,dept_address TEXT,zip TEXT,memo TEXT,dept_count INTEGER,user_count INTEGER,deptList TEXT ,userList TEXT ,hostMail TEXT ,firstChar TEXT )";
            this.db.execSQL(content);

            // Unlike onCreate, these ContactUser columns have no DEFAULT clauses, so on a database
            // upgraded from version 1 an insert that omits modify_seq stores NULL instead of 0.
            content="CREATE TABLE ContactUser (_id  INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,uin TEXT,rm_userid TEXT,sort_seq TEXT,firstName TEXT,secondName TEXT,nameFirstChar TEXT,nameFullChar TEXT,email TEXT,telephone TEXT,position TEXT,status_mail TEXT,status_disk TEXT,imagePath TEXT ,dept_id TEXT ,modify_seq  INTEGER ,create_time  TEXT ,modify_time  TEXT ,hostMail  TEXT ,firstChar TEXT )";
            this.db.execSQL(content);

            content="CREATE TABLE ContactRelationship (userId  TEXT, organizationId TEXT ,hostMail TEXT)";
            this.db.execSQL(content);

            content = PhoneContact.createTableSql;
            this.db.execSQL(content);

            content = ContactTableSchema.createTableSql;
            this.db.execSQL(content);

        }
        // Version 2 gains only the two externally defined tables, and version 3 gains only the
        // ContactTableSchema table. Any other version pair matches no branch and changes nothing.
        if(oldVersion==2 && newVersion==4){
            String content = PhoneContact.createTableSql;
            db.execSQL(content);

            content = ContactTableSchema.createTableSql;
            db.execSQL(content);
        }
        if(oldVersion==3 && newVersion==4){
            String content = ContactTableSchema.createTableSql;
            db.execSQL(content);
        }

    }

}
