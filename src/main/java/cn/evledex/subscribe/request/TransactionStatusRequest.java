/*
 * Asks for the status of one transaction: init points url at ApiUrls.transactionStatusUrl.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;

public class TransactionStatusRequest extends BaseRequest {

	private String transactionId;

	public TransactionStatusRequest(Context context, String transactionId, UploadCallback callback) {
		super(context, callback);
		this.transactionId = transactionId;
	}

	@Override
	protected void init() {
		url = ApiUrls.transactionStatusUrl;
	}

	@Override
	public String getBody() {
		// The id goes between single quotes as given, e.g. 42 gives {'TransactionId':'42'}.
		return "{'TransactionId':'" + transactionId + "'}";
	}

}
