/*
 * Collects feedback or report text from the user and sends it as a mail in the background.
 * initParameter reads the session user name, which is used as sender, and builds a device-info
 * footer. submitFeedback rejects empty text, builds the subject, appends the footer, shows a
 * progress dialog and starts a thread running FeedbackSubmitRunnable with a SendMailTask. The
 * result comes back through the two message codes registered in addObserver. update closes the
 * dialog, then finishes on success or reports the error.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.update.SendMailTask;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.DeviceInfo;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FeedbackActivity extends BaseActivity {
	String userNumber;
	String sender;
	/**
	 * Fixed subject prefix; submitFeedback appends up to the first 30 characters of the text.
	 */
	String subject = "[云邮局 android] ";
	EditText contentEdit;
	ImageButton submitButton;
	LinearLayout container;
	ProgressDialog progressDialog;
	private TopBar topBar;
	
	String content ="";
	/**
	 * Footer appended to every message body, built in initParameter from the user number and the
	 * phone model.
	 */
	String deviceInfo ="";
	
	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(1048577, this);
		MessageDispatcher.getInstance().register(1048578, this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().removeObserver(this);
	}

	@Override
	public void initParameter() {
		userNumber = SessionUserPrefs.getSessionUserName(this);
		sender = userNumber;
		deviceInfo = "\n号码：" + userNumber + " \n机型：" +  DeviceInfo.phoneModel; 
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_feedback);
		topBar = (TopBar)findViewById(R.id.top);
		topBar.setLeftImgOnClickListener(this);
		topBar.setRightImgOnClickListener(this);
		contentEdit = (EditText)findViewById(R.id.app_use_mail_suggest_content);
		submitButton = (ImageButton)findViewById(R.id.app_use_mail_suggest_submit);
		container = (LinearLayout)findViewById(R.id.feedback_container);
		submitButton.setOnClickListener(this);
		container.setOnClickListener(this);
		// A from extra of 1 marks entry from the report flow, which retitles the top bar and
		// recolours the hint.
		int intExtra = getIntent().getIntExtra("from", 0);
		if(intExtra == 1){ //从举报进入
			topBar.setTitle("举报理由");
			contentEdit.setHintTextColor(getResources().getColor(R.color.bootom_text_dis_color));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The submit button and the top bar's right image both submit.
		case R.id.app_use_mail_suggest_submit:
		case R.id.topbar_rightImg: // 提交
				submitFeedback();
			break;
		case R.id.topbar_leftImg: // 返回
			finish();
			break;
		case R.id.feedback_container:
			// A tap anywhere in the container focuses the text box and asks for the soft keyboard.
			contentEdit.setFocusable(true);  
			contentEdit.setFocusableInTouchMode(true);  
			contentEdit.requestFocus(); 
			InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(contentEdit, 0);
			break;
		}
	}	
			
	/**
	 * 提交意见反馈
	 */
	private void submitFeedback() {
		content = contentEdit.getText().toString();
		// Empty text is rejected with a toast before any dialog or thread starts.
		if (content == null || "".equals(content)) {
			Toast.makeText(FeedbackActivity.this, R.string.app_use_mail_suggest_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		String mailSubject;
		// Example: for a 45-character text the subject is the prefix plus the first 30 characters,
		// while the body keeps all 45 plus the device footer.
		if(content.length() > 30){
			mailSubject = subject + content.substring(0, 30);	
		}else{
			mailSubject = subject + content;
		}
		// The footer is appended after the subject is taken, so it never appears in the subject.
		content += deviceInfo;
		List<String> toList = new ArrayList<String>();
		toList.add("idea@mail.example");
		showProgress();
		final SendMailTask send = new SendMailTask(this, sender, toList, mailSubject, content);
		// Sending runs off the UI thread, and its outcome comes back through update.
		new Thread( new FeedbackSubmitRunnable(FeedbackActivity.this, send)).start();
	}
	/** 显示进度条 */
	private void showProgress(){
		progressDialog =LoadingProgressDialog.showLoading(FeedbackActivity.this, getResources().getString(R.string.app_use_mail_suggest_send), "");
		progressDialog.show();
	}
	/** 清除进度条 */
	private void dismissProgress(){
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The progress dialog closes for any message, before the code is examined.
		dismissProgress();
		Message msg = (Message) data;
		switch(msg.what){
			case 1048577:
				Toast.makeText(this, R.string.app_use_mail_suggest_success, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1048578:
				// Error codes handled by ActionDispatcher skip the log and the failure toast. The
				// screen stays open on error.
				if(!ActionDispatcher.dispatch(this, msg.arg1)){
					String info = getResources().getString(R.string.log_msg_error) + "[" + msg.obj + "]";
					Log.e("FeedbackActivity", "邮件分享错误码：" + msg.arg1);
					Log.e("FeedbackActivity", "邮件分享错误：" + info);
					Toast.makeText(this, R.string.app_use_mail_suggest_error, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
