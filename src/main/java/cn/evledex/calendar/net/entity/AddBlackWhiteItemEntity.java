/*
 * Request entity for the calendar:addBlackWhiteItem call. init builds the calendar-service URL
 * from that func string, the login sid and a random cguid. BaseEntity handles the headers, parsing
 * and status.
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
 * 添加黑白名单成员
 */
public class AddBlackWhiteItemEntity extends BaseEntity {
    private static final String TAG = "AddBlackWhiteItemEntity";

    public AddBlackWhiteItemEntity(Context context, Parser<Model> parser,
                                   EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // Uses a new Random each time, so cguid can be any int, including a negative one such as
        // "-1734".
        params.put("cguid", String.valueOf(new Random().nextInt()));

        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:addBlackWhiteItem", params);
    }
}
