/*
 * Sends a contact import request to the address held in LoginResponse.importMcloudUrl and reads an
 * XML reply. The constructor stores the user number and merge flag. init turns them, plus sid and
 * sourcetype, into a query string. decodeReceiveData feeds the reply text through an XML pull
 * parser into the supplied Parser and sets success, errorMsg and mType.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.parser.xml.XmlParserHelper;
import cn.evledex.library.model.Model;
import cn.evledex.library.exception.LibMessageException;
import cn.evledex.library.util.LogUtil;

import java.io.ByteArrayInputStream;

/** 
* @ClassName: ImportMcloudAddrEntity 
* @Description: 导入Mcloud联系人 
*/
public class ImportMcloudAddrEntity extends BaseEntity 
{
	private final static String TAG = "ImportMcloudAddrEntity";
	public String usernumber;
	public int merge ;
	/**
	 * Defaults to "0" and is sent as the sourcetype parameter; because it is public, it can be
	 * changed before init reads it.
	 */
	public String sourcetype = "0";
	
	
	public ImportMcloudAddrEntity(Context context, Parser<Model> parser, EntityListener listener,String usernumber,int merge) 
	{
		super(context, parser, listener); 
		this.merge = merge;
		this.usernumber = usernumber;
	}

	@Override
	public void decodeReceiveData(String responses) 
	{
        // success starts true and is cleared on a null reply or on any exception below, including
        // the LibMessageException for a missing parser, so it stays true only when parsing
        // returned normally.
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
			// getBytes() uses the platform default charset to turn the text back into bytes for
			// the pull parser.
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
	protected void init() 
	{
		RequestParams params = new RequestParams();
		params.put("sid", LoginResponse.ssoid);
		params.put("usernumber", usernumber);
		params.put("merge", String.valueOf(merge));
		params.put("sourcetype", sourcetype);
		url = CalendarHttpApiV1.getUrlWithQueryString(LoginResponse.importMcloudUrl, params);
	}

}
