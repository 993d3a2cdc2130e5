/*
 * Runs one calendar sync pass on the calling thread and reports how it ended to registered
 * handlers as Android messages. There is a single shared instance, and it holds the running,
 * interrupt and completion flags. run marks the job as running, clears any earlier interrupt,
 * calls sync, and then clears the running flag. sync checks the network and reads the stored
 * session values and credentials. It then syncs the calendar and labels, only logs in, or gives
 * up. sendMsg delivers each message to every handler in a static map keyed by tag.
 */
package cn.evledex.calendar.sync;

import android.os.Message;

import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;
import cn.evledex.library.util.TelephoneUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncJob extends IServiceJob {
	static final String TAG = "SyncJob";
	private PreferenceHelper mPreferences;
	private static SyncService mContext;

	private static SyncJob instance = null;

	/**
	 * The map is static and concurrent, so handlers can be added or removed while sendMsg is
	 * walking it, and each tag maps to at most one handler.
	 */
	static Map<String, SyncStatusHandler> syncStatusHandlers = new ConcurrentHashMap<String, SyncStatusHandler>();

	private boolean mSyncLabelComplete = false;
	private boolean mSyncCalendarComplete = false;
	private String mAccount = null;
	private String mPassword = null;
	private boolean mIsSyncRunning = false;
	private boolean mIsInterrupt = false;

	private SyncJob(SyncService context)
	{
		mContext = context;
		mPreferences = PreferenceHelper.getInstance(mContext);
	}
	
	private void doLogin(CalendarIf calendarIf) {
		LogUtil.info(TAG, "doLogin.");
		calendarIf.doLogin();
		
	}
	
	private void doSyncCalendar(CalendarIf calendarIf) {
		LogUtil.info(TAG, "doSyncCalendar.");
		// The flag is reset before the call so that a failed sync leaves it false. The result is
		// read afterwards from the static CalendarIf.isSuccesed.
		mSyncCalendarComplete = false;
		calendarIf.doSyncCalendar();

		if (CalendarIf.isSuccesed())
		{
			mSyncCalendarComplete = true;
		}
		else
		{
			mSyncCalendarComplete = false;
		}
	}
	
	private void doSyncLebel(CalendarIf calendarIf) {
		LogUtil.info(TAG, "doSyncLebel.");
		mSyncLabelComplete = false;
		calendarIf.doSyncLebel();
	}

	/**
	 * Lazily creates the one instance, and synchronized keeps concurrent first calls from building
	 * two. The context passed on later calls is ignored, so the first SyncService given is the one
	 * kept.
	 */
	public synchronized static SyncJob getInstance(SyncService context)
	{
		if (instance == null)
		{
			instance = new SyncJob(context);
		}

		return instance;
	}

	/**
	 * Registering under a tag that is already in use replaces the earlier handler, so each tag
	 * receives each message only once.
	 */
	void addSyncStatusHandler(SyncStatusHandler syncStatusHandler, String tag) {
		syncStatusHandlers.remove(tag);
		syncStatusHandlers.put(tag, syncStatusHandler);
	}

	// CalendarIf calls this only when an incremental sync has succeeded.
	void fireSyncComplete() {
		fireSyncComplete(true);
	}

	/**
	 * While interrupted, both the flag update and the message are skipped. Failure messages are
	 * not held back this way.
	 */
	void fireSyncComplete(boolean complete) {
		LogUtil.debug(TAG, "fireSyncComplete.");
		if (!mIsInterrupt) {
			mSyncCalendarComplete = complete;
			// The payload is an Object[] holding one Boolean, which matches the cast in
			// SyncStatusHandler.handleMessage.
			sendMsg(obtainMessage(SyncStatusHandler.MSG_SYNC_COMPLETE, new Object[] { mSyncCalendarComplete }), 0, false);
		}
	}

	void fireSyncFailure(int code, String message)
	{
		LogUtil.debug(TAG, "fireSyncFailure.");
		// The payload is an Object[] of {Integer code, String message}, in the order that
		// handleMessage unpacks it.
		sendMsg(obtainMessage(SyncStatusHandler.MSG_SYNC_FAILURE, new Object[] { code, message }), 0, false);
	}
	
	/**
	 * Takes effect only while run is active. In this class the flag is read only by
	 * fireSyncComplete, so the work continues but its completion message is dropped.
	 */
	void interruptSynctask() {
		if (mIsSyncRunning) {
			LogUtil.debug(TAG, "interrupt sync task.");
			mIsInterrupt = true;
		}
	}
	
	boolean isInterrupt() {
		return mIsInterrupt;
	}

	boolean isSyncCalendarComplete()
	{
		return mSyncCalendarComplete;
	}

	Message obtainMessage(int what, Object obj)
	{
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	void removeSyncStatusHandler(String tag)
	{
		syncStatusHandlers.remove(tag);
	}

	@Override
	public void run() {
		LogUtil.debug(TAG, "execute sysnJob.");
		mIsSyncRunning = true;
		// Cleared at the start so that an interrupt from an earlier run does not silence this one.
		mIsInterrupt = false;
		
		sync();
		
		mIsSyncRunning = false;
	}

	/**
	 * delay is in milliseconds. When d is true, each handler first drops its pending messages with
	 * the same what, so only the newest one stays queued.
	 */
	void sendMsg(Message msg, long delay, boolean d)
	{
		for (Map.Entry<String, SyncStatusHandler> entry : (syncStatusHandlers.entrySet())) {
			entry.getKey();
			SyncStatusHandler handler = entry.getValue();
			// Each handler gets its own copy, because a single Message can only be queued once.
			Message message = Message.obtain(msg);
			if ((handler != null) && (message != null))
			{
				if (d) {
					handler.removeMessages(message.what);
				}
				handler.sendMessageDelayed(message, delay);
			}
		}
	}

	void sync() {
		LogUtil.info(TAG, "start sync.");
		LogUtil.info(TAG, "thread name: " + Thread.currentThread().getName());
		// With no network, failure code 2 is sent and the method returns without any completion
		// message.
		if (!TelephoneUtil.isNetworkConnected()) {
			LogUtil.info(TAG, "net unavailable.");
			fireSyncFailure(2, "Connection Error");
			return;
		}

		boolean flag;

		String ssoid = mPreferences.getString("ssoid", null);
		String rmkey = mPreferences.getString("rmkey", null);

		// A stored session counts only when both ssoid and rmkey are non-empty.
		flag = !StringUtil.isEmpty(ssoid) && !StringUtil.isEmpty(rmkey);

		mAccount = mPreferences.getString("account", null);
		mPassword = mPreferences.getString("password", null);

		CalendarIf calendarIf = new CalendarIf(mContext, this);
		calendarIf.setCredentials(mAccount, mPassword);
		
		// If a session exists, the calendar is synced and then the labels. Otherwise, if the
		// account and password are both present, it only logs in and counts that as complete.
		// Otherwise nothing is done and the sync is marked incomplete.
		if (flag)
		{
			doSyncCalendar(calendarIf);
			doSyncLebel(calendarIf);
		} else if (!StringUtil.isEmpty(mAccount) && !StringUtil.isEmpty(mPassword)) {
			doLogin(calendarIf);
			mSyncCalendarComplete = true;
		} else {
			LogUtil.info(TAG, "account no exist.");
			mSyncCalendarComplete = false;
		}
		// Reached from all three branches, so every sync that gets past the network check ends
		// with a completion message, unless it has been interrupted.
		fireSyncComplete(mSyncCalendarComplete);
	}
}
