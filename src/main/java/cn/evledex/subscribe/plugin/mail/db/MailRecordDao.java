/*
 * Wraps SubscribeDao calls for the mail record table. Each method opens the database, makes one
 * call and closes it with close2 in finally, so the close runs whether or not the call throws.
 * Exceptions are printed and swallowed in all methods, so callers see a fallback value or nothing
 * instead of an error.
 */
package cn.evledex.subscribe.plugin.mail.db;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.database.SubscribeDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件记录表操作
 *
 */
public class MailRecordDao {
	
	SubscribeDao dbHelper;
	
	public MailRecordDao(Context context){
		dbHelper = new SubscribeDao(context);
	}
	
	

	/**
	 * 分页查询邮件记录
	 * @param start 起始位置
	 * @param length 分页长度
	 * @return 分页得到的记录
	 */
	public List<MailInfo> queryMailsByPage(int start, int length) {
		// An exception from openDatabase or getMails yields this empty list; a null from getMails
		// is returned as null, since both branches return list.
		List<MailInfo> list = new ArrayList<MailInfo>();
		try {
			dbHelper.openDatabase();
			list = dbHelper.getMails(start, length);
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after the early return, so close2 follows every call.
			dbHelper.close2();
		}
		return list;
	}

	/**
	 * 清空邮件记录
	 */
	public void clearRecords() {
		try {
			dbHelper.openDatabase();
			dbHelper.clearMail();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
	}
	
	/**
	 * 添加邮件记录
	 * @param values 邮件实体
	 */
	public void insert(ContentValues values) {
		try {
			dbHelper.openDatabase();
			dbHelper.insertMail(values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
	}
	
	/**
	 * 更新邮件记录
	 * @param values 邮件实体
	 * @param uid 邮件id
	 */
	public void update(ContentValues values,String uid) {
		try {
			dbHelper.openDatabase();
			dbHelper.updateMail(values, uid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
	}

	/**
	 * 删除邮件记录
	 * @param condition 删除条件
	 */
	public void delete(String condition) {
		try {
			dbHelper.openDatabase();
			dbHelper.deleteMailById(condition);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
	}
	
	/**
	 * 邮件记录数
	 * @return 邮件记录数
	 */
	public int count(){
		// Stays 0 when opening or counting throws.
		int count = 0;
		try {
			dbHelper.openDatabase();
			count = dbHelper.getMailCount();
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
		return count;
	}

	/**
	 * 按条件删除
	 * @param id 邮件id
	 */
	public void deleteByKey(String id) {
		try {
			dbHelper.openDatabase();
			dbHelper.deleteMail(id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
	}

	/**
	 * 根据邮件id获取邮件对象
	 * @param id 邮件id
	 * @return 邮件对象
	 */
	public MailInfo queryMail(String id) {
		// A fresh MailInfo is returned only if opening or getMail throws; a null from getMail is
		// returned as null.
		MailInfo res=new MailInfo();
		try {
			dbHelper.openDatabase();
			res=dbHelper.getMail(id);
			if(res!=null){
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
		return res;
	}
}
