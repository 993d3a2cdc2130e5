/*
 * Posts a column query: init points url at ApiUrls.columnQueryUrl, and getBody passes the user
 * number, column ids, sort id and mode kept from the constructor to
 * SubscribeParser.buildShareRequest, which builds the whole body.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;

import java.util.List;

public class ColumnQueryRequest extends BaseRequest {
	private String userNumber;
	private List<String> columnIds;
	private String sortId;
	private String mode;

	public ColumnQueryRequest(Context context, String userNumber, List<String> columnIds, String sortId, String mode, UploadCallback callback) {
		super(context, callback);
		this.userNumber = userNumber;
		this.columnIds = columnIds;
		this.sortId = sortId;
		this.mode = mode;
	}

	@Override
	protected void init() {
		url = ApiUrls.columnQueryUrl;
	}

	@Override
	public String getBody() {
		return SubscribeParser.buildShareRequest(userNumber, columnIds, sortId, mode);
	}

}
