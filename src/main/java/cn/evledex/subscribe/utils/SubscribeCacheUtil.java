package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;

import java.util.ArrayList;
import java.util.List;

public class SubscribeCacheUtil {

	/**
	 * All three DAOs are built at class load from ReadmaApplication.appContext, which must be set
	 * by then. The null checks below rebuild only magazineDao. Its callers run on several threads
	 * (a subscription's result, the default subscription, downloads) and each call opens and closes
	 * its one database, so the methods using it are synchronized: one closing it under another
	 * ended that one's work with "attempt to re-open an already-closed object".
	 */
	private static NumberRecordDao subscribeDao = new NumberRecordDao(ReadmaApplication.appContext);
	
	private static SubscribeDbManager localStore = new SubscribeDbManager(ReadmaApplication.appContext);
	
	private static SubscribeDbAdapter magazineDao = new SubscribeDbAdapter(ReadmaApplication.appContext);
	
	/**
	 * A null id is ignored. Otherwise the single id is wrapped in a list and handed to
	 * deleteSubscribes with flag true.
	 */
	public static synchronized void addSubscribe(Context context, Integer magazineId) {
		if(magazineId == null) return;
		if(magazineDao == null) {
			magazineDao = new SubscribeDbAdapter(ReadmaApplication.appContext);
		}
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(magazineId);
		magazineDao.deleteSubscribes(ids, true);
	}
	
	/**
	 * Adds the ids that have no local subscription row yet, as subscribed and not yet synced. A
	 * null list is ignored.
	 */
	public static synchronized void addSubscribeList(Context ctx, String number, List<Integer> ids) {
		if(ids == null) return;
		if(magazineDao == null) {
			magazineDao = new SubscribeDbAdapter(ReadmaApplication.appContext);
		}
		List<Integer> missing = new ArrayList<Integer>();
		for (Integer id : ids) {
			if (!magazineDao.isSubscribed(id)) {
				missing.add(id);
			}
		}
		magazineDao.markSubscribed(missing);
	}
	
	
	public static synchronized void updateSubscribeStatus(Integer magazineId, int state) {
		if(magazineDao == null) {
			magazineDao = new SubscribeDbAdapter(ReadmaApplication.appContext);
		}
		magazineDao.updateState(magazineId, state);
	}
}
