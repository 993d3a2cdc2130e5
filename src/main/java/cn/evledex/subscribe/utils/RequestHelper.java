/*
 * Drives one PasswordRequest through numbered steps. Each public call sets a step code and its
 * inputs on the shared client, then runs a new RequestTask. The ResponseHandler built in the
 * constructor reads that same client when the request finishes.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.PasswordRequest;

/**
 * 请求辅助工具
 */
public class RequestHelper {

	PasswordRequest client;

	public RequestHelper(Context context) {
		client = new PasswordRequest(context, new ResponseHandler(this));
	}

	/**
	 * Exceptions thrown by task.execute are printed and not rethrown, so callers learn of results
	 * through the response handler.
	 */
	private void execute() {
		UploadTask task = new RequestTask(client);

		try {
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void init() {
		client.setStep(262145);
		execute();
		System.out.println(client.url);
	}

	public void resetPassword(String path) {
		client.setStep(262148);
		client.setPassword(path);
		execute();
	}

	public void verify(String cardNumber, String code) {
		client.setStep(262146);
		client.setNumberAndCode(cardNumber, code);
		execute();
	}
	/**
	 * 发验证码为空的请求
	 */
	public void sendCode() {
		client.setStep(262149);
		client.setNumberAndCode("", "");
		execute();	
	}

	public void checkSmsCode(String cardNumber, String smsCode) {
		client.setStep(262147);
		client.setNumberAndSmsCode(cardNumber, smsCode);
		execute();
	}

	public InputStream getCaptchaStream() throws IOException {
		return client.fetchCaptcha();
	}
}
