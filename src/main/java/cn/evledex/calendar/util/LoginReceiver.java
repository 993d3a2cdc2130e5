/*
 * Handles the reply to an auto-login request started by LoginUtil. It clears LoginUtil's
 * in-progress flag and checks the result code held in LoginResponse. On success it saves the login
 * data through PreferenceHelper and broadcasts 65536. On an empty response or any other code it
 * broadcasts 65537.
 */
package cn.evledex.calendar.util;

import android.content.Context;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

class LoginReceiver implements EntityListener{

	private PreferenceHelper preferences;
	public LoginReceiver(Context ctx){
		preferences = PreferenceHelper.getInstance(ctx);
	}
	
	@Override
	public void onReceive(RequestEntity entity) {
		LogUtil.info("LoginUtil", "LoginReceiverListener onReceive.");
		// The flag is cleared first, under the shared lock, so the next autoLogin call is not
		// blocked even when the response turns out empty.
		synchronized (LoginUtil.LOCK) {
			LoginUtil.loginInProgress = false;
		}
		
		BaseEntity ntDetailRequest = (BaseEntity) entity;
		
		if (ntDetailRequest.mType != null) {
			LoginResponse response = (LoginResponse) ntDetailRequest.mType;
			LogUtil.info("LoginUtil", response.toString());
			
			// Success depends on the mode: token login expects the code "S_OK", while the other
			// login expects a code that StringUtil.toInt turns into 0.
			if ((CalendarConstants.useTokenLogin && "S_OK".equals(LoginResponse.code)) || (!CalendarConstants.useTokenLogin && StringUtil.toInt(LoginResponse.code) == 0)) {
				LogUtil.info("LoginUtil", "login success.");
				preferences.saveLoginInfo(response);
                MessageManager.getInstance().sendNotifyMessage(MessageUtil.createMessage(65536, null));
                // Returning here keeps the failure message from also being sent after a success.
                return;
			}
			LogUtil.info("LoginUtil", "login failed caused by result: " + LoginResponse.code);
		}else{
			LogUtil.info("LoginUtil", "login failed caused by response is empty.");
		}
        MessageManager.getInstance().sendNotifyMessage(MessageUtil.createMessage(65537, null));
	}
	
}
