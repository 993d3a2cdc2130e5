/*
 * Builds the URL for the calendar:delCalendar call. The session id from LoginResponse.ssoid and a
 * random cguid go into RequestParams, and CalendarHttpApiV1.fullCalendarUrl combines them into the
 * inherited url field.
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
* @ClassName: DelCalendarEntity 
* @Description: 删除日历 
*/
public class DelCalendarEntity extends BaseEntity 
{

	private final static String TAG = "DelCalendarEntity";
	
	public DelCalendarEntity(Context context, Parser<Model> parser,EntityListener listener)
	{
		super(context, parser , listener);
	}

	@Override
	protected void init()
	{
		RequestParams params = new RequestParams();
		params.put("sid", LoginResponse.ssoid);
        Random rand = new Random();
        // nextInt() covers the full int range, so cguid can be negative; for example, -42 becomes
        // the string "-42".
        int cguid = rand.nextInt();
		params.put("cguid", String.valueOf(cguid));
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:delCalendar", params);
	}
}
