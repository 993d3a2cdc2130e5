/*
 * Request entity for the calendar:addCalendar call. init builds the calendar-service URL from the
 * func string, the current login sid and a random cguid. Parsing and status come from BaseEntity.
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

public class AddCalendarEntity extends BaseEntity {
    private static final String TAG = "AddCalendarEntity";
    public AddCalendarEntity(Context context, Parser<Model> parser,
                             EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // cguid is a fresh random int per init call and may be negative, for example "-52".
        params.put("cguid", String.valueOf(new Random().nextInt()));

        url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:addCalendar", params);
    }
}
