/*
 * Performs the first form of login: init points url at the fixed /Login/VirtualDiskLogin.ashx path
 * with no query parameters, and decodeReceiveData parses the XML reply through the supplied Parser
 * into mType. initHttpHeader is overridden with an empty body, so this request gets none of the
 * inherited header setup.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.parser.xml.XmlParserHelper;
import cn.evledex.library.model.Model;
import cn.evledex.library.exception.LibMessageException;
import cn.evledex.library.util.LogUtil;

import java.io.ByteArrayInputStream;

/** 
* @ClassName: LoginEntity 
* @Description: 日历登录接口
*/
public class LoginEntity extends BaseEntity 
{

	private final static String TAG = "LoginEntity";
	
	public LoginEntity(Context context, Parser<Model> parser,EntityListener listener)
	{
		super(context, parser , listener);
	}

	@Override
	public void decodeReceiveData(String responses) 
	{
        // A null reply, or any exception during parsing, including the LibMessageException thrown
        // for a missing parser, leaves success false with a fixed errorMsg.
        success = true;
		// 异常数据
		if (responses == null) 
		{
			success = false;
            errorMsg = "响应数据非标准JSON格式！";
			return;
		}
		
		try 
		{
			LogUtil.debug(TAG , "responses: \n" + responses );
			if (mParser == null) 
			{
	            throw new LibMessageException("Parser is null.");
	        }
			ByteArrayInputStream input = new ByteArrayInputStream(responses.getBytes());
            mType = mParser.parse(XmlParserHelper.createXmlPullParser(input));	
		} 
		catch (Exception e) 
		{
			 LogUtil.error(TAG, "decodeReceiveData error:" + e.getMessage(), e);
             success = false;
             errorMsg = "获取响应码错误！";
		}
	}
	
	@Override
	protected void initHttpHeader() 
	{
		
	}

	@Override
	protected void init()
	{
		url = CalendarHttpApiV1.fullUrl("/Login/VirtualDiskLogin.ashx");
	}
}
