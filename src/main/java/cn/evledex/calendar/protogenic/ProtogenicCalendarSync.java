/*
 * Sends the three schedule sync requests (incremental list by token, batch detail fetch and batch
 * delete) through a single shared instance and Calendar.getCalendarProxy().sendSyncRequest. Every
 * method follows the same sequence: build a parser, wrap the caller's listener in a
 * package-private response handler that also receives this instance, attach a request object to
 * the entity, then send it. Results reach the caller only through that handler's onReceive, which
 * decides success with isSuccessCode, so the "S_OK" rule is kept in one place.
 */
package cn.evledex.calendar.protogenic;

import android.content.Context;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.net.entity.defaultCalendar.ScheduleDeleteEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.SyncScheduleDetailFetchBatchEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.SyncScheduleListIncremByTokenEntity;
import cn.evledex.calendar.net.model.request.defaultCalendar.CalendarOrScheduleDeleteRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.SyncScheduleDetailFetchBatchRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.SyncScheduleListIncremByTokenRequest;
import cn.evledex.calendar.parsers.defaultCalendar.CalendarOrScheduleDeleteParser;
import cn.evledex.calendar.parsers.defaultCalendar.SyncScheduleDetailParser;
import cn.evledex.calendar.parsers.defaultCalendar.SyncScheduleListByTokenParser;
import cn.evledex.calendar.util.protogenic.listener.ScheduleDeleteListener;
import cn.evledex.calendar.util.protogenic.listener.SyncDetailListener;
import cn.evledex.calendar.util.protogenic.listener.SyncListListener;
import cn.evledex.library.context.ContextHolder;

import java.util.List;

/**
 * 新版日历同步
 */
public class ProtogenicCalendarSync {

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static final ProtogenicCalendarSync INSTANCE = new ProtogenicCalendarSync();

    /**
     * The initializer runs once, so this keeps whatever ContextHolder.context held when the
     * singleton was built; a later change to ContextHolder.context is not seen here, and every
     * request entity is built with this value.
     */
    private Context mContext = ContextHolder.context;

    private ProtogenicCalendarSync() {

    }

    public static ProtogenicCalendarSync getInstance() {
        return INSTANCE;
    }


    /**
     * 根据token增量拉取日程列表
     *
     * @param scheduleSyncListener 日程列表同步监听器
     */
    public void fetchScheduleListByToken(String folderId, String token, SyncListListener scheduleSyncListener) {
        SyncScheduleListByTokenParser parser = new SyncScheduleListByTokenParser();

        //发送同步请求
        SyncScheduleListIncremByTokenRequest request = new SyncScheduleListIncremByTokenRequest(folderId, token);
        // The handler turns the reply into onSuccess or onError calls on scheduleSyncListener;
        // setRequestObj then attaches folderId and token before the entity is handed to
        // sendSyncRequest.
        SyncScheduleListIncremByTokenEntity requestEntity = new SyncScheduleListIncremByTokenEntity(mContext, parser, new SyncListResponseHandler(this, scheduleSyncListener));
        requestEntity.setRequestObj(request);
        Calendar.getCalendarProxy().sendSyncRequest(requestEntity);
    }

    /**
     * 批量拉取日程
     *
     * @param scheduleIds  日程id列表
     * @param detailListener
     */
    public void fetchScheduleDetails(String userId, List<String> scheduleIds, SyncDetailListener detailListener) {
        SyncScheduleDetailParser parser = new SyncScheduleDetailParser();

        SyncScheduleDetailFetchBatchRequest request = new SyncScheduleDetailFetchBatchRequest(userId, scheduleIds);
        // Same build, attach and send order as the list fetch; on success the handler passes the
        // parsed detail response straight to detailListener.onSuccess.
        SyncScheduleDetailFetchBatchEntity requestEntity = new SyncScheduleDetailFetchBatchEntity(mContext, parser, new SyncDetailResponseHandler(this, detailListener));
        requestEntity.setRequestObj(request);
        Calendar.getCalendarProxy().sendSyncRequest(requestEntity);
    }

    /**
     * 批量删除日程
     *
     * @param scheduleIds     日程id列表
     * @param scheduleListener 日程删除监听器
     */
    public void deleteSchedules(List<String> scheduleIds, ScheduleDeleteListener scheduleListener) {
        CalendarOrScheduleDeleteParser parser = new CalendarOrScheduleDeleteParser();

        //创建请求
        ScheduleDeleteEntity deleteScheduleEntity = new ScheduleDeleteEntity(
                mContext, parser, new ScheduleDeleteResponseHandler(this, scheduleListener));
        // Only the id list goes into this request; unlike fetchScheduleDetails, no user id is
        // sent.
        CalendarOrScheduleDeleteRequest request = new CalendarOrScheduleDeleteRequest(scheduleIds);
        deleteScheduleEntity.setRequestObj(request);
        Calendar.getCalendarProxy().sendSyncRequest(deleteScheduleEntity);
    }

    /**
     * 请求结果码为S_OK时表示成功
     */
    static boolean isSuccessCode(String code) {
        // Putting the constant first means a null code returns false instead of throwing, so a
        // reply without a code is routed to onError.
        return "S_OK".equals(code);
    }
}
