/*
 * Request entity for the calendar:getCalendarListView call. init joins the func string, the login
 * sid and a random cguid into a calendar-service URL, and BaseEntity handles parsing and status.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.model.Model;

import java.util.Random;

/**
 * 获取日历列表信息
 */
public class CalendarListEntity extends BaseEntity {
    private static final String TAG = "CalendarListEntity";
    public CalendarListEntity(Context context, Parser<Model> parser,
                              EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // A fresh random cguid per init call, so repeated list requests carry different values,
        // possibly negative.
        params.put("cguid", String.valueOf(new Random().nextInt()));

        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getCalendarListView", params);
    }
}
