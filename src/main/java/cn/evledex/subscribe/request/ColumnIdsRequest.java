/*
 * Builds a request for a list of column ids. The body is picked from an id type of 1 to 4, and
 * once the base class has handled the response, one string field of the parsed result is copied
 * into the public columnIds. Callers read columnIds after the response arrives. It stays "" when
 * the result is null, the type is outside 1 to 4, or the key is missing.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;

import org.json.JSONException;

public class ColumnIdsRequest extends BaseRequest {

	public  String columnIds = "";

	private int idType;

	public ColumnIdsRequest(Context _context, UploadCallback uploadCallback,
			int idType) {
		super(_context, uploadCallback);
		this.idType = idType;
	}

	@Override
	protected void init() {
		url = ApiUrls.columnIdsUrl;
	}

	@Override
	public String getBody() {

		String requestData = null;
		// Types 1 to 4 each send a fixed JSON text with single-quoted strings and Filter '0'; any
		// other type returns a null body.
		if (1 == idType) {
			requestData = "{'ColumnIDType':'AA','Filter':'0'}";
		} else if (2 == idType) {
			requestData = "{'ColumnIDType':'UC','Filter':'0'}";
		} else if (3 == idType) {
			requestData = "{'ColumnIDType':'AM','Filter':'0'}";
		} else if (4 == idType) {
			requestData = "{'ColumnIDType':'UM','Filter':'0'}";
		}

		return requestData;
	}

	@Override
	public void onResponse() {
		super.onResponse();

		Log.i("guokun", "ids==" + result);
		if (result != null) {
			// Types 1 and 3 read ColumnIDArrayAll, and types 2 and 4 read
			// ColumnIDArrayUnderCarriage; a missing key prints the stack trace and leaves
			// columnIds as it was.
			switch (idType) {
			case 1:
				try {
					columnIds = result.getString("ColumnIDArrayAll");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:

				try {
					columnIds = result.getString("ColumnIDArrayUnderCarriage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					columnIds = result.getString("ColumnIDArrayAll");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					columnIds = result.getString("ColumnIDArrayUnderCarriage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}
}
