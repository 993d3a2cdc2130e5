/*
 * Request entity for cancelling a label subscription. init sends to the square service through
 * fullCalendarSquareUrl, with the func path taken from
 * CalendarHttpApiV1.URL_CALENDAR_CANCEL_SUBSCRIBELABEL and the login sid plus a random "rnd".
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
 * 取消订阅标签
 */
public class CancelSubscribeLabelEntity extends BaseEntity {
    private static final String TAG = "CancelSubscribeLabelEntity";
    public CancelSubscribeLabelEntity(Context context, Parser<Model> parser,
                                      EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // rnd is freshly random on each init call and can be negative, so two cancellations never
        // share a fixed value.
        params.put("rnd", String.valueOf(new Random().nextInt()));

        url = CalendarHttpApiV1.fullCalendarSquareUrl(CalendarHttpApiV1.URL_CALENDAR_CANCEL_SUBSCRIBELABEL, params);
    }
}
