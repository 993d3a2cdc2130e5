/*
 * Replaces the attendee rows that the signed-in account holds for one event, run on its own thread
 * by CalendarSDK.updateSchedule. The constructor looks the updated event up by row id on the
 * calling thread. run then deletes the account's old rows for the event, fills missing fields of
 * each given attendee and batch-inserts the list.
 */
package cn.evledex.calendar.app;

import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.util.AttendeeFactory;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class AddAttendeesOnLocalTask implements Runnable {
	final CalendarSDK sdk;
	final VEventDao dao;
	final long rowId;
	final List mAttendees;
	final VEvent vEvent;
	List<Attendees> atendees;
	VEvent event;

	AddAttendeesOnLocalTask(CalendarSDK sdk, VEventDao dao, long rowId, List attendees, VEvent vEvent) {
		this.sdk = sdk;
		this.dao = dao;
		this.rowId = rowId;
		this.mAttendees = attendees;
		this.vEvent = vEvent;
		atendees = new ArrayList<Attendees>();
		// Looked up at construction, on the caller's thread; a null result makes run do nothing.
		event = this.dao.queryEventByRowId(this.rowId);
	}

	@Override
	public void run() {
		// A row id of -1 is the failed-update value, so in that case even the old rows stay
		// untouched.
		if (rowId != -1 && mAttendees != null && event != null) {
			AttendeesDao aDao = DaoManagerFactory.getDaoManager().getDataHelper(AttendeesDao.class, Attendees.class);
			PreferenceHelper prefs = PreferenceHelper.getInstance(sdk.mContext);
			String mAccount = prefs.getString("account", "");
			// kept so that a failed insert below can put them back
			List<Attendees> saved = aDao.queryAttendeesList(mAccount, vEvent.getId());
			//清除参与人记录中userid为mAccount且eventid为当前event的集合
			aDao.deleteAttendeesRecord(mAccount,vEvent.getId());
			//重写插入当前event的参与人集合
			for (Object aist : mAttendees) {
				// Elements must be Attendees. They are changed in place, so the caller's own
				// objects receive these defaults too.
				Attendees ai = (Attendees) aist;

				if (StringUtil.isEmpty(ai.getUser_id())) {
					ai.setUser_id(mAccount);
				}
				if (ai.getEvent_id() == -1) {
					ai.setEvent_id(event.getId());
				}
				// inviterUin fills the mobile field only when it is a phone number; email-shaped
				// values go only to the email field below.
				if (StringUtil.isEmpty(ai.getRecMobile())&&StringUtil.isMobile(ai.getInviterUin())) {
					ai.setRecMobile(ai.getInviterUin());
				}
				if (StringUtil.isEmpty(ai.getRecEmail())) {
					if(StringUtil.isMobile(ai.getInviterUin())){
						//inviterUin字段是手机号时需将其转换为邮箱地址存入REC_EMAIL字段
						ai.setRecEmail(AttendeeFactory.appendDomain(ai.getInviterUin()));
					}else if(StringUtil.isEmail(ai.getInviterUin())){
						//inviterUin字段是邮箱地址时则直接存入REC_EMAIL字段
						ai.setRecEmail(ai.getInviterUin());
					}

				}
				atendees.add(ai);
			}
			try {
				// By now the old rows are deleted. The insert runs in one transaction, so when it
				// fails nothing of it stays, and the old rows are put back.
				if (!aDao.batchInsert(atendees)) {
					aDao.batchInsert(saved);
				}
			} catch (Exception e) {
				LogUtil.error(sdk.TAG, e);
			}
		}
	}
}
