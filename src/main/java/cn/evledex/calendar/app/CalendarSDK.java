/*
 * Single entry point for the calendar features, reached through getInstace. Remote operations
 * share one pattern: build an entity with a parser and the caller's listener, attach a request
 * object and hand it to Calendar.getCalendarProxy().sendRequest, so results arrive only through
 * the listener. Local schedule changes go through CalendarController and call syncNow unless the
 * controller returns -1. Syncing depends on shared state: startSyncService creates the
 * ServiceManager, SyncServiceCallback later stores the connected ServiceRequest in
 * mServiceRequest, and until then syncNow only logs a warning and addSyncStatusHandler does
 * nothing. Account-scoped reads use the "account" preference and treat an empty value as no
 * account.
 */
package cn.evledex.calendar.app;

import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.entity.AddLabelEntity;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.DelLabelEntity;
import cn.evledex.calendar.net.entity.DelMessageEntity;
import cn.evledex.calendar.net.entity.GetLabelByIdEntity;
import cn.evledex.calendar.net.entity.LabelsEntity;
import cn.evledex.calendar.net.entity.MessageCountEntity;
import cn.evledex.calendar.net.entity.MessageListEntity;
import cn.evledex.calendar.net.entity.ProcessShareLabelEntity;
import cn.evledex.calendar.net.entity.UpdateInviteStatusEntity;
import cn.evledex.calendar.net.model.request.AddLabelRequest;
import cn.evledex.calendar.net.model.request.DelLabelRequest;
import cn.evledex.calendar.net.model.request.DelMessageRequest;
import cn.evledex.calendar.net.model.request.GetLabelByIdRequest;
import cn.evledex.calendar.net.model.request.LabelsRequest;
import cn.evledex.calendar.net.model.request.MessageCountRequest;
import cn.evledex.calendar.net.model.request.MessageListRequest;
import cn.evledex.calendar.net.model.request.UpdateInviteStatusRequest;
import cn.evledex.calendar.net.model.response.LabelsSearchResponse.LabelSearchVar;
import cn.evledex.calendar.parsers.GetLabelByIdParser;
import cn.evledex.calendar.parsers.LabelsParser;
import cn.evledex.calendar.parsers.MessageCountParser;
import cn.evledex.calendar.parsers.MessageListParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.sync.ServiceUtil;
import cn.evledex.calendar.sync.SyncStatusHandler;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.calendar.square.CalendarSquareCalendarListener;
import cn.evledex.calendar.square.CalendarSquareCategoryListener;
import cn.evledex.calendar.square.CalendarSquareRequests;
import cn.evledex.calendar.square.CancelSubscribeListener;
import cn.evledex.calendar.square.SubscribeLabelListener;
import cn.evledex.library.context.ContextHolder;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CalendarSDK {
    /**
     * Created during class initialisation, so ContextHolder.context must already be set when
     * CalendarSDK is first touched; otherwise reading the package name for TAG throws
     * NullPointerException.
     */
    private static final CalendarSDK instance = new CalendarSDK();
    Context mContext = ContextHolder.context;
    /**
     * The app's package name, used both as the log tag and as the key passed when registering sync
     * status handlers.
     */
    final String TAG = mContext.getPackageName();
    /**
     * Package-private so SyncServiceCallback can set it on connection. Null means no connected
     * sync service, either not yet connected or closed by closeSyncService.
     */
    ServiceRequest mServiceRequest;
    private ServiceManager mServiceManager;
    /**
     * Status codes sent in UpdateInviteStatusRequest. ACCEPT and REJECT are also copied into the
     * entity's mRequestTag, while DELETE is used only for shared calendar invitations.
     */
    private final static int ACCEPT = 0;//同意邀请
    private final static int REJECT = 1;//拒绝邀请
    private final static int DELETE = 2;//删除邀请

	
    private CalendarSDK() {
    }

    public static final CalendarSDK getInstace() {
        return instance;
    }

    public void SSORegister() {
    }

    /*******
     * 业务方法
     *******/
    public void acceptScheduleInvate(String unionUid, EntityListener listener) {
        BaseEntity requestEntity = null;
        requestEntity = new UpdateInviteStatusEntity(mContext, new OperateCalendarParser(),
                listener);
        // The same code goes into both the entity tag and the request body; rejectScheduleInvate
        // differs only in using REJECT.
        requestEntity.mRequestTag = ACCEPT;
        requestEntity.setRequestObj(new UpdateInviteStatusRequest(unionUid, ACCEPT));
        Calendar.getCalendarProxy().sendRequest(requestEntity);
    }

    /**
     * 添加日程
     */
    public void addSchedule(Context context, VEvent vEvent) {
        try {
            // A result of -1 from saveEventToDb is treated as a failed save and skips the sync.
            // Any exception from the save or the sync is printed and swallowed, so callers get no
            // signal of failure.
            long r = CalendarController.saveEventToDb(context,vEvent);
            if (-1 != r) {
                syncNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加SyncStatusHandler
     */
    public void addSyncStatusHandler(SyncStatusHandler handler) {
        // Before the service connects, the handler is dropped without being queued; only the
        // handler given to startSyncService is registered automatically on connection.
        if (mServiceRequest != null) {
            mServiceRequest.addSyncStatusHandler(handler, TAG);
        }
    }

    /**
     * 关闭同步服务
     */
    public void closeSyncService() {
        if (mServiceManager != null) {
            // The request is cleared before closing, so later syncNow calls log a warning instead
            // of reaching the closed service. Nothing happens if startSyncService was never
            // called.
            mServiceRequest = null;
            mServiceManager.close();
        }
    }
    
    /***
     * 创建日历
     * @param addLabelRequest
     * @param listener
     */
    public void createLabel(AddLabelRequest addLabelRequest, EntityListener listener) {
        AddLabelEntity requestEntity = null;
        requestEntity = new AddLabelEntity(mContext,
                new OperateCalendarParser(),
                listener);
        requestEntity.setRequestObj(addLabelRequest);
        Calendar.getCalendarProxy().sendRequest(requestEntity);
    }

    /***
     * 删除日历
     * @param labelId
     * @param isHistory
     * @param listener
     */
    public void deleteLabel(String labelId,boolean isHistory, EntityListener listener) {
        DelLabelEntity requestEntity = null;
        // The history flag is sent as an integer: true becomes 1 and false becomes 0.
        DelLabelRequest delLabelRequest = new DelLabelRequest(labelId,isHistory ? 1 : 0);
        requestEntity = new DelLabelEntity(mContext,
		                new OperateCalendarParser(),
		                listener);
		requestEntity.setRequestObj(delLabelRequest);
        Calendar.getCalendarProxy().sendRequest(requestEntity);

    }

    /**
     * 删除日程
     */
    public void deleteSchedule(Context context, int calendarId) {
        // Works like addSchedule: a result of -1 means nothing changed locally, and no sync is
        // started. Unlike addSchedule, exceptions are not caught here.
        long r = CalendarController.invisibleEventById(context,calendarId);
        if (-1 != r) {
            syncNow();
        }
    }

    /***
     * 删除邮件
     * @param listener
     * @param mailId
     */
    public void deleteScheduleMsg(EntityListener listener, String mailId) {
        DelMessageEntity requestEntity = null;
        requestEntity = new DelMessageEntity(mContext,
                new OperateCalendarParser(),
                listener);
        requestEntity.setRequestObj(new DelMessageRequest(mailId));
        Calendar.getCalendarProxy().sendRequest(requestEntity);
    }

    /***
     * 删除邮件
     * @param listener
     * @param delmaillist
     */
    public void deleteScheduleMsgBatch(EntityListener listener, String delmaillist) {
        DelMessageEntity requestEntity = null;
        requestEntity = new DelMessageEntity(mContext,
                new OperateCalendarParser(),
                listener);
        // The batch variant differs from deleteScheduleMsg only in the string it passes to
        // DelMessageRequest; both use the same entity and parser.
        requestEntity.setRequestObj(new DelMessageRequest(delmaillist));
        Calendar.getCalendarProxy().sendRequest(requestEntity);

    }
    
    
    /****
     * 处理共享日历邀请
     * @param newLabelId
     * @param listener
     */
    public void deleteSharedLabel(String newLabelId, EntityListener listener) {
        ProcessShareLabelEntity requestEntity = null;
        requestEntity = new ProcessShareLabelEntity(mContext,
                new OperateCalendarParser(),
                listener);
        // Handling a shared calendar invitation reuses the invite status request with the DELETE
        // code, sent under a ProcessShareLabelEntity.
        requestEntity.setRequestObj(new UpdateInviteStatusRequest(newLabelId, DELETE));
        Calendar.getCalendarProxy().sendRequest(requestEntity);
    }

    /****
     * 取消订阅日历
     * 
     * @param labelId
     * @param listener
     */
    public void disSubscribeLabel(String labelId, final CancelSubscribeListener listener) {
    	// Square requests bypass the calendar proxy and report through their own listener types.
    	CalendarSquareRequests.cancelSubscribeLabel(mContext, 
                labelId, listener);
    }


    /**
     * 获取日历列表
     *
     * @param entityListener
     */
    public void fechLabels(EntityListener entityListener) {
        LabelsEntity requestEntity = null;
        LabelsParser parser = new LabelsParser();
        requestEntity = new LabelsEntity(mContext,
                parser,
                entityListener);
        requestEntity.setRequestObj(new LabelsRequest());
        Calendar.getCalendarProxy().sendRequest(requestEntity);

    }

    
    /*****
     * 获取广场日历分类列表
     * @param listener
     */
    public void fetchCalendarCategory(final CalendarSquareCategoryListener listener) {
    	CalendarSquareRequests.fetchCategories(mContext,listener);
    }
    
  
    /***
     * 获取广场日历列表
     * @param callback
     * @param categoryId
     * @param currentPageIndex
     * @param pageSize
     */
    public void fetchCalendarListByCategory(final CalendarSquareCalendarListener callback,
			final int categoryId, int currentPageIndex, int pageSize) {
    	CalendarSquareRequests.fetchCalendars(mContext,callback,categoryId,currentPageIndex,pageSize);
    }
    
    
    /***
     * 获取日历详情
     * @param labelId
     * @param listener
     */
    public void fetchLabelDetails(String labelId, EntityListener listener) {
        GetLabelByIdEntity requestEntity = null;
        requestEntity = new GetLabelByIdEntity(mContext,
                new GetLabelByIdParser(),
                listener);
        requestEntity.setRequestObj(new GetLabelByIdRequest(labelId));
        Calendar.getCalendarProxy().sendRequest(requestEntity);
    }
    
    /**
     * 获取所有日程数据
     */
    public List<VEvent> getAllScheduleData() {
        List<VEvent> list = null;
        VEventDao vEventDao = DaoManagerFactory.getDaoManager()
                .getDataHelper(VEventDao.class, VEvent.class);
        PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
        String account = prefs.getString("account", "");
        // Returns null, not an empty list, when no account is stored, so callers must check for
        // null.
        if (!account.equals("")) {
        	list = vEventDao.queryVisibleEventList(account);
        }
        return list;
    }

    /***
     * 后台按页获取邮件
     * @param pageIndex 当前页码
     * @param entityListener
     */
    public void getScheduleMessageInPage(int pageIndex, EntityListener entityListener) {
        MessageListEntity requestEntity  = new MessageListEntity(mContext,
                new MessageListParser(),
                entityListener);
        requestEntity.setRequestObj(new MessageListRequest(pageIndex));
        Calendar.getCalendarProxy().sendRequest(requestEntity);
    }

    /**
     * 获取某月日程
     * @param eventList
     * @param inputCal
     */
    public Map<Integer, List<VEvent>> getScheduleOfMonth(List<VEvent> eventList, java.util.Calendar inputCal) {
        // Pure delegation; VEventUtil does the grouping of events by day of the month.
        return VEventUtil.groupEventsByDay(eventList, inputCal);
    }

    /**
     * 获取今日待办数量
     */
    public int getTodayBacklogCount() {
        int result = 0;
        Map<Integer, List<VEvent>> calendarListMap = null;
        PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
        String account = prefs.getString("account", "");
        if (!account.equals("")) {
        	calendarListMap = VEventUtil.queryVisibleEventsOnDay(
                    java.util.Calendar.getInstance(),
                    account);
	        if (calendarListMap != null && !calendarListMap.isEmpty()) {
	        	List<VEvent> todayScheduleList = null;
                // The count is the size of the list stored under key 0 of the map built for today.
                // An empty account, a null or empty map, or a missing key all give 0.
                if (calendarListMap.containsKey(0)) {
                    todayScheduleList = calendarListMap.get(0);
                }
                //获取今日待办列表
                if (todayScheduleList != null) {
                    result = todayScheduleList.size();
                }
	        }
        }

        return result;
    }

    public void queryMessageCount( final MessageCountCallback messageCountCallback) {
        // The caller's callback is wrapped in MessageCountListener, which turns the entity reply
        // into onSuccess with the count, or into onFail.
        MessageCountEntity requestEntity = new MessageCountEntity(mContext,
                new MessageCountParser(),
                new MessageCountListener(this, messageCountCallback));
        requestEntity.setRequestObj(new MessageCountRequest());
        Calendar.getCalendarProxy().sendRequest(requestEntity);

    }

    /**
     * 拒绝日程邀请
     */
    public void rejectScheduleInvate(String unionUid, EntityListener listener) {
        BaseEntity requestEntity = null;
        requestEntity = new UpdateInviteStatusEntity(mContext, new OperateCalendarParser(),
                listener);
        requestEntity.mRequestTag = REJECT;
        requestEntity.setRequestObj(new UpdateInviteStatusRequest(unionUid, REJECT));
        Calendar.getCalendarProxy().sendRequest(requestEntity);

    }

    
    /*****
     * 保存日历广场日历
     * @param square_label
     */
    public void saveLabelSquare(LabelSearchVar square_label) {
        // Any failure of the insert is printed and ignored, so the method gives no sign of whether
        // the label was saved.
        Label label  = ServiceUtil.convertToLabelBySquareVar(square_label);
        LabelDao dao = DaoManagerFactory.getDaoManager().getDataHelper(LabelDao.class, Label.class);
        try {
            dao.insert(label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * 开启同步服务
     */
    public void startSyncService(SyncStatusHandler syncStatusHandler) {
        // setPackage limits the broadcast to receivers inside this app.
        Intent intent = new Intent(CalendarConstants.syncAlarmAction).setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);

        // The connection completes later. mServiceRequest is set, and the given handler
        // registered, only when SyncServiceCallback.serviceConnected runs.
        mServiceManager = new ServiceManager(mContext, new SyncServiceCallback(this, syncStatusHandler));
    }

    /***
     * 订阅日历
     * @param labelId
     * @param sourceUid
     * @param listener
     */
    public void subscribeLable(String labelId, String sourceUid, final SubscribeLabelListener listener) {
    	CalendarSquareRequests.subscribeLabel(mContext,
                labelId, sourceUid, listener);
    }

    /**
     * 通过远程同步服务立即同步
     */
    public void syncNow() {
        // Sync requests made while mServiceRequest is null are not queued; after the warning they
        // are lost.
        if (mServiceRequest != null) {
            mServiceRequest.syncNow();
        } else {
            // Service未启动
            LogUtil.warn(TAG, "Remote syncService not started.");
        }
    }

    /***
     * 增量同步日程列表
     */
    public void syncScheduleListIncre() {
        new Date();
        java.util.Calendar cstmCal = java.util.Calendar.getInstance();
        cstmCal.setTimeInMillis(System.currentTimeMillis());
        cstmCal.set(java.util.Calendar.YEAR, 2000);
        cstmCal.getTime();
    }
    
    
    
    
    /**
     * 更新日程
     */
    public void updateSchedule(final Context context,final VEvent vEvent, final List<Attendees> mAttendees) {
        // r is the event's row id on success and -1 on failure. It is passed on to the attendee
        // task, which does nothing when r is -1.
        long r = CalendarController.updateEventById(context,vEvent, vEvent.getId());
        final VEventDao vEventDao = DaoManagerFactory.getDaoManager()
                .getDataHelper(VEventDao.class, VEvent.class);
        // 在后台线程中将参与人写入本地
        AddAttendeesOnLocalTask addAttendeesOnLocalTask = new AddAttendeesOnLocalTask(this, vEventDao, r, mAttendees, vEvent);

        // The task constructor has already read the event row on this thread; only the attendee
        // deletion and insertion run on the new thread.
        Thread thread = new Thread(null, addAttendeesOnLocalTask, "addAttendeesOnLocalThread");
        thread.start();
        // syncNow does not wait for the attendee thread, so a sync may start before the new
        // attendee rows are written.
        if (-1 != r) {
            syncNow();
        }
    }

}
