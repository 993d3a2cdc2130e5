/*
 * Request entity for adding a label. Unlike most entities here, init takes its func path from the
 * CalendarHttpApiV1.URL_CALENDAR_ADD_LABEL constant rather than a literal, and adds the login sid
 * and a random cguid.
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

public class AddLabelEntity extends BaseEntity {
    private static final String TAG = "AddLabelEntity";
    public AddLabelEntity(Context context, Parser<Model> parser,
                             EntityListener listener) {
        super(context, parser, listener);
    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginResponse.ssoid);
        // A new random cguid on each init call; the value can be negative.
        params.put("cguid", String.valueOf(new Random().nextInt()));

        url = CalendarHttpApiV1.fullCalendarUrl(CalendarHttpApiV1.URL_CALENDAR_ADD_LABEL, params);
    }
}
