/*
 * Settings screen for the mail feature, with rows to go back to the message list, compose, turn
 * push on or off, and clear stored messages. initParameter sets the layout and reads the "comfrom"
 * extra, so it must run before initView, which looks up the rows and sends their clicks to this
 * activity. Every click, including the clear dialog's buttons, goes through the one onClick switch
 * on view id. The cleared flag records a confirmed clear and is returned as the "clean" extra when
 * the screen is left by the back key, the top-bar button or the first row.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.pns.api.PnsManager;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.SubscribeMailDao;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RemindPrefs;
import cn.evledex.subscribe.view.TopBar;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;

import java.util.Observable;

public class MailSettingActivity extends BaseActivity{

	public RelativeLayout firstRow;
	public RelativeLayout composeRow;
	public RelativeLayout subscribeRow;
	public RelativeLayout clearRow;
	public CheckBox subscribeCheckBox;
	public Dialog clearDialog;
	
	private TopBar topBar;
	/**
	 * False until the clear dialog is confirmed. It is sent back as the "clean" extra so the
	 * caller can empty its list.
	 */
	public boolean cleared = false;
	/**
	 * Stays null when the intent has no "comfrom" extra. The value "setting" makes the first row
	 * open the message list instead of returning a result.
	 */
	private String comeFrom = null;

	/**
	 * Builds a toast from a custom layout, centred vertically and shown for the short duration.
	 */
	@SuppressLint("InflateParams")
	public void showToast(String text1){
		LayoutInflater inflater = LayoutInflater.from(this);
		View popView = inflater.inflate(R.layout.toast_notinwifi, null);
		TextView text = (TextView)popView.findViewById(R.id.toast_content_tv);
		text.setText(text1);
		Toast toast = new Toast(this);  
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(popView);
		toast.show();
	}
	
	@Override
	public void update(Observable obs, Object data) {
	}

	@Override
	public void addObserver() {
		
	}

	@Override
	public void deleteObserver() {
		
	}

	@Override
	public void initParameter() {
		setContentView(R.layout.setting_activity);
		Intent intent = getIntent();
		if(null != intent)
		{
			comeFrom = intent.getStringExtra("comfrom");
		}
	}

	@Override
	public void initView() {
		
		topBar = (TopBar)findViewById(R.id.topBar_tk);
		topBar.setLeftImgOnClickListener(this);
		firstRow = (RelativeLayout)findViewById(R.id.setting_row1);
		firstRow.setOnClickListener(this);
		composeRow = (RelativeLayout)findViewById(R.id.setting_row2);
		composeRow.setOnClickListener(this);
		subscribeRow = (RelativeLayout)findViewById(R.id.setting_row3);
		subscribeRow.setOnClickListener(this);
		clearRow = (RelativeLayout)findViewById(R.id.setting_row4);
		clearRow.setOnClickListener(this);
		
		subscribeCheckBox = (CheckBox)findViewById(R.id.setting_checkbox_subscribe);
		
		boolean arcIsPushOn = RemindPrefs.isMailPush(this);
		subscribeCheckBox.setChecked(arcIsPushOn);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId())
		{
			case R.id.setting_row1:
	        	// The constant comes first so a null comeFrom compares as false.
	        	if("setting".equals(comeFrom))
	        	{
	        		ActivityNavigator.openTKMailMessageList(this);
	        		
	        	}
	        	else
	        	{
	        		intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("clean", cleared);
					intent.putExtras(bundle);
					this.setResult(Activity.RESULT_OK, intent);
	        		finish();
	        	}
				break;
			case R.id.setting_row2:
				Account account = AccountRepository.getInstance(this).getCurrentAccount();
				// With no current account or no email address, the row does nothing.
				if (null == account || null == account.getEmail())
				{
				}
				else
				{
					intent = new Intent(this, TKComposeActivity.class);
					intent.putExtra("account", account.getUuid());
					intent.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
					startActivity(intent);
				}
				break;
			case R.id.setting_row3:
	            // The push tag is the account title followed by a string resource. Unchecking
	            // removes the tag and stores false; checking adds it and stores true.
	            AccountDao accounts = new AccountDao(getApplicationContext());
	            final NamedEntity ne = accounts.getAccount();
				if (subscribeCheckBox.isChecked())
				{
					PnsManager.getInstance().removeTag(getApplicationContext(), ne.title + getApplicationContext().getString(R.string.mail_push));
					subscribeCheckBox.toggle();
					RemindPrefs.setMailPush(this, false);
				} 
				else
				{
					PnsManager.getInstance().addTag(getApplicationContext(), ne.title + getApplicationContext().getString(R.string.mail_push));
					
					RemindPrefs.setMailPush(this, true);
					subscribeCheckBox.toggle();
					// Turning push on also stores one record whose id and time are both the
					// current time, with type 1. It then sends code 20512769, which
					// MailMessageActivity's update handles by appending that newest record.
					long startTime = System.currentTimeMillis();
					MailRecordDao store = new MailRecordDao(this);
					ContentValues cv = new ContentValues();
					cv.put("message_id", startTime);
					cv.put("message_type", 1);
					cv.put("message_time", startTime);
					cv.put("summary", "\u606d\u559c\u60a8\u6210\u529f\u5f00\u901a139\u90ae\u7bb1\u4fe1\u4f7f\uff0c\u4e00\u65e6\u60a8\u7684\u90ae\u7bb1\u6536\u5230\u6765\u4fe1\uff0c\u6211\u5c31\u4f1a\u9a6c\u4e0a\u901a\u77e5\u60a8\u3002");
					store.insert(cv);
					
					Message msg = Message.obtain();
					msg.what = 20512769;
					MessageDispatcher.getInstance().send(msg);

				}
				break;
			case R.id.setting_row4:
				// The dialog is built once and reused. Its OK and cancel buttons call this same
				// onClick, which handles them in the btn_dialog cases below.
				if (clearDialog == null)
				{
					clearDialog = new Dialog(this, R.style.custom_dialog);
					clearDialog.setContentView(R.layout.details_close_dialog);
					Button ok = (Button) clearDialog.findViewById(R.id.btn_dialog_ok);
					Button cancel = (Button) clearDialog.findViewById(R.id.btn_dialog_cancel);
					TextView content_tv = (TextView) clearDialog.findViewById(R.id.msg);
					content_tv.setText("\u786e\u5b9a\u6e05\u7a7a139\u90ae\u7bb1\u4fe1\u606f\uff1f");
					ok.setOnClickListener(this);
					cancel.setOnClickListener(this);
					WindowManager.LayoutParams p = clearDialog.getWindow().getAttributes();
					p.gravity = Gravity.CENTER;
					clearDialog.onWindowAttributesChanged(p);
					clearDialog.setCanceledOnTouchOutside(true);
					clearDialog.setCancelable(true);
				}
		
				if (clearDialog != null && !clearDialog.isShowing())
					clearDialog.show();
				break;
			case R.id.btn_dialog_ok:
				//清除139邮箱消息
				MailRecordDao store = new MailRecordDao(this);
				store.clearRecords();
				SubscribeMailDao dao = new SubscribeMailDao(this);
				dao.clear();
				cleared = true;
				if (clearDialog != null && clearDialog.isShowing())
				{
					clearDialog.dismiss();
					showToast("消息已清除");
				}
				break;
			case R.id.btn_dialog_cancel:
				if (clearDialog != null && clearDialog.isShowing())
				{
					clearDialog.dismiss();
				}
				break;
			case R.id.topbar_leftImg:
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("clean", cleared);
				intent.putExtras(bundle);
				this.setResult(Activity.RESULT_OK, intent);
				finish();
				break;
				
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		// Back sets the result with the cleared flag, then the super call handles the key as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("clean", cleared);
			intent.putExtras(bundle);
			this.setResult(Activity.RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}


}
