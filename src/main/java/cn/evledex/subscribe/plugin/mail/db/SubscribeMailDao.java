/*
 * Wraps SubscribeDao calls for the subscribed-mail table, opening the database before and calling
 * close2 after each operation.
 */
package cn.evledex.subscribe.plugin.mail.db;

import android.content.Context;

import cn.evledex.subscribe.database.SubscribeDao;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;

import java.util.List;

/**
 * 订阅邮件表操作
 */
public class SubscribeMailDao {
	
	SubscribeDao dbHelper;
	
	public SubscribeMailDao(Context context){
		dbHelper = new SubscribeDao(context);
	}
	
	/*
	 * 按条件查询订阅邮件
	 */
	public List<SubscribeMail> queryMails(String where) {
		// Null is returned both when getAttachments returns null and when opening or querying
		// throws.
		List<SubscribeMail> list = null;
		try {
			dbHelper.openDatabase();
			list = dbHelper.getAttachments(where);
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
		return list;
	}
	
	public void clear(){
		try {
			dbHelper.openDatabase();
			dbHelper.clearAttachments();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
	}

	/**
	 * Unlike the other methods, failures propagate: openDatabase sits outside the try, and insert
	 * errors reach the caller after close2 runs.
	 */
	public void saveMails(List<SubscribeMail> list) {
		dbHelper.openDatabase();
		try {
			dbHelper.insertAttachments(list);
		} finally {
			dbHelper.close2();
		}
	}	
	
	public void deleteMail(String mails) {
		try {
			dbHelper.openDatabase();
			dbHelper.deleteAttachments(mails);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close2();
		}
	}
	
}
