/*
 * Sends the second form of the contact import request to LoginResponse.importMcloudUrl and decodes
 * a JSON reply. init adds sid, an APIType of sendsync, a random rnd, sourceType, and an importtype
 * taken from merge. decodeReceiveData trims the reply, builds a JSONObject and passes it to the
 * supplied Parser, recording success, errorMsg and mType.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.model.Model;
import cn.evledex.library.exception.LibMessageException;
import cn.evledex.library.util.LogUtil;

import java.util.Random;

import org.json.JSONObject;

/**
 * @ClassName: ImportMcloudAddrEntityV2
 * @Description: 导入Mcloud联系人
 *
 */
public class ImportMcloudAddrEntityV2 extends BaseEntity {
	private final static String TAG = "ImportMcloudAddrEntityV2";
	public int merge;
	public String sourcetype = "0";


	public ImportMcloudAddrEntityV2(Context context, Parser<Model> parser, EntityListener listener, int merge) {
		super(context, parser, listener);
		this.merge = merge;
	}

	@Override
	public void decodeReceiveData(String responses) {
		success = true;
		// 异常数据
		if (responses == null) {
			success = false;
			errorMsg = "响应数据非标准JSON格式！";
			return;
		}

		try {
			LogUtil.debug(TAG, "responses: \n" + responses);
			// 去掉响应首尾各一个字符后再解析为JSON
			String resString = responses.substring(1, responses.length() - 1);
			// For a reply such as [{"a":1}], the trimmed text is {"a":1}. A reply shorter than two
			// characters makes substring throw, which the catch turns into the generic error
			// message.
			JSONObject jsonObject = new JSONObject(resString);
			if (mParser == null) {
				throw new LibMessageException("Parser is null.");
			}
			mType = mParser.parse(jsonObject);
		} catch (Exception e) {
			LogUtil.error(TAG, "decodeReceiveData error:" + e.getMessage(), e);
			success = false;
			errorMsg = "获取响应码错误！";
		}
	}

	@Override
	protected void init() {
		RequestParams params = new RequestParams();
		params.put("sid", LoginResponse.ssoid);
		params.put("APIType", "sendsync");
		Random rand = new Random();
		int cguid = rand.nextInt();
		params.put("rnd", String.valueOf(cguid));
		params.put("sourceType", sourcetype);
		// importtype carries the merge value passed to the constructor; for example, 1 becomes
		// "1".
		params.put("importtype", String.valueOf(merge));
		url = CalendarHttpApiV1.getUrlWithQueryString(LoginResponse.importMcloudUrl, params);
	}

}
