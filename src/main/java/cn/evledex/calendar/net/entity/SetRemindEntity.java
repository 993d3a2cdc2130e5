/*
 * Builds the request URL for the calendar:setCalendarRemind call: init() collects the current
 * session id and a random cguid into RequestParams and stores what
 * CalendarHttpApiV1.fullCalendarUrl returns in the inherited url field.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.model.Model;
import cn.evledex.library.parser.Parser;

import java.util.Random;

public class SetRemindEntity extends BaseEntity {

	private static final String TAG = SetRemindEntity.class.getSimpleName();

	public Object mRequestTag;

	public SetRemindEntity(Context context, Parser<Model> parser,
			EntityListener listener) {
		super(context, parser, listener);
	}

	@Override
	protected void init() {

		RequestParams params = new RequestParams();
		params.put("sid", LoginResponse.ssoid);
		// A new Random is made on each call, and its nextInt() covers the whole int range, so
		// cguid can be negative, such as "-42".
		params.put("cguid", String.valueOf(new Random().nextInt()));

		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:setCalendarRemind", params);

	}

}
