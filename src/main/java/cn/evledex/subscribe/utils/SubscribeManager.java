/*
 * Drives a multi-step registration flow over one shared MailRegisterRequest. Each public method
 * sets the step, loads that step's input and runs the request, and SubscribeResponseHandler
 * reports the outcome. openStream reads the image the request holds.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.MailRegisterRequest;

public class SubscribeManager {

	Context context;
	MailRegisterRequest request;
	String requestKey;

	public SubscribeManager(Context context) {
		this.context = context;
		request = new MailRegisterRequest(context,
				new SubscribeResponseHandler(this));
	}

	/**
	 * Each call wraps the same request in a new RequestTask, and exceptions are printed and
	 * swallowed, so callers learn the outcome only through the handler's message.
	 */
	private void executeRequest() {
		UploadTask task = new RequestTask(request);

		try {
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新图片验证码
	 */
	public void refresh() {
		request.setStep(0);
		executeRequest();
	}

	/**
	 * 订阅
	 */
	public void sendVerifyCode(String pwd, String verifyCode) {
		requestKey = pwd;
		request.setStep(1);
		request.requestValidation(pwd, verifyCode);
		executeRequest();
	}

	public void loadCaptcha() {
		request.setStep(2);
		request.reload();
		executeRequest();
	}

	/**
	 * 提交修改
	 */
	public void submitRegister(String newPwd, String oldPwd) {
		request.setStep(3);
		request.submitRegistration(newPwd, oldPwd);
		executeRequest();
	}

	public InputStream openStream() throws IOException {
		return request.getImageStream();
	}

}
