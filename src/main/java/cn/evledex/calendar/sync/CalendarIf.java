/*
 * Keeps the local calendar database and the remote calendar service in step for one account, and
 * reports completion and failures to a SyncJob. A run first loads the account's events from the
 * database and sorts their row ids into new, deleted, edited and clean maps. Those maps and the
 * in-memory event list are shared state that the later push, merge and cleanup steps read. Local
 * changes are pushed as one request per event. Server events are pulled by page, by a recent date
 * range, or incrementally by a saved sync token. Each reply arrives in a nested listener or an
 * anonymous callback, which merges server events into the database by seq number or gid and
 * decides the next request. setCredentials must be called before login or sync, because requests
 * and queries use the stored account.
 */
package cn.evledex.calendar.sync;

import android.content.Context;
import android.util.Log;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.app.CalendarProxy;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.entity.AddCalendarEntity;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CalendarListEntity;
import cn.evledex.calendar.net.entity.CancelInvitedEntity;
import cn.evledex.calendar.net.entity.DelCalendarEntity;
import cn.evledex.calendar.net.entity.GetDelCalendarListEntity;
import cn.evledex.calendar.net.entity.LabelsEntity;
import cn.evledex.calendar.net.entity.LoginEntity;
import cn.evledex.calendar.net.entity.LoginEntityV2;
import cn.evledex.calendar.net.entity.RecentCalendarListEntity;
import cn.evledex.calendar.net.entity.SetRemindEntity;
import cn.evledex.calendar.net.entity.UpdateCalendarEntity;
import cn.evledex.calendar.net.model.request.CalendarListRequest;
import cn.evledex.calendar.net.model.request.CancelInvitedRequest;
import cn.evledex.calendar.net.model.request.DelCalendarRequest;
import cn.evledex.calendar.net.model.request.GetDelCalendarListRequest;
import cn.evledex.calendar.net.model.request.LabelsRequest;
import cn.evledex.calendar.net.model.request.LoginRequest;
import cn.evledex.calendar.net.model.request.RecentCalendarListRequest;
import cn.evledex.calendar.net.model.response.AddCalendarResponse;
import cn.evledex.calendar.net.model.response.CalendarListResponse;
import cn.evledex.calendar.net.model.response.GetDelCalendarListResponse;
import cn.evledex.calendar.net.model.response.LabelsResponse;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.net.model.response.UpdateCalendarResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;
import cn.evledex.calendar.parsers.AddCalendarParser;
import cn.evledex.calendar.parsers.CalendarListParser;
import cn.evledex.calendar.parsers.GetDelCalendarListParser;
import cn.evledex.calendar.parsers.LabelsParser;
import cn.evledex.calendar.parsers.LoginParser;
import cn.evledex.calendar.parsers.LoginParserV2;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.parsers.UpdateCalendarParser;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.CalendarValidationUtil;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.util.StubNotifier;
import cn.evledex.calendar.util.SyncSettings;
import cn.evledex.calendar.protogenic.ProtogenicCalendarSync;
import cn.evledex.calendar.util.protogenic.listener.ScheduleDeleteListener;
import cn.evledex.calendar.util.protogenic.listener.SyncDetailListener;
import cn.evledex.calendar.util.protogenic.listener.SyncListListener;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarIf {

    private static final String TAG = "CalendarIf";

    /**
     * Milliseconds after which a recent merge refreshes checktime. With 2000, a refresh happens at
     * most once per two seconds of merging.
     */
    private final long mInterval = 2000L;

    /**
     * The sync service, used as the Android context for requests, database writes and
     * notifications.
     */
    SyncService mContext;

    /**
     * Receives completion and failure reports and supplies the interrupt flag checked before
     * requests and between merge steps. When it is null, isInterrupt returns false.
     */
    SyncJob mSyncJob;

    /**
     * Whether the latest token-based list reply had another page. The detail callback reads it
     * after the merge to choose between pulling again and completing.
     */
    boolean hasNextPage;
    /**
     * Mirrors hasNextPage for the token pull. The detail callback reports completion once this is
     * false.
     */
    boolean hasMoreOfIncre = true;

    /**
     * Snapshot of the account's events loaded at the start of a run. locations maps row ids to
     * indexes in this list, and merges patch seq numbers in its entries directly.
     */
    List<VEvent> mLocalEvents;
    /**
     * Row id to gid for events created locally that have no seq number yet. Reply listeners also
     * add to it through updateEventOnLocal, and it is wrapped as a synchronized map.
     */
    private Map<Long, String> newdevevs = Collections.synchronizedMap(new HashMap<Long, String>());
    /**
     * Row id to seq number for clean, already synced events. Merges remove each id whose server
     * copy they see, so after the last page only local rows missing from the server remain, and
     * removeLocalEventByMap deletes them.
     */
    Map<Long, String> localevs = new HashMap<Long, String>();
    /**
     * Row id to seq number for events marked deleted locally; the push loops send these as server
     * deletions.
     */
    private Map<Long, String> removedevs = new HashMap<Long, String>();
    /**
     * Row id to seq number for edited events waiting for upload. Merges never overwrite these rows
     * with server data.
     */
    private Map<Long, String> dirtyevs = new HashMap<Long, String>();
    /**
     * Row id to local modify time, filled for every event during classification.
     */
    private Map<Long, Long> modifyMillis = new HashMap<Long, Long>();
    /**
     * Row id to index in mLocalEvents. Every push and merge lookup goes through it, so it must be
     * rebuilt whenever mLocalEvents is reloaded.
     */
    private Map<Long, Integer> locations = new HashMap<Long, Integer>();
    /**
     * Gid to row id for locally created events, used to match a server event that comes back with
     * the same gid.
     */
    private Map<String, Long> gidMap = new HashMap<String, Long>();
    /**
     * Seq number to row id for all classified events that are not new. The deleted-list reply and
     * the merge use it to find the rows to act on.
     */
    Map<String, Long> seqNoMap = new HashMap<String, Long>();
    /**
     * Seq numbers already merged by this instance. Classification does not clear it, so an event
     * merged once is skipped by later merges for the life of the object.
     */
    private Set<String> syncedEventSet = new HashSet<String>();
    /**
     * Comma-joined seq numbers of all non-new local events, sent to ask which of them the server
     * has deleted.
     */
    private String mDelSeqNos = "";
    /**
     * Current page of the paged full list, starting at 1. resetRemoteEvent sets both this and the
     * page count back to 1.
     */
    int mRemoteEventPage = 1;
    /**
     * Total pages reported by the server. A value of 1 with page 1 means there is no next page.
     */
    int mRemoteEventPageCount = 1;

    /**
     * Shared by all instances. While it is set, doLogin returns at once; the login reply listener
     * clears it.
     */
    static boolean mIsLogining;

    String mAccount;
    private String mPassword;

    /**
     * Preference store where a successful login response is saved.
     */
    PreferenceHelper mPreferences;

    /**
     * Set to true once a recent-range reply carries a response body. Nothing shown here resets it.
     */
    public static boolean isSuccess = false;

    /**
     * Exposes isSuccess to code outside this class.
     */
    public static boolean isSuccesed() {
        return isSuccess;
    }

    /**
     * Binds the object to one service and one job. Credentials are set separately through
     * setCredentials.
     */
    public CalendarIf(SyncService context, SyncJob job) {
        mContext = context;
        mSyncJob = job;
        mPreferences = PreferenceHelper.getInstance(mContext);
    }

    /**
     * Inserts a server event that has no local match.
     */
    private void addEventOnLocal(Context context, VEvent event) {
        CalendarController.saveEventToDb(context, event);
    }

    /**
     * Sends one create request. The event travels as mRequestTag, so the reply listener can write
     * the returned seq number back to that row.
     */
    private void addEventOnServer(VEvent entity) {
        LogUtil.info(TAG, "提交日程到服务器：" + entity);
        AddCalendarEntity addCalendarEntity = new AddCalendarEntity(mContext,
                new AddCalendarParser(), new AddCalendarReceiverListener(this));
        addCalendarEntity.mRequestTag = entity;
        addCalendarEntity.setRequestObj(ServiceUtil.converToAddCalendarRequest(entity, mAccount));
        Calendar.getCalendarProxy().sendSyncRequest(addCalendarEntity);
    }

    /**
     * Converts the labels and batch inserts them for the given user. A null or empty conversion
     * writes nothing.
     */
    final void addLabelsOnLocal(List<LabelsResponse.LabelVar> var, String userName) {
        List<Label> labelModels = ServiceUtil.converToLabelCollection(var, userName);
        if (labelModels != null && labelModels.size() != 0) {
            DaoManagerFactory.getDaoManager()
                    .getDataHelper(LabelDao.class, Label.class).batchInsert(labelModels);
        }
    }

    /**
     * Linear scan that returns the first key whose value equals the given one, or -1 for a null
     * value or no match. When several values are equal, the result depends on map iteration order.
     */
    private long findKeyFromValue(Map<Long, String> map, String value) {
        if (null != value) {
            for (Map.Entry<Long, String> entry : map.entrySet()) {
                if (value.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return -1;
    }

    /**
     * Maps a reply's sent status to a failure report. Authorization errors give code 1; network,
     * server and timeout statuses give code 2; any other status reports nothing.
     */
    private void fireFail(BaseEntity entity) {
        if ("ERROR_AUTHORIZATION".equals(entity.sentStatus)) {
            mSyncJob.fireSyncFailure(1, "Authorization Error");
        } else if (isNetworkException(entity.sentStatus)) {
            mSyncJob.fireSyncFailure(2, "Connection Error");
        }
    }

    /**
     * Same mapping as the entity overload, for callbacks that only hand over a status string.
     */
    private void fireFail(String statusMessage) {
        if ("ERROR_AUTHORIZATION".equals(statusMessage)) {
            mSyncJob.fireSyncFailure(1, "Authorization Error");
        } else if (isNetworkException(statusMessage)) {
            mSyncJob.fireSyncFailure(2, "Connection Error");
        }
    }

    /**
     * Asks which of the given seq numbers the server has deleted. An empty list or an interrupted
     * job sends nothing.
     */
    private void getDelCalendarListFromServer(String delSeqNos) {
        if (StringUtil.isEmpty(delSeqNos) || isInterrupt()) {
            return;
        }
        LogUtil.info(TAG, "getDelCalendarListFromServer start.");
        GetDelCalendarListEntity getDelCalendarListEntity = new GetDelCalendarListEntity(mContext,
                new GetDelCalendarListParser(), new GetDelCalendarListReceiverListener(this));
        getDelCalendarListEntity.setRequestObj(new GetDelCalendarListRequest(delSeqNos));
        Calendar.getCalendarProxy().sendSyncRequest(getDelCalendarListEntity);
    }

    /**
     * Requests one page of the full event list. The reply listener merges it and calls back here
     * with the next page number until the page count is reached.
     */
    final void getEvFromServer(int remoteEventPage) {
        if (isInterrupt()) {
            return;
        }
        LogUtil.info(TAG, "remote event request page is " + remoteEventPage);
        CalendarListEntity calendarListEntity = new CalendarListEntity(mContext,
                new CalendarListParser(), new CalendarListReceiverListener(this));
        calendarListEntity.setRequestObj(new CalendarListRequest(remoteEventPage));
        Calendar.getCalendarProxy().sendSyncRequest(calendarListEntity);
        LogUtil.debug(TAG, "start request events page is " + remoteEventPage);
    }

    /**
     * Loads the stored events of mAccount; the result becomes mLocalEvents and is what
     * classification works on.
     */
    private List<VEvent> getEventsFromDB() {
        return DaoManagerFactory.getDaoManager()
                .getDataHelper(VEventDao.class, VEvent.class)
                .queryEventList(mAccount);
    }

    /**
     * Starts a label refresh. Its reply replaces the account's stored labels.
     */
    private void getLabels() {
        if (isInterrupt()) {
            return;
        }
        LabelsEntity labelsEntity = new LabelsEntity(mContext, new LabelsParser(),
                new LabelsReceiverListener(this));
        labelsEntity.setRequestObj(new LabelsRequest());
        Calendar.getCalendarProxy().sendSyncRequest(labelsEntity);
        LogUtil.debug(TAG, "start request labels.");
    }

    /**
     * Requests events from the first day of last month to the last day of next month. The reply
     * listener merges them with the short per-event pause.
     */
    private void getRecentEvFromServer() {
        if (isInterrupt()) {
            return;
        }
        LogUtil.info(TAG, "start get recent three month events.");
        RecentCalendarListEntity recentEntity = new RecentCalendarListEntity(mContext,
                new CalendarListParser(), new RecentCalendarListReceiverListener(this));
        recentEntity.setRequestObj(new RecentCalendarListRequest(
                getRecentEventsStartDate(), getRecentEventsEndDate()));
        Calendar.getCalendarProxy().sendSyncRequest(recentEntity);
    }

    /**
     * Moves one month ahead and then sets that month's last day. From the 15th of a month it goes
     * to the 15th of the next month, then to that month's last day; a 31st ahead of a 30-day month
     * is clamped to the 30th first. The zero-based MONTH field is passed to getDaysInMonth as is.
     */
    private String getRecentEventsEndDate() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.MONTH, 1);
        cal.set(java.util.Calendar.DAY_OF_MONTH,
                CalendarUtil.getDaysInMonth(cal.get(java.util.Calendar.YEAR), cal
                        .get(java.util.Calendar.MONTH)));
        return CalendarUtil.formatDate(cal);
    }

    /**
     * Moves one month back and sets day 1, so any day of a month yields the first day of the month
     * before. Clamping a 31st into a shorter month does not change the result.
     */
    private String getRecentEventsStartDate() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.MONTH, -1);
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return CalendarUtil.formatDate(cal);
    }

    /**
     * Same query shape as getEventsFromDB, but through queryVisibleEventList for mAccount.
     */
    private List<VEvent> getVisibleEventFromDB() {
        return DaoManagerFactory.getDaoManager()
                .getDataHelper(VEventDao.class, VEvent.class)
                .queryVisibleEventList(mAccount);
    }

    /**
     * Sends one login request unless one is already in flight or a credential is empty. Token mode
     * sends no request object, while password mode attaches the account and password. Both values
     * are also placed in LoginResponse's static fields before sending.
     */
    public void doLogin() {
        if (mIsLogining) {
            return;
        }
        if (StringUtil.isEmpty(mAccount) || StringUtil.isEmpty(mPassword)) {
            // The password is printed only when it is empty; any other value shows as asterisks.
            LogUtil.info(TAG,
                    String.format("check account & passwod. account: %s, password: %s", mAccount,
                            StringUtil.isEmpty(mPassword) ? mPassword : "******"));
            return;
        }
        // Set before sending, so a second call made during the request returns early.
        mIsLogining = true;
        BaseEntity loginEntity;
        if (CalendarConstants.useTokenLogin) {
            loginEntity = new LoginEntityV2(
                    mContext, new LoginParserV2(), new LoginReceiverListener(this));
        } else {
            loginEntity = new LoginEntity(
                    mContext, new LoginParser(), new LoginReceiverListener(this));
            loginEntity.setRequestObj(new LoginRequest(mAccount, mPassword));
        }

        LoginResponse.account = mAccount;
        LoginResponse.password = mPassword;

        CalendarProxy calendarProxy = Calendar.getCalendarProxy();
        LogUtil.info(TAG, "start login request.");
        calendarProxy.sendSyncRequest(loginEntity);
    }

    /**
     * Full sync: loads and classifies local events, pushes new, deleted and edited ones, then asks
     * for server deletions and the recent range. Classification must come first, because every
     * push loop and the deleted-seq request read the maps it fills.
     */
    public void doSyncCalendar() {
        resetRemoteEvent();

        LogUtil.debug(TAG, "getEventsFromDB start.");
        mLocalEvents = getEventsFromDB();
        LogUtil.debug(TAG, "getEventsFromDB end.");

        treatTypesOfLocalEvents(mLocalEvents);
        LogUtil.debug(TAG, "treatTypesOfLocalEvents end.");

        // Each loop finds the event by its index in mLocalEvents; a key missing from locations is
        // skipped.
        for (Long key : newdevevs.keySet()) {
            if (locations.containsKey(key)) {
                addEventOnServer(mLocalEvents.get(locations.get(key)));
            }
        }
        LogUtil.debug(TAG, "addEventOnServer end.");

        for (Long key : removedevs.keySet()) {
            if (locations.containsKey(key)) {
                removeEventOnServer(mLocalEvents.get(locations.get(key)));
            }
        }
        LogUtil.debug(TAG, "removeEventOnServer end.");

        for (Long key : dirtyevs.keySet()) {
            if (locations.containsKey(key)) {
                updateEventOnServer(mLocalEvents.get(locations.get(key)));
            }
        }
        LogUtil.debug(TAG, "updateEventOnServer end.");

        // 获取删除日程
        getDelCalendarListFromServer(mDelSeqNos);
        // 获取上个月至下个月的日程
        getRecentEvFromServer();
    }

    /**
     * 增量同步
     */
    public void doSyncCalendarIncre() {
        // Classification and pushes run as in the full sync, then changes are pulled by token.
        // When no token has been saved, the recent range is requested as well before the token
        // pull.
        prepareLocalEvent();
        pushLocalEvent2Server();
        //没有同步到token
        if (StringUtil.isEmpty(SyncSettings.getSyncToken())) {
            getRecentEvFromServer();
        }
        pullEventFromServer();
    }

    /**
     * Only refreshes labels; no event work is done.
     */
    public void doSyncLebel() {
        getLabels();
    }

    /**
     * Reloads mLocalEvents and rebuilds all classification maps. pushLocalEvent2Server and the
     * merge callbacks depend on this having run.
     */
    private void prepareLocalEvent() {
        // 从本机获取本地日历
        resetRemoteEvent();
        LogUtil.debug(TAG, "getEventsFromDB start.");
        mLocalEvents = getEventsFromDB();
        LogUtil.debug(TAG, "getEventsFromDB end.");

        // 本地日历分类
        treatTypesOfLocalEvents(mLocalEvents);
        LogUtil.debug(TAG, "treatTypesOfLocalEvents end.");
    }

    /**
     * Sends one request per new, deleted and edited event, in that order, each looked up through
     * locations.
     */
    private void pushLocalEvent2Server() {
        for (Long key : newdevevs.keySet()) {
            if (locations.containsKey(key)) {
                addEventOnServer(mLocalEvents.get(locations.get(key)));
            }
        }
        LogUtil.debug(TAG, "addEventOnServer end.");

        for (Long key : removedevs.keySet()) {
            if (locations.containsKey(key)) {
                removeEventOnServer(mLocalEvents.get(locations.get(key)));
            }
        }
        LogUtil.debug(TAG, "removeEventOnServer end.");

        for (Long key : dirtyevs.keySet()) {
            if (locations.containsKey(key)) {
                updateEventOnServer(mLocalEvents.get(locations.get(key)));
            }
        }
        LogUtil.debug(TAG, "updateEventOnServer end.");
    }

    /**
     * 增量同步：从服务器获取有变化的日程列表
     */
    SyncListListener eventSyncListener = new SyncListListener() {

        // List failures go through fireFail, so only authorization and network statuses are
        // reported.
        @Override
        public void onError(String errorResponseCode, String errorResponseMessage, String sentStatus) {
            fireFail(sentStatus);
        }

        @Override
        public void onSuccess(SyncVEventListReponse result) {
            // The new token is held in the field and persisted only after the detail merge
            // succeeds, so a failed merge leaves the saved token untouched.
            syncToken = result.syncToken;
            // The server flags a further page with 1; any other value ends paging.
            hasNextPage = result.isHasNextPage == 1;
            hasMoreOfIncre = hasNextPage;
            // 已经删除的日程，直接从本地数据库删除
            List<SyncVEventListReponse.SyncScheduleByTokenResponse> delCalendars = result.delCalendars;
            if (delCalendars != null && delCalendars.size() > 0) {
                List<String> gids = new ArrayList<String>();
                for (SyncVEventListReponse.SyncScheduleByTokenResponse vars : delCalendars) {
                    gids.add(vars.gid);
                }
                // Deleted events are removed from the database by gid straight away, without
                // changing the in-memory maps.
                boolean batchResult = CalendarController.batchDeleteEventsByGid(mContext, gids);
                if (batchResult) {
                }
            }
            // 有变化的日程
            List<SyncVEventListReponse.SyncScheduleByTokenResponse> updateCalendars = result.updateCalendars;
            if (updateCalendars != null && updateCalendars.size() > 0) {
                // Only gids are collected here; full details come from a second request whose
                // callback does the merge.
                List<String> gids = new ArrayList<String>();
                for (SyncVEventListReponse.SyncScheduleByTokenResponse vars : updateCalendars) {
                    gids.add(vars.gid);
                }
                // 同步详情
                try {
                    // Details of the changed events are requested by gid, and eventDetailListener
                    // merges them.
                    ProtogenicCalendarSync.getInstance().fetchScheduleDetails(
                            null, gids, eventDetailListener);
                } catch (Throwable e) {
                    // Errors thrown here are logged by message only; nothing else is done on this
                    // branch.
                    if (e != null) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            } else {
                // Nothing to fetch: the token is saved and the next page pulled as after a merge.
                VEventDetailReponse none = new VEventDetailReponse();
                none.scheduleDetailLists = new ArrayList<VEventDetailReponse.ScheduleDetailResponse>();
                eventDetailListener.onSuccess(none);
            }
        }
    };

    // 增量同步：合并日程详情
    SyncDetailListener eventDetailListener = new SyncDetailListener() {

        // Detail failures go through fireFail in the same way as list failures.
        @Override
        public void onError(String errorResponseCode, String apiCode, String errorResponseMessage) {
            fireFail(errorResponseMessage);
        }

        @Override
        public void onSuccess(VEventDetailReponse result) {
            // A null detail list ends the callback with no merge, no token save and no report.
            List<VEventDetailReponse.ScheduleDetailResponse> list = result.scheduleDetailLists;
            if (list != null) {
                int size = list.size();
                try {
                    // Converts the details into events for mAccount. The merge below runs as a
                    // paged merge, pausing 20 ms per event.
                    List<VEvent> remoteEvents = ServiceUtil.converToEventListBatch(list,
                            mAccount);
                    // With nothing to merge and no further page, completion is reported here,
                    // before the merge.
                    if ((remoteEvents == null || remoteEvents.size() == 0) && (!hasMoreOfIncre)) {
                        mSyncJob.fireSyncComplete();
                        Log.i(TAG, "sync complete.");
                    }
                    if (remoteEvents != null) {
                        Log.d(TAG, remoteEvents.toString());
                    }
                    size = remoteEvents.size();
                    mergeEvents(remoteEvents, mLocalEvents, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The token stays, so the next round pulls these changes again.
                    mSyncJob.fireSyncComplete(false);
                    return;
                }
                // A token is saved only when it is non-empty and not "0"; otherwise the next pull
                // reuses the token saved earlier.
                if (!StringUtil.isEmpty(syncToken) && !"0".equals(syncToken)) {
                    // 保存同步token
                    SyncSettings.setSyncToken(syncToken);
                }
                // The save above must happen first, because pullEventFromServer reads the token
                // from settings, not from this object.
                if (hasNextPage) {
                    pullEventFromServer();
                } else {
                    hasMoreOfIncre = false;
                    // 完成当前的增量同步
                    mSyncJob.fireSyncComplete();
                }
                // When there is no next page, hasMoreOfIncre was cleared just above, so that case
                // also reports completion here.
                if (!hasMoreOfIncre) {
                    mSyncJob.fireSyncComplete();
                    Log.i(TAG, "sync complete.");
                }
            }
        }
    };

    /**
     * Token from the latest list reply, waiting to be saved after its details are merged.
     */
    String syncToken;

    /**
     * Fetches the next batch of changes starting from the saved token, which is passed on
     * unchanged even when it is empty.
     */
    final void pullEventFromServer() {
        String token = SyncSettings.getSyncToken();
        ProtogenicCalendarSync.getInstance().fetchScheduleListByToken(null, token,
                eventSyncListener);
    }

    /**
     * Invited events are declined by seq number; other events are deleted along with their modify
     * time formatted as yyyy-MM-dd HH:mm:ss. Both kinds of reply go to
     * DelCalendarReceiverListener, which deletes the local row carried in mRequestTag.
     */
    private void removeEventOnServer(VEvent entity) {
        OperateCalendarParser parser = new OperateCalendarParser();
        BaseEntity deleteCalendarEntity = null;
        if (entity.getIsInvitedCalendar() == 1) {
            deleteCalendarEntity = new CancelInvitedEntity(
                    mContext, parser, new DelCalendarReceiverListener(this));
            deleteCalendarEntity.setRequestObj(new CancelInvitedRequest(entity.getSeq_no()));
        } else {
            deleteCalendarEntity = new DelCalendarEntity(mContext, parser,
                    new DelCalendarReceiverListener(this));
            String modifyTimeStr = DateUtil.formatDate(entity.getModifyTime(),
                    DateUtil.newFormat("yyyy-MM-dd HH:mm:ss"));
            deleteCalendarEntity.setRequestObj(new DelCalendarRequest(entity.getSeq_no(),
                    modifyTimeStr));
        }
        deleteCalendarEntity.mRequestTag = entity;
        Calendar.getCalendarProxy().sendSyncRequest(deleteCalendarEntity);
    }

    /**
     * Deletes by gid on the server first and removes the local rows only after the server reports
     * success. An error goes through fireFail and leaves the rows in place.
     */
    private void removeEventOnServerBatch(List<String> gids) {
        ProtogenicCalendarSync.getInstance().deleteSchedules(gids, new ScheduleDeleteListener() {

            @Override
            public void onError(String errorResponseCode, String apiCode,
                    String errorResponseMessage) {
                fireFail(errorResponseMessage);
            }

            @Override
            public void onSuccess() {
                CalendarController.batchDeleteEventsByGid(mContext, gids);
            }
        });
    }

    /**
     * The parameter named mContext shadows the field of the same name; the row is deleted by id.
     */
    final void removeLocalEvent(Context mContext, long id) {
        CalendarController.deleteEventById(mContext, id);
    }

    /**
     * Deletes the row whose id the event carries; reply listeners call it with their request tag.
     */
    final void removeLocalEvent(VEvent tag) {
        CalendarController.deleteEventById(mContext, tag.getId());
    }

    /**
     * Deletes every id still in localevs. It is called after the last page of the full list, when
     * only clean local events that no page matched remain.
     */
    final void removeLocalEventByMap() {
        for (Long key : localevs.keySet()) {
            LogUtil.debug(TAG, "remove one LocalEvent record.");
            removeLocalEvent(mContext, key);
        }
        LogUtil.debug(TAG, "removeLocalEvent end.");
    }

    /**
     * Deletes the stored labels of mAccount so that a fresh set can be inserted.
     */
    final void removeLocalLabels(String account) {
        DaoManagerFactory.getDaoManager()
                .getDataHelper(LabelDao.class, Label.class).deleteLabelRecord(mAccount);
    }

    /**
     * Puts paging back to page 1 of 1, so isEventListHasNextPage returns false until a reply sets
     * a new count.
     */
    final void resetRemoteEvent() {
        mRemoteEventPage = 1;
        mRemoteEventPageCount = 1;
    }

    /**
     * Rebuilds all classification maps from the list, applying the rules in order. An event with
     * no seq number that is not deleted goes to newdevevs by gid; a deleted event goes to
     * removedevs; a dirty event goes to dirtyevs; everything else goes to localevs. For example,
     * id 5 with no seq number and deleted 0 is new, while id 6 with seq S1 and both deleted and
     * dirty set counts only as deleted.
     */
    private void treatTypesOfLocalEvents(List<VEvent> localEvents) {
        // 类型 初始化
        newdevevs.clear();
        localevs.clear();
        removedevs.clear();
        dirtyevs.clear();
        modifyMillis.clear();
        locations.clear();
        gidMap.clear();
        seqNoMap.clear();

        StringBuilder seqNos = new StringBuilder();
        VEvent tmp = null;
        long id = -1;
        String seqNoTmp = null;
        String gidTmp = null;

        for (int i = 0; i < localEvents.size(); i++) {
            tmp = localEvents.get(i);
            id = tmp.getId();
            seqNoTmp = tmp.getSeq_no();
            gidTmp = tmp.getGid();

            // Every event gets an index and a modify time, whatever its class.
            locations.put(id, i);
            modifyMillis.put(id, tmp.getModifyTime());

            // An event without a seq number that is marked deleted fails this test and is classed
            // as deleted, with its null or empty seq number recorded.
            if (StringUtil.isEmpty(seqNoTmp) && tmp.getDeleted() == 0) {
                newdevevs.put(id, gidTmp);
                gidMap.put(gidTmp, id);
            } else if (tmp.getDeleted() != 0) {
                removedevs.put(id, seqNoTmp);
                seqNoMap.put(seqNoTmp, id);
                // Each non-new seq number is prefixed with a comma; the leading comma is stripped
                // below.
                seqNos.append("," + seqNoTmp);
            } else if (tmp.getDirty() != 0) {
                dirtyevs.put(id, seqNoTmp);
                seqNoMap.put(seqNoTmp, id);
                seqNos.append("," + seqNoTmp);
            } else {
                localevs.put(id, seqNoTmp);
                seqNoMap.put(seqNoTmp, id);
                seqNos.append("," + seqNoTmp);
            }
        }

        // For seq numbers S1 and S2 the builder holds ",S1,S2", and substring(1) yields "S1,S2".
        // With no non-new events the result is an empty string, which getDelCalendarListFromServer
        // treats as nothing to ask about.
        if (seqNos.length() != 0) {
            mDelSeqNos = seqNos.substring(1);
        } else {
            mDelSeqNos = "";
        }
    }

    /**
     * Overwrites the row with the given id using the fields of event.
     */
    private void updateEventOnLocal(Context context, VEvent event, long location) {
        CalendarController.updateEventById(context, event, location);
    }

    /**
     * The second argument supplies the row id and gid: the id is recorded in newdevevs with that
     * gid, then the first argument is written over that row. Reply listeners pass the updated copy
     * first and the original event second.
     */
    final void updateEventOnLocal(VEvent event, VEvent cloudOne) {
        newdevevs.put((long) cloudOne.getId(), cloudOne.getGid());
        updateEventOnLocal(mContext, event, cloudOne.getId());
    }

    /**
     * Events the account does not own go through SetRemindEntity with a type string: 1 for
     * invited, 2 for shared, 3 for subscribed, checked in that order. Owned events go through a
     * full update. In both cases the event rides as mRequestTag for the reply listener.
     */
    private void updateEventOnServer(VEvent entity) {
        LogUtil.info(TAG, "更新日程到服务器：" + entity);
        String type = null;
        // 被邀请、共享或订阅的日程
        if (entity.getIsInvitedCalendar() == 1) {
            type = 1 + "";
        } else if (entity.getIsSharedCalendar() == 1) {
            type = 2 + "";
        } else if (entity.getIsSubCalendar() == 1) {
            type = 3 + "";
        }
        // A null type means none of the three flags is set.
        if (type == null) {
            UpdateCalendarParser parser = new UpdateCalendarParser();
            UpdateCalendarEntity updateCalendarEntity = new UpdateCalendarEntity(
                    mContext, parser, new UpdateCalendarReceiverListener(this));
            updateCalendarEntity.mRequestTag = entity;
            updateCalendarEntity.setRequestObj(ServiceUtil.converToUpdateCalendarRequest(entity,
                    mAccount, entity.getSeq_no()));
            Calendar.getCalendarProxy().sendSyncRequest(updateCalendarEntity);
        } else {
            UpdateCalendarParser parser = new UpdateCalendarParser();
            SetRemindEntity updateCalendarEntity = new SetRemindEntity(
                    mContext, parser, new SetRemindReceiverListener(this));
            updateCalendarEntity.mRequestTag = entity;
            updateCalendarEntity.setRequestObj(ServiceUtil.converToSetRemindRequest(entity,
                    mAccount, entity.getSeq_no(), type));
            Calendar.getCalendarProxy().sendSyncRequest(updateCalendarEntity);
        }
    }

    /**
     * Each server event is handled by the first rule that matches. Already merged: skipped. Seq
     * number pending local deletion: skipped, and the merge goes on with the next event. Pending local edit: the local copy is kept. Known and unchanged
     * locally: overwritten. Created locally and now seen on the server by gid: reconciled.
     * Anything else: inserted.
     */
    final void mergeEvents(List<VEvent> fromServer, List<VEvent> fromDB, boolean isRecent)
            throws InterruptedException {
        // An interrupted job stops the merge before the first event or between events; events
        // already written stay written.
        if (isInterrupt())
            return;
        // Time of the last checktime refresh. Starting at -1 makes the first event refresh it.
        long checktime = -1;
        for (VEvent cloudOne : fromServer) {
            if (isInterrupt())
                return;

            String cloudSeqNo = cloudOne.getSeq_no();
            String gid = cloudOne.getGid();

            // Lookups by seq number scan map values, so each test takes time linear in the number
            // of local events.
            if (syncedEventSet.contains(cloudSeqNo)) {
                // 已经合并过
            } else if (removedevs.containsValue(cloudSeqNo)) {
                continue;
            } else if (dirtyevs.containsValue(cloudSeqNo)) {
                // 本地修改待提交，不覆盖
            } else if (localevs.containsValue(cloudSeqNo)) {
                // Resolves the row id through seqNoMap. A missing id leaves -1, and the event is
                // skipped without being marked merged, so a later merge can take it.
                long key = -1;
                if (seqNoMap.containsKey(cloudSeqNo)) {
                    key = seqNoMap.get(cloudSeqNo);
                }
                // 可能在下一次merge执行
                if (key == -1) {
                    continue;
                } else {
                    VEvent local = fromDB.get(locations.get(key));

                    // Rows already dirty or deleted keep their local state. In every case the id
                    // leaves localevs, so the final cleanup does not delete it.
                    if(local.getDirty() != 1 && local.getDeleted() != 1){
                        updateEventOnLocal(mContext, cloudOne, key);
                    }
                    localevs.remove(key);
                }
            } else if (newdevevs.containsValue(gid)) {
                // gid和seqNo记录应该都存在于fromDb中
                long key = -1;
                // A gid match means a locally created event now exists on the server; gidMap gives
                // its row id.
                if (gidMap.containsKey(gid)) {
                    key = gidMap.get(gid);
                }
                // 可能在下一次merge执行
                if (key == -1) {
                    continue;
                } else {
                    VEvent local = fromDB.get(locations.get(key));

                    // Three cases. A clean local copy takes the server version. A dirty copy gets
                    // the server seq and time, is stored, then is sent again as an update. A
                    // deleted copy gets the seq and time, is stored, then is sent as a server
                    // deletion.
                    if (local.getDeleted() != 1) {
                        if (local.getDirty() != 1) {
                            updateEventOnLocal(mContext, cloudOne, key);
                        } else {
                            // Works on a copy, so the list entry changes only through the explicit
                            // updates below.
                            local = local.copyEntity();
                            local.setSeq_no(cloudOne.getSeq_no());
                            local.setModifyTime(cloudOne.getModifyTime());
                            updateEventOnLocal(mContext, local, key);
                            // copy to cloud(server)
                            updateEventOnServer(local);
                            // update mem
                            if (locations.containsKey(key)) {
                                // Keeps the in-memory list in step with the database, so later
                                // lookups see the server seq number.
                                fromDB.get(locations.get(key)).setSeq_no(cloudOne.getSeq_no());
                                fromDB.get(locations.get(key)).setModifyTime(cloudOne.getModifyTime());
                            }
                        }
                    } else {
                        local = local.copyEntity();
                        local.setSeq_no(cloudOne.getSeq_no());
                        local.setModifyTime(cloudOne.getModifyTime());
                        updateEventOnLocal(mContext, local, key);
                        // delete server
                        removeEventOnServer(local);
                        // update mem
                        if (locations.containsKey(key)) {
                            fromDB.get(locations.get(key)).setSeq_no(cloudOne.getSeq_no());
                            fromDB.get(locations.get(key)).setModifyTime(cloudOne.getModifyTime());
                        }
                    }
                }
            } else {
                // 本地没有的日程，直接插入
                addEventOnLocal(mContext, cloudOne);
                LogUtil.info(TAG, "Inserted " + cloudSeqNo);
            }
            // Marks the seq number as merged, including events skipped as already merged or left
            // alone because of local edits.
            syncedEventSet.add(cloudOne.getSeq_no());
            LogUtil.debug(TAG, "once compare end.");

            // Pauses between events: 5 ms in a recent merge, 20 ms otherwise. A page of 100 events
            // therefore waits about 0.5 s or 2 s in total.
            if (isRecent) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - checktime >= mInterval) {
                    checktime = nowTime;
                }
                Thread.sleep(5);
            } else {
                Thread.sleep(20);
            }
        }

        if (isRecent) {
            LogUtil.info(TAG, "recent mergeEvents end.");
        } else {
            LogUtil.info(TAG, "do perPage mergeEvents end.");
        }
    }

    /**
     * Applies the same rules and pauses as mergeEvents, and also prints a line to standard output
     * when it starts.
     */
    private void mergeSyncEvents(List<VEvent> fromServer,
            List<VEvent> fromDB, boolean isRecent) throws InterruptedException {
        if (isInterrupt()) return;
        System.out.println("执行mergeEvents啦");
        long checktime = -1;
        for (VEvent cloudOne : fromServer) {
            if (isInterrupt()) return;
            String cloudSeqNo = cloudOne.getSeq_no();
            String gid = cloudOne.getGid();
            
            if (syncedEventSet.contains(cloudSeqNo)) {
                // 已经合并过
            } else if (removedevs.containsValue(cloudSeqNo)) {
                continue;
            } else if (dirtyevs.containsValue(cloudSeqNo)) {
                // 本地修改待提交，不覆盖
            } else if (localevs.containsValue(cloudSeqNo)) {
                long key = -1;
                if(seqNoMap.containsKey(cloudSeqNo)){
                    key = seqNoMap.get(cloudSeqNo);
                }
                //可能在下一次merge执行
                if(key == -1){
                    continue;
                } else {
                    VEvent local = fromDB.get(locations.get(key));
                    
                    if(local.getDirty() != 1 && local.getDeleted() != 1){
                        updateEventOnLocal(mContext, cloudOne, key);
                    }
                    localevs.remove(key);
                }
            }else if (newdevevs.containsValue(gid)) {  
              //gid和seqNo记录应该都存在于fromDb中
                long key = -1;
                if(gidMap.containsKey(gid)){
                    key = gidMap.get(gid);
                }
                //可能在下一次merge执行
                if(key == -1){
                    continue;
                } else {
                    VEvent local = fromDB.get(locations.get(key));
                    
                    if(local.getDeleted() != 1){
                        if(local.getDirty() != 1){
                            updateEventOnLocal(mContext, cloudOne, key);
                        } else {
                            local = local.copyEntity();
                            local.setSeq_no(cloudOne.getSeq_no());
                            local.setModifyTime(cloudOne.getModifyTime());
                            updateEventOnLocal(mContext, local, key);
                            //copy to cloud(server)
                            updateEventOnServer(local);
                            //update mem
                            if(locations.containsKey(key)){
                                fromDB.get(locations.get(key)).setSeq_no(cloudOne.getSeq_no());
                                fromDB.get(locations.get(key)).setModifyTime(cloudOne.getModifyTime());
                            }
                        }
                    } else {
                        local = local.copyEntity();
                        local.setSeq_no(cloudOne.getSeq_no());
                        local.setModifyTime(cloudOne.getModifyTime());
                        updateEventOnLocal(mContext, local, key);
                        //delete server
                        removeEventOnServer(local);
                        //update mem
                        if(locations.containsKey(key)){
                            fromDB.get(locations.get(key)).setSeq_no(cloudOne.getSeq_no());
                            fromDB.get(locations.get(key)).setModifyTime(cloudOne.getModifyTime());
                        }
                    }
                }
            }else {
              //本地没有的日程，直接插入
                addEventOnLocal(mContext, cloudOne);
                LogUtil.info(TAG, "Inserted " + cloudSeqNo);
            }
            syncedEventSet.add(cloudOne.getSeq_no());
            LogUtil.debug(TAG, "once compare end.");

            if (isRecent) {
                long nowTime = System.currentTimeMillis();
                if ((nowTime - checktime) >= mInterval) {
                    checktime = nowTime;
                }
                Thread.sleep(5);
            } else {
                Thread.sleep(20);
            }
        }
        if (isRecent) {
            LogUtil.info(TAG, "recent mergeEvents end.");
        } else {
            LogUtil.info(TAG, "do perPage mergeEvents end.");
        }
    }

    /**
     * With no job, the run is never treated as interrupted.
     */
    private boolean isInterrupt() {
        return mSyncJob != null ? mSyncJob.isInterrupt() : false;
    }

    /**
     * True only for ERROR_NET, ERROR_SERVER and TIMEOUT; an empty or null status gives false.
     */
    private static boolean isNetworkException(String statusMessage) {
        return !StringUtil.isEmpty(statusMessage) &&
                ("ERROR_NET".equals(statusMessage) ||
                "ERROR_SERVER".equals(statusMessage) || "TIMEOUT"
                    .equals(statusMessage));
    }

    /**
     * Page 1 of 3 gives true and page 3 of 3 gives false; after resetRemoteEvent, 1 of 1 gives
     * false.
     */
    final boolean isEventListHasNextPage() {
        return mRemoteEventPage < mRemoteEventPageCount;
    }

    /**
     * True when at least one attendee row exists for the account and event id; a null list counts
     * as none.
     */
    final boolean isHasAttendees(String account, long vid) {
        List<Attendees> list = DaoManagerFactory.getDaoManager()
                    .getDataHelper(AttendeesDao.class, Attendees.class)
                    .queryAttendeesList(account, vid);
        return list != null && list.size() != 0;
    }

    /**
     * Must run before doLogin and any sync, because the account scopes both database queries and
     * requests.
     */
    public void setCredentials(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    /**
     * Handles create replies by writing the server seq number back to the row that was sent.
     */
    static class AddCalendarReceiverListener implements EntityListener {

        /**
         * Each listener holds the CalendarIf that sent the request and works on its maps and
         * settings.
         */
        final CalendarIf owner;

        AddCalendarReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity re) {
            AddCalendarEntity addCalendarEntity = (AddCalendarEntity) re;
            VEvent event = (VEvent) addCalendarEntity.mRequestTag;
            // A successful reply without a parsed body falls through to fireFail.
            if (addCalendarEntity.success) {
                if (addCalendarEntity.mType == null) {
                } else {
                    LogUtil.info(TAG, "add calendar receiver: " + addCalendarEntity.mType.toString());
                    AddCalendarResponse response = (AddCalendarResponse) addCalendarEntity.mType;
                    // update local
                    if (event != null) {
                        try {
                            // The copy takes the server seq number and modify time, with dirty and
                            // deleted cleared. updateEventOnLocal writes it over the original row
                            // and records the id in newdevevs.
                            VEvent newEvent = event.copyEntity();
                            newEvent.setSeq_no(response.seqNo);
                            newEvent.setDirty(0);
                            newEvent.setDeleted(0);
                            newEvent.setModifyTime(response.modifyTime);
                            // update local event record
                            owner.updateEventOnLocal(newEvent, event);
                            // update 必发设置
                            if (event.getEnable() == 1) {
                                if (event.getRecMyEmail() == 1) {
                                    StubNotifier.showWarningId(owner.mContext, 0);
                                }
                                if (event.getRecMySms() == 1) {
                                    StubNotifier.showWarningId(owner.mContext, 1);
                                }
                            }
                            // 检查出席限参
                            if (owner.isHasAttendees(owner.mAccount, event.getId())) {
                                StubNotifier.showErrorId(owner.mContext, 3);
                            }
                        } catch (Exception e) {
                            LogUtil.debug(TAG, e);
                        }
                    }
                    // Reached even if the update above threw; the return skips fireFail.
                    StubNotifier.showErrorId(owner.mContext, 0);

                    return;
                }
            } else if (addCalendarEntity.errorCode == BaseEntity.ERROR_CODE_CALENDAR_BEEN_ADDED) {
                if (event == null) {
                } else {
                }
            }
            // fireFail reports only authorization and network statuses, so other failures end
            // without a report.
            owner.fireFail(addCalendarEntity);
        }
    }

    /**
     * Handles pages of the full event list and drives the paging.
     */
    static class CalendarListReceiverListener implements EntityListener {

        final CalendarIf owner;

        CalendarListReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity receiver) {
            CalendarListEntity calendarListEntity = (CalendarListEntity) receiver;
            if (calendarListEntity.success) {
                // Every failure path reports through fireFail and resets paging to 1 of 1.
                if (calendarListEntity.mType == null) {
                    // fire fail
                    owner.fireFail(calendarListEntity);
                    owner.resetRemoteEvent();
                } else {
                    LogUtil.debug(TAG, "request events end.");
                    try {
                        CalendarListResponse response = (CalendarListResponse) calendarListEntity.mType;
                        if (response.calendars != null) {
                            // Rounds the total count up to whole pages. For a count of 45 with a
                            // batch size of 20, 45 % 20 is 5, so 45 / 20 + 1 gives 3 pages; a
                            // count of 40 gives exactly 2.
                            owner.mRemoteEventPageCount = response.count
                                    % CalendarConstants.maxBatchSize == 0 ? response.count
                                    / CalendarConstants.maxBatchSize : response.count
                                    / CalendarConstants.maxBatchSize + 1;

                            List<VEvent> events = ServiceUtil.converToEventList(response.calendars,
                                    owner.mAccount);
                            System.out.println(" * 获取远程活动列表接口回调");
                            // Merges the page against the snapshot from the last classification.
                            // An InterruptedException thrown by mergeEvents lands in the catch
                            // below.
                            owner.mergeEvents(events, owner.mLocalEvents, false);

                            // After the last page, clean local events that no page matched are
                            // deleted.
                            if (owner.isEventListHasNextPage()) {
                                // next page
                                owner.mRemoteEventPage += 1;
                                owner.getEvFromServer(owner.mRemoteEventPage);
                            } else {
                                owner.removeLocalEventByMap();
                            }
                        } else {
                            owner.fireFail(calendarListEntity);
                            owner.resetRemoteEvent();
                        }
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                        owner.fireFail(calendarListEntity);
                        owner.resetRemoteEvent();
                    }
                }
            } else {
                owner.fireFail(calendarListEntity);
                owner.resetRemoteEvent();
            }
        }

    }

    static class DelCalendarReceiverListener implements EntityListener {

        final CalendarIf owner;

        DelCalendarReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity requestEntity) {
            // Handles replies to both delete and decline requests.
            BaseEntity entity = (BaseEntity) requestEntity;
            // ERROR_CODE_CALENDAR_ERROR_OTHER is treated like success, so the local row is removed
            // in both cases.
            if (entity.success || entity.errorCode == BaseEntity.ERROR_CODE_CALENDAR_ERROR_OTHER) {
                VEvent event = (VEvent) entity.mRequestTag;
                if (event != null) {
                    // remove local event
                    try {
                        owner.removeLocalEvent(event);
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }
                }
                // Shown even if the local delete threw.
                StubNotifier.showErrorId(owner.mContext, 2);
                return;
            }
            owner.fireFail(entity);
        }
    }

    static class GetDelCalendarListReceiverListener implements EntityListener {

        final CalendarIf owner;

        GetDelCalendarListReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity entity) {
            // Removes local rows whose seq numbers the server lists as deleted. Failed or empty
            // replies are ignored, with no failure report.
            GetDelCalendarListEntity getDelCalendarListEntity = (GetDelCalendarListEntity) entity;
            if (getDelCalendarListEntity.success) {
                if (getDelCalendarListEntity.mType == null) {
                } else {
                    LogUtil.debug(TAG, "getDelCalendarListFromServer receiver.");
                    try {
                        GetDelCalendarListResponse response = (GetDelCalendarListResponse) getDelCalendarListEntity.mType;
                        if (!StringUtil.isEmpty(response.delSeqNos)) {
                            // For a reply of "S1,S3", the rows mapped to S1 and S3 in seqNoMap are
                            // deleted; numbers not in the map are skipped.
                            String[] seqNos = response.delSeqNos.split(",");
                            for (String no : seqNos) {
                                long key = -1;
                                if (owner.seqNoMap.containsKey(no)) {
                                    key = owner.seqNoMap.get(no);
                                }
                                if (key != -1) {
                                    // remove local event
                                    owner.removeLocalEvent(owner.mContext, key);
                                    // Dropping the id from localevs keeps removeLocalEventByMap
                                    // from deleting the row a second time.
                                    owner.localevs.remove(key);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }

                }
            }
        }

    }

    static class LabelsReceiverListener implements EntityListener {

        final CalendarIf owner;

        LabelsReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity entity) {
            // Replaces the account's labels. Old rows are deleted before the insert, so an insert
            // that throws leaves no labels stored.
            LabelsEntity labelsEntity = (LabelsEntity) entity;
            if (labelsEntity.success) {
                if (labelsEntity.mType == null) {
                    owner.fireFail(labelsEntity);
                } else {
                    LogUtil.debug(TAG, "request labels and parse end.");
                    LabelsResponse response = (LabelsResponse) labelsEntity.mType;
                    // remove labelrecords
                    owner.removeLocalLabels(owner.mAccount);
                    // batchInsert responses into db
                    try {
                        owner.addLabelsOnLocal(response.labels, owner.mAccount);
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }
                    LogUtil.debug(TAG, "batchInsert labels to db end.");
                }
            } else {
                owner.fireFail(labelsEntity);
            }
        }
    }

    static class LoginReceiverListener implements EntityListener {

        final CalendarIf owner;

        LoginReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity entity) {
            LogUtil.info(TAG, "LoginReceiverListener onReceive.");
            // Cleared first, so a new login can start whatever the outcome.
            mIsLogining = false;
            BaseEntity loginEntity = (BaseEntity) entity;
            boolean success = false;
            // A reply without a parsed body is reported as failure code 2.
            if (loginEntity.mType == null) {
                LogUtil.info(TAG, "login failed caused by response is empty.");
                owner.mSyncJob.fireSyncFailure(
                        2, "Authorization Error");
            } else {
                LoginResponse response = (LoginResponse) loginEntity.mType;
                // Success is read from the static LoginResponse.code: S_OK in token mode, or a
                // parsed code of 0 in password mode.
                if ((CalendarConstants.useTokenLogin && "S_OK"
                        .equals(LoginResponse.code))
                        || (!CalendarConstants.useTokenLogin && StringUtil
                        .parseCode(LoginResponse.code) == 0)) {

                    LogUtil.info(TAG, "login success.");
                    success = true;
                    
                    // Saves the response, then starts the sync through the job.
                    owner.mPreferences.saveLoginInfo(response);
                    
                    // for sync settings
                    owner.mSyncJob.sync();
                } else {
                    success = false;
                    // S000 maps to failure code 3 and S002 to code 4; other codes produce no
                    // report here.
                    if ("S000".equals(LoginResponse.code)) {
                        owner.mSyncJob.fireSyncFailure(
                                3, "Token Error");
                    } else if ("S002".equals(LoginResponse.code)){
                        owner.mSyncJob.fireSyncFailure(
                                4, "Invalid User");
                    }
                }
            }
            // Runs on every path; fireFail adds a report only for authorization or network
            // statuses in sentStatus.
            owner.fireFail(loginEntity);
            
            // Broadcasts one notify message id on success and a different one on failure.
            if (success) {
                MessageManager.getInstance().sendNotifyMessage(
                        CalendarValidationUtil.createMessage(
                                65536, null));
            } else {
                MessageManager.getInstance().sendNotifyMessage(
                        CalendarValidationUtil.createMessage(
                                65537, null));
            }
            
        }

    }

    static class RecentCalendarListReceiverListener implements EntityListener {

        final CalendarIf owner;

        RecentCalendarListReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity receiver) {
            // Merges the recent-range reply with the short pause. This listener reports no
            // failure.
            RecentCalendarListEntity calendarListEntity = (RecentCalendarListEntity) receiver;
            if (calendarListEntity.success) {
                if (calendarListEntity.mType == null) {
                } else {
                    LogUtil.debug(TAG, "request events end.");
                    // The flag is set before the merge, so it stays true even if the merge throws.
                    isSuccess = true;
                    try {
                        CalendarListResponse response = (CalendarListResponse) calendarListEntity.mType;
                        if (response.calendars != null) {
                            List<VEvent> events = ServiceUtil.converToEventList(response.calendars,
                                    owner.mAccount);
                            owner.mergeEvents(events, owner.mLocalEvents, true);
                        }
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }
                }
            }
        }

    }

    static class SetRemindReceiverListener implements EntityListener {

        final CalendarIf owner;

        SetRemindReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity re) {
            // Handles replies for events sent through SetRemindEntity. The steps match the update
            // listener, except that there is no attendee check.
            SetRemindEntity updateCalendarEntity = (SetRemindEntity) re;
            if (updateCalendarEntity.success) {
                if (updateCalendarEntity.mType == null) {
                } else {
                    try {
                        UpdateCalendarResponse response = (UpdateCalendarResponse) updateCalendarEntity.mType;
                        VEvent event = (VEvent) updateCalendarEntity.mRequestTag;
                        if (event != null && response != null) {
                            // 更新本地日程
                            VEvent newEvent = event.copyEntity();
                            // The copy keeps its seq number; only the flags and the modify time
                            // change before it is written over the original row.
                            newEvent.setDirty(0);
                            newEvent.setDeleted(0);
                            newEvent.setModifyTime(response.modifyTime);
                            owner.updateEventOnLocal(newEvent, event);
                            // update 必发设置
                            if (event.getEnable() == 1) {
                                if (event.getRecMyEmail() == 1) {
                                    StubNotifier.showWarningId(owner.mContext, 0);
                                }
                                if (event.getRecMySms() == 1) {
                                    StubNotifier.showWarningId(owner.mContext, 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }

                    // Shown even when the local write threw; the return skips fireFail.
                    StubNotifier.showErrorId(owner.mContext, 1);
                    return;
                }
            } else if (updateCalendarEntity.errorCode == BaseEntity.ERROR_CODE_CALENDAR_ERROR_NOT_EXIST) {
                VEvent event = (VEvent) updateCalendarEntity.mRequestTag;
                if (event == null) {
                    // no local eventid
                } else {
                    // remove local event
                    try {
                        owner.removeLocalEvent(event);
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }
                }
                return;
            }
            owner.fireFail(updateCalendarEntity);
        }

    }

    static class UpdateCalendarReceiverListener implements EntityListener {

        final CalendarIf owner;

        UpdateCalendarReceiverListener(CalendarIf v) {
            owner = v;
        }

        @Override
        public void onReceive(RequestEntity re) {
            // Handles full-update replies. On success the row is rewritten with dirty and deleted
            // cleared and the server's modify time.
            UpdateCalendarEntity updateCalendarEntity = (UpdateCalendarEntity) re;
            if (updateCalendarEntity.success) {
                if (updateCalendarEntity.mType == null) {
                } else {
                    try {
                        UpdateCalendarResponse response = (UpdateCalendarResponse) updateCalendarEntity.mType;
                        VEvent event = (VEvent) updateCalendarEntity.mRequestTag;
                        if (event != null && response != null) {
                            // 更新本地日程
                            VEvent newEvent = event.copyEntity();
                            newEvent.setDirty(0);
                            newEvent.setDeleted(0);
                            newEvent.setModifyTime(response.modifyTime);
                            owner.updateEventOnLocal(newEvent, event);
                            // update 必发设置
                            if (event.getEnable() == 1) {
                                if (event.getRecMyEmail() == 1) {
                                    StubNotifier.showWarningId(owner.mContext, 0);
                                }
                                if (event.getRecMySms() == 1) {
                                    StubNotifier.showWarningId(owner.mContext, 1);
                                }
                            }
                            // 检查出席限参
                            if (owner.isHasAttendees(owner.mAccount, event.getId())) {
                                StubNotifier.showErrorId(owner.mContext, 3);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }

                    StubNotifier.showErrorId(owner.mContext, 1);
                    return;
                }
            } else if (updateCalendarEntity.errorCode == BaseEntity.ERROR_CODE_CALENDAR_ERROR_NOT_EXIST) {
                VEvent event = (VEvent) updateCalendarEntity.mRequestTag;
                if (event == null) {
                    // no local eventid
                } else {
                    // remove local event
                    try {
                        owner.removeLocalEvent(event);
                    } catch (Exception e) {
                        LogUtil.debug(TAG, e);
                    }
                }
                return;
            }
            // Other failures, including a success without a parsed body, go to fireFail.
            owner.fireFail(updateCalendarEntity);
        }
    }

}
