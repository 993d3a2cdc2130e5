/*
 * Request entity for the calendar:cancelInvitedInfo call. init builds the calendar-service URL
 * with the current login sid and a random cguid. Response parsing and status handling come from
 * BaseEntity.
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
 * 取消邀请
 */
public class CancelInvitedEntity extends BaseEntity {
    private static final String TAG = "CancelInvitedEntity";
    public CancelInvitedEntity(Context context, Parser<Model> parser,
                               EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // Every init call draws a new cguid from a fresh Random; it may be negative, e.g. "-3".
        params.put("cguid", String.valueOf(new Random().nextInt()));

        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:cancelInvitedInfo", params);
    }
}
