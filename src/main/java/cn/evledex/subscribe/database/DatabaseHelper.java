package cn.evledex.subscribe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import cn.evledex.subscribe.storage.columns.ContactColumns;
import cn.evledex.subscribe.storage.columns.ContactDetailColumns;

/**
 * The subscription database: the tables and columns SubscribeDao and the DAOs built on it read
 * and write. An older version is dropped and made anew.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static final String[] TABLES = {
			"create table if not exists account (_id integer primary key autoincrement, name text, password text, cookie text)",
			"create table if not exists subscribe (_id integer primary key autoincrement, columnid integer unique, categorysort integer default 0, "
					+ "offline_download integer default 0, offine_dowmload_state integer default 0, last_update_time text, last_item_id integer default 0, "
					+ "sync integer default 0, state integer default 0, subscribe_time text, remind_rank_time text, remind_count integer default 0)",
			"create table if not exists column_base_info (_id integer primary key autoincrement, columnid integer unique on conflict replace, ispictureContent integer default 0, "
					+ "title text, categoryid text, url text, image_url text, image_filepath text, subscribe_user_count integer default 0, lastupdatetime text, "
					+ "isrecommended integer default 0, rank integer default 0, expand text, description text, hotimgurl text, hotimg_filepath text, pinyin text, "
					+ "create_date text, modifydate text, menucount integer default 0, service_logo text, isNew integer default 0, FeeModel integer default 0, Charge text)",
			"create table if not exists column_category (_id integer primary key autoincrement, categoryid text, categoryname text, categorytype integer default 0, "
					+ "image_url text, image_filepath text, modifydate text, description text)",
			"create table if not exists magazine (_id integer primary key autoincrement, mag_id integer unique, categoryid text, mag_name text, modifydate text, "
					+ "image_url text, image_filepath text, description text, fee_type integer default 0, new_data integer default 0, lastest_columnid integer default 0, "
					+ "pinyin text, create_date text, charge text, md_5 text, paycode text, FeeModel integer default 0)",
			"create table if not exists mag_base_info (_id integer primary key autoincrement, mag_id integer, columnid integer unique, title text, image_url text, "
					+ "image_filepath text, pubdate text, description text, size text, price real default 0, pay integer default 0, down_state integer default 0, "
					+ "unread integer default 0, mag_name text, download_time text, new_data integer default 0)",
			"create table if not exists content_list (_id integer primary key autoincrement, itemid integer unique, columnid integer, title text, description text, "
					+ "sourcelink text, pubdate integer, image_url text, image_filepath text, content_filepath text, unread integer default 0, comefrom text, "
					+ "size integer default 0, cache_type integer default 0, favorite integer default 0, ispictureContent integer default 0, favorite_date integer, "
					+ "periodical_id integer)",
			"create table if not exists mag_content_list (_id integer primary key autoincrement, itemid integer unique, columnid integer, title text, description text, "
					+ "sourcelink text, pubdate text, image_url text, image_filepath text, content_filepath text, unread integer default 0, comefrom text, "
					+ "size integer default 0, favorite integer default 0, favorite_date integer, is_html integer default 0)",
			"create table if not exists content_image_cache (_id integer primary key autoincrement, image_url text, image_filepath text, size integer default 0, itemid integer)",
			"create table if not exists mag_content_image_cache (_id integer primary key autoincrement, image_url text, image_filepath text, itemid integer, "
					+ "columnid integer, size integer default 0)",
			"create table if not exists periodical (_id integer primary key autoincrement, periodical_id integer, mag_id integer, columnid integer, "
					+ "offline_download integer default 0, location integer default 0, record_index integer default 0, periodicalicon_filepath text, size integer default 0)",
			"create table if not exists biz_content_list (_id integer primary key autoincrement, columnid integer, itemid integer, periodical_id integer, title text, "
					+ "summary text, content text, content_type integer default 0, image_url text, image_filepath text, content_filepath text, media_url text, "
					+ "sourcelink text, comefrom text, pubdate text)",
			"create table if not exists biz_custom_menu (_id integer primary key autoincrement, columnid integer, menuid integer, parentid integer, menuname text, "
					+ "menukey text, menusort integer default 0, eventtype text, wapurl text, resourceid text, submenu integer default 0)",
			"create table if not exists contacts (_id integer primary key autoincrement, belong text, name text, number text, email text, pinyin text, first_spell text)",
			ContactColumns.CREATE_TABLE_SQL,
			ContactDetailColumns.CREATE_TABLE_SQL,
			"create table if not exists he_contact_group (_id integer primary key autoincrement, groupId text unique, groupName text, membersNum integer default 0)",
			"create table if not exists mail (_id integer primary key autoincrement, mail_id text unique, message_id text, belong text, sender text, to_list text, "
					+ "cc_list text, subject text, summary text, content text, senddate text, message_time text, message_type integer default 0, "
					+ "read integer default 0, has_attach integer default 0, count integer default 0)",
			"create table if not exists attachment (_id integer primary key autoincrement, mail_id text, attachment_id text, attachment_name text, "
					+ "attachment_filepath text, attachment_size integer default 0, attachment_offset integer default 0, encoding text, type text)",
			"create table if not exists postcard_category (_id integer primary key autoincrement, Id integer unique, name text, pic text, typeId integer, "
					+ "createtime text, isNew integer default 0)",
			"create table if not exists postcard_templete (_id integer primary key autoincrement, Id integer unique, categoryId integer, name text, pic text, "
					+ "createtime text, isNew integer default 0)",
			"create table if not exists NM (_id integer primary key autoincrement, type integer, columnid integer, msgid integer, time text, icon text, "
					+ "number integer default 0, title text, content text)" };

	static final String[] TABLE_NAMES = { "account", "subscribe", "column_base_info", "column_category", "magazine", "mag_base_info", "content_list",
			"mag_content_list", "content_image_cache", "mag_content_image_cache", "periodical", "biz_content_list", "biz_custom_menu", "contacts",
			"he_contacts", "he_contact_detail", "he_contact_group", "mail", "attachment", "postcard_category", "postcard_templete", "NM" };

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLE_NAMES) {
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}
}
