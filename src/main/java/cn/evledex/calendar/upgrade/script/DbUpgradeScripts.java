/*
 * Supplies the SQL for each schema step as a new list, which DbUpgraderImpl executes in list
 * order. Version 2 adds one column to Label; version 3 rebuilds VEvent and adds Alerts.
 */
package cn.evledex.calendar.upgrade.script;

import cn.evledex.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级工具类
 */
public class DbUpgradeScripts {

    /**
     * 获取版本2升级脚本
     * @return SQL脚本列表
     * */
    public static List<String> getVersion2Scripts() {
        LogUtil.debug("DbUpgradeScriptUtil", "Upgrading database to version 2");
        List<String> result = new ArrayList<>();
        // Existing Label rows get label_type 0 from the column default.
        result.add("alter table Label add column label_type integer default 0");
        return result;
    }

    /**
     * 获取版本3升级脚本
     * @return SQL脚本列表
     * */
    public static List<String> getVersion3Scripts() {
        LogUtil.debug("DbUpgradeScriptUtil", "Upgrading database to version 3");
        // Order matters: the drop must come before the create, or "if not exists" would keep the
        // old VEvent table.
        List<String> result = new ArrayList<>();

        //drop event table
        result.add("DROP TABLE VEvent");
        //create event table
        result.add("create table if not exists VEvent( id integer primary key autoincrement, user_id text not null, seq_no text not null, is_invited integer, is_shared integer, label_id text, label_name text, color text, title text, content text, site text, dtstart long, dtend long, datedescript text, rec_mysms integer, rec_myemail integer, rec_mobile text, rec_email text, send_interval integer, calendar_type text, date_flag text, before_type integer, before_time text, enable integer, expend text, come_from text, dirty integer, deleted integer, modify_time long, iscover integer, gid text, specialType integer, is_subcalendar integer, rrule text, allDay integer, hasLocalRemincer integer, UNIQUE(gid) ON CONFLICT REPLACE )");

        //create alerts table
        result.add("create table if not exists Alerts( id integer primary key autoincrement, event_id long, begin long, end long, alarmTime long, creationTime long, receivedTime long, notifyTime long, state integer, minutes integer )");
        return result;
    }
}
