/*
 * Turns a finished request into an Android Message for MessageDispatcher, reading success, step
 * and error text from the helper's client rather than from data.
 */
package cn.evledex.subscribe.utils;

import android.os.Message;

import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.BaseRequest;

/**
 * 请求响应处理
 */
class ResponseHandler implements UploadCallback {

	final RequestHelper helper;

	ResponseHandler(RequestHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onFinish(UploadEntity data) {

		Message msg = Message.obtain();
		// data must be a BaseRequest, or the cast throws.
		BaseRequest task = (BaseRequest) data;

		JSONObject jsonObject = task.result;
		String receiveData = task.responseBody;
		String sentStatus = task.status;
		System.out.println("ResponseCode=" + task.responseCode);
		System.out.println("jsonObject=" + jsonObject);
		System.out.println("receiveData=" + receiveData);
		System.out.println("sentStatus = " + sentStatus);
		System.out.println("httpHeaders = " + data.headers);
		// Success gives what 262146 with the client's step in obj. Failure gives what 262145, the
		// HTTP code in arg1, and in obj a fixed network-error text when there was no response
		// body, else the client's error message.
		if (helper.client.success) {
			msg.what = 262146;
			msg.obj = helper.client.step;
		} else {
			msg.what = 262145;
			msg.arg1 = data.responseCode;
			System.out.println("http_ResponseCode:" + data.responseCode);
			if (receiveData == null) {
				msg.obj = "网络异常，请检查您的网络";
			} else {
				msg.obj = helper.client.errorMessage;
			}
		}

		MessageDispatcher.getInstance().send(msg);
	}
}
