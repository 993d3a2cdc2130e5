/*
 * Static entry points for calendar-square network calls: fetch categories, fetch a page of
 * calendars in one category, subscribe to a label and cancel a subscription. Each builds a parser
 * and a response handler around the caller's listener, wraps them in a request entity with the
 * given context, attaches the request object and sends it through
 * Calendar.getCalendarProxy().sendRequest. Storage updates and listener calls are done in the
 * handlers' onReceive, not here. These use sendRequest, whereas the protogenic schedule sync uses
 * sendSyncRequest.
 */
package cn.evledex.calendar.square;

import android.content.Context;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.net.entity.CalendarSquareCalendarEntity;
import cn.evledex.calendar.net.entity.CalendarSquareCategoryEntity;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.SubscribeLabelEntity;
import cn.evledex.calendar.net.model.request.CalendarSquareCalendarRequest;
import cn.evledex.calendar.net.model.request.CalendarSquareCategoryRequest;
import cn.evledex.calendar.net.model.request.CancelSubscribeLabelRequest;
import cn.evledex.calendar.net.model.request.SubscribeLabelRequest;
import cn.evledex.calendar.parsers.CalendarSquareCalendarParser;
import cn.evledex.calendar.parsers.CalendarSquareCategoryParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;

/**
 * 日历广场工具类
 */
public class CalendarSquareRequests {


    /**
     * 获取日历分类
     */
    public static final void fetchCategories(Context context, CalendarSquareCategoryListener listener) {
        CalendarSquareCategoryParser parser = new CalendarSquareCategoryParser();
        CategoryResponseHandler categoryResponseHandler = new CategoryResponseHandler(listener);
        CalendarSquareCategoryEntity calendarSquareCategoryEntity = new CalendarSquareCategoryEntity(context, parser, categoryResponseHandler);
        // The category request carries no parameters; the handler replaces every stored category
        // with the reply.
        calendarSquareCategoryEntity.setRequestObj(new CalendarSquareCategoryRequest());
        Calendar.getCalendarProxy().sendRequest(calendarSquareCategoryEntity);
    }

    /**
     * 请求日历列表
     */
    public static final void fetchCalendars(Context context, CalendarSquareCalendarListener listener, int categoryId, int pageCurrentNum, int pageSize) {
        CalendarSquareCalendarParser parser = new CalendarSquareCalendarParser();
        // categoryId goes both to the handler, which uses it to replace stored rows and tag the
        // response, and to the request; pageCurrentNum and pageSize go only to the request.
        CalendarResponseHandler calendarResponseHandler = new CalendarResponseHandler(categoryId, listener);
        CalendarSquareCalendarEntity calendarSquareCalendarEntity = new CalendarSquareCalendarEntity(context, parser, calendarResponseHandler);
        CalendarSquareCalendarRequest request = new CalendarSquareCalendarRequest(categoryId, pageCurrentNum, pageSize);
        calendarSquareCalendarEntity.setRequestObj(request);
        Calendar.getCalendarProxy().sendRequest(calendarSquareCalendarEntity);
    }

    /**
     * 订阅日历
     */
    public static void subscribeLabel(Context context, String id, String categoryId, SubscribeLabelListener listener) {
        OperateCalendarParser parser = new OperateCalendarParser();
        // The handler keeps id and context: id to mark the stored label square as subscribed,
        // context to send the sync broadcast after success.
        SubscribeLabelResponseHandler handler = new SubscribeLabelResponseHandler(id, listener, context);
        SubscribeLabelEntity subscribeLabelEntity = new SubscribeLabelEntity(context, parser, handler);
        // categoryId travels only in the request; the handler never receives it.
        SubscribeLabelRequest request = new SubscribeLabelRequest(id, categoryId);
        subscribeLabelEntity.setRequestObj(request);
        Calendar.getCalendarProxy().sendRequest(subscribeLabelEntity);
    }

    /**
     * 取消订阅日历
     */
    public static void cancelSubscribeLabel(Context context, String id, CancelSubscribeListener listener) {
        OperateCalendarParser parser = new OperateCalendarParser();
        // Only the id is needed; after the server confirms, the handler clears the subscribe flag
        // and deletes the local label and its events.
        CancelSubscribeResponseHandler handler = new CancelSubscribeResponseHandler(id, listener);
        CancelSubscribeLabelEntity cancelSubscribeLabelEntity = new CancelSubscribeLabelEntity(context, parser, handler);
        CancelSubscribeLabelRequest request = new CancelSubscribeLabelRequest(id);
        cancelSubscribeLabelEntity.setRequestObj(request);
        Calendar.getCalendarProxy().sendRequest(cancelSubscribeLabelEntity);
    }
}
