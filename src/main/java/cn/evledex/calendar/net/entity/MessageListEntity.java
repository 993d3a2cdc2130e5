/*
 * Builds the URL for the calendar:getMessageList call by pairing the session id from
 * LoginResponse.ssoid with a random cguid and combining them with the function string in
 * fullCalendarUrl.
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
* @ClassName: MessageListEntity 
* @Description: 获取消息列表 
*/
public class MessageListEntity extends BaseEntity 
{
	private final static String TAG = "MessageListEntity";
	
	public MessageListEntity(Context context, Parser<Model> parser,EntityListener listener)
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
		params.put("cguid", String.valueOf(cguid));
		// init assigns only url; the parser and listener given to the constructor go straight to
		// BaseEntity.
		url = CalendarHttpApiV1.fullCalendarUrl("?func=calendar:getMessageList", params);
	}
	
	
}
