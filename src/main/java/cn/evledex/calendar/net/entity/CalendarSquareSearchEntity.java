/*
 * Request entity for the calendar:searchPublicLabel call. It uses the square URL builder like its
 * neighbours, but sends the random value as "cguid" instead of "rnd".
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
 * 搜索公共标签
 */
public class CalendarSquareSearchEntity extends BaseEntity {
    public CalendarSquareSearchEntity(Context context, Parser<Model> parser,
                                    EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // cguid here is a fresh random int per init call and can be negative.
        params.put("cguid", String.valueOf(new Random().nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:searchPublicLabel", params);
    }
}
