/*
 * Login request. The constructor stores the credentials and the login URL, prepare adds a Protocol
 * header of 2 after the base preparation, and getBody builds JSON with LoginName, Password and
 * acn.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.AccountUtils;

/**
 * 登录请求
 */
public class LoginEntity2 extends BaseRequest {

	public LoginEntity2(UploadCallback callback,String LoginName,String Password,Context ctx) {
		super(ctx, callback);
		this.loginName = LoginName;
		this.password = Password;
		this.url = ApiUrls.LOGIN_URL;
	}

    private String loginName;
    private String password;
    
    @Override
    protected void prepare() {
        super.prepare();
        headers.put("Protocol", "2");
    }
	
	 /**
     * 获取有效数据
     */
    @Override
    public String getBody() {
        String sendData = "";
        // 值经转义后再拼入 JSON
        sendData = String.format(
          "{\"LoginName\":%s,\"Password\":%s,\"acn\":%s}"
          , JSONObject.quote(loginName), JSONObject.quote(password),
          JSONObject.quote(String.valueOf(AccountUtils.getAcn(context))));
		return sendData;
    }

    @Override
    public void onResponse() {
        super.onResponse();
    }

    @Override
    protected void init() {
    }
}
