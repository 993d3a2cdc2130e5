/*
 * Request entity for the calendar:getAllLabelTypes call. It builds a fullCalendarSquareUrl URL
 * with the login sid and a random "rnd" value, and BaseEntity handles the response.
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
 * 获取标签分类列表
 */
public class CalendarSquareCategoryEntity extends BaseEntity {
    public CalendarSquareCategoryEntity(Context context, Parser<Model> parser,
                                    EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // rnd is freshly random on each init call and may be negative, e.g. "-908".
        params.put("rnd", String.valueOf(new Random().nextInt()));
        url = CalendarHttpApiV1.fullCalendarSquareUrl("?func=calendar:getAllLabelTypes", params);
    }
}
