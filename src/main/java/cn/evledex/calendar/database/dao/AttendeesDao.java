/*
 * Maps attendee rows to a SQLite table that is keyed in practice by a user and event pair. The
 * base DAO builds the table from getCreateTableSql under getTableName. The two methods here read
 * or remove every row sharing one user_id and event_id.
 */
package cn.evledex.calendar.database.dao;

import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.library.database.manager.BaseDao;

import java.util.List;

public class AttendeesDao extends BaseDao<Attendees, Long>{

    @Override
    protected String getCreateTableSql() {
        // Only rec_mobile, rec_email, status and name may be null, so every insert must fill all
        // other columns. event_id is an integer column, while user_id is text.
        String sb = "create table if not exists " + getTableName() +
                "(" +
                "id integer primary key autoincrement," +
                "user_id text not null," +
                "event_id integer not null," +
                "inviter_uin text not null," +
                "invite_auth text not null," +
                "action_type integer not null," +
                "rec_mysms integer not null," +
                "rec_myemail integer not null," +
                "rec_mobile text," +
                "rec_email text," +
                "status integer," +
                "name text" +
                ")";
        return sb;
    }

    @Override
    public String getTableName() {
        return "Attendees";
    }

    /**
     * 查询Attendees记录
     * */
    public List<Attendees> queryAttendeesList(String userId, long eventId){
        // eventId is bound as its decimal text, e.g. 42 becomes "42", beside userId in placeholder
        // order.
        return query("select * from " + getTableName() + " where user_id=? and event_id=?", new String[] {userId, String.valueOf(eventId)}, Attendees.class);
    }

    /**
     * 删除记录
     * */
    public int deleteAttendeesRecord(String userId, long eventId){
        return database.delete(getTableName(), " user_id=? and event_id=?", new String[]{userId, String.valueOf(eventId)});
    }

}
