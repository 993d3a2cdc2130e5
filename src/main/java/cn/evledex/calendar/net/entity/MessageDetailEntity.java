/*
 * Builds the URL for the calendar:getMessageById call: init adds the session id and a random cguid
 * to RequestParams and stores the fullCalendarUrl result in url.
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
* @ClassName: MessageDetailEntity 
* @Description: 获取消息的详细信息 
*/
public class MessageDetailEntity extends BaseEntity 
{
	private final static String TAG = "MessageDetailEntity";
	
	public MessageDetailEntity(Context context, Parser<Model> parser,EntityListener listener)
	{
		super(context, parser , listener);
	}

	@Override
	protected void init()
	{
		RequestParams params = new RequestParams();
		params.put("sid", LoginResponse.ssoid);
        Random rand = new Random();
        int cguid = rand.nextInt();
		// cguid is sent as the decimal text of a full-range int, so any value from -2147483648 to
		// 2147483647 is possible.
		params.put("cguid", String.valueOf(cguid));
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getMessageById", params);
	}
	
	
}
