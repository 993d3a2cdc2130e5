/*
 * Activity started by WXUtil's share methods and by WeChat callbacks. On create it registers the
 * app with the WeChat API and runs the share action named by the intent. It then passes the intent
 * to the SDK, which dispatches responses to this handler, and finishes. onResp maps the result
 * code to a message that is only logged before the activity closes.
 */
package mail139.mpost.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.evledex.subscribe.global.BaseActivity;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Observable;

import mail139.mpost.R;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi = null;
	@Override
	public void initView() {
		
	}

	@Override
	public void initParameter() {

	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
		
		// Without a successful registration no request can be sent, so the activity closes at
		// once.
		if(!wxApi.registerApp("YOUR_WX_APP_ID")) {
			finish();
			return;
		}
		
		// 204799 means the intent carried no share action
		int handleCode = WXUtil.handleIntent(this, wxApi, getIntent());
		// A share action was handled, so the intent also goes to the SDK, which dispatches any
		// WeChat request or response to onReq or onResp; both branches finish the activity.
		if(handleCode != 204799)
		{
			wxApi.handleIntent(getIntent(), this);
			finish();
		}else if(handleCode == 204799)
		{
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Log.v("WXEntryActivity", "WX的onNewIntent");
		// Stores the new intent so later getIntent calls see it, then lets the SDK dispatch it to
		// this handler.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	
	
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		int resId = 0;
		// Maps the SDK error code to a message resource; resId stays 0 for -5, so nothing is
		// logged for that code.
		switch (resp.errCode) {
		case 0:
			resId = R.string.wx_errcode_success;
			break;
		case -2:
			resId = R.string.wx_errcode_cancel;
			break;
		case -4:
			resId = R.string.wx_errcode_deny;
			break;
		case -5:
			// no message for this code
			break;
		default:
			resId = R.string.wx_errcode_unknown;
			break;
		}
		if (resId != 0) {
			Log.v("WXEntryActivity",getApplicationContext().getString(resId));
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void addObserver() {
		
	}
	
	@Override
	public void deleteObserver() {
		
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}

}
