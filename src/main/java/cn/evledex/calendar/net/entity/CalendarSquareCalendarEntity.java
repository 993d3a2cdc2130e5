/*
 * Request entity for the calendar:getLabelsByType call. Unlike the calendar-service entities, it
 * builds its URL with fullCalendarSquareUrl and passes the random value as "rnd" rather than
 * "cguid".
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
 * 根据分类获取标签
 */
public class CalendarSquareCalendarEntity extends BaseEntity {
    public CalendarSquareCalendarEntity(Context context, Parser<Model> parser,
                                    EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // rnd comes from a new Random per call and can be any int, including a negative one.
        params.put("rnd", String.valueOf(new Random().nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:getLabelsByType", params);
    }
}
