/*
 * Request entity for calendar:getCalendar sent through fullCalendarSquareUrl. It differs from
 * CalendarDetailEntity only in that URL builder and in naming the random parameter "rnd".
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
 * 获取日历详细信息
 */
public class CalendarSquareShceduleDetailsEntity extends BaseEntity {
    public CalendarSquareShceduleDetailsEntity(Context context, Parser<Model> parser,
                                               EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // A fresh random rnd on each init call; negative values are possible.
        params.put("rnd", String.valueOf(new Random().nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:getCalendar", params);
    }
}
