/*
 * Builds the same ImportMcloudAddrResponse as the XML parser but from a flat JSON object with no
 * var wrapper. code becomes resultcode, summary becomes resultdesc and batch becomes ccbatchid.
 */
package cn.evledex.calendar.parsers;

import cn.evledex.calendar.net.model.response.ImportMcloudAddrResponse;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导入通讯录解析器 V2版本
 */
public class ImportMcloudAddrParserV2 extends
		AbstractJsonArrayParser<ImportMcloudAddrResponse> {

	private final static String TAG = "ImportMcloudAddrParserV2";

	@Override
	public ImportMcloudAddrResponse parse(Object object) {
		JSONObject jsonObject = (JSONObject) object;
		ImportMcloudAddrResponse response = new ImportMcloudAddrResponse();
		try {
			if (jsonObject.has("code")) {
				// getString turns a numeric code into text, so 0 becomes "0", which
				// Integer.valueOf converts back to 0; non-numeric text throws
				// NumberFormatException, which the JSONException catch does not handle.
				response.resultcode = Integer.valueOf(jsonObject.getString("code"));
			}
			if (jsonObject.has("summary")) {
				response.resultdesc = jsonObject.getString("summary");
			}
			if (jsonObject.has("batch")) {
				response.ccbatchid = jsonObject.getString("batch");
			}

		} catch (JSONException e) {
			throw ImportMcloudAddrParserV2.<RuntimeException>rethrow(e);
		}
		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
