/*
 * Lets the user mail shared content. On resume, while no share record is held, loadShareData reads
 * one from the launching intent and fills the sender and subject, then loads the body on a
 * background thread. sendShareMail checks recipients, subject and body, builds HTML and runs a
 * SendMailTask on a new thread behind a progress dialog. The result comes back through update,
 * which reacts to the two message codes that addObserver registers with MessageDispatcher.
 * loadShareData writes to views assigned in initView, so those must exist before the first resume.
 * The contacts transaction opened in initView is closed in onDestroy.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.update.SendMailTask;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.EmailContactsEditor;
import cn.evledex.subscribe.utils.HtmlUtils;
import cn.evledex.subscribe.utils.RecipientsAdapter2;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.regex.Pattern;

public class MailShareActivity extends BaseActivity {
	/**
	 * Distinct, validated addresses for the current send attempt. It is cleared at the start of
	 * each attempt and handed to SendMailTask.
	 */
	private List<String> recipientList = new ArrayList<String>();
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@"
			+ "([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

	// UI相关
	private TopBar topBar;
	TextView senderView;
	EmailContactsEditor recipientsEditor;
	EditText subjectEdit, contentEdit;
	ProgressDialog progressDialog;

	// 联系人数据库相关
	private MailDataManager contactsDb;

	// 邮件发送相关
	private String senderAccount;

	// 邮件友好的分享内容
	private String subjectText;

	ShareInfo2 shareData;
	SendMailTask shareMailSender;
	String shareUrl;

	Html.ImageGetter imageGetter;

	public MailShareActivity() {
		super();
		imageGetter = new MailImageGetter(this);
	}

	@SuppressWarnings("deprecation")
	private void loadShareData() {
		// senderAccount is the account that later sends the mail. The shown sender prefers the
		// name the user typed and falls back to this account, with a fixed mail domain appended.
		senderAccount = SessionUserPrefs.getSessionUserName(this);
		String sender = SessionUserPrefs.getSessionUserNameInput(this);
		if (sender != "")
			senderView.setText(sender + "@139.com");
		else if (senderAccount != null)
			senderView.setText(senderAccount + "@139.com");

		// Assumes the intent carries extras. The share record arrives as a Serializable under
		// "share_data".
		shareData = (ShareInfo2) getIntent().getExtras().getSerializable("share_data");
		if (shareData != null) {
			subjectText = "[分享]" + (shareData.title);

			if (subjectText != null && !"".equals(subjectText))
				subjectEdit.setText(subjectText);

			shareUrl = shareData.url;
			// A non-empty link wins over url. For example, link "" and url "u" leave shareUrl as
			// "u".
			if (shareData.link != null && !"".equals(shareData.link)) {
				shareUrl = shareData.link;
			} else {
				shareUrl = shareData.url;
			}

			if (shareUrl != null && !"".equals(shareUrl)) {
				// 获取内容
				MailHtmlLoadRunnable runner = new MailHtmlLoadRunnable(this);
				new Thread(runner).start();
			}
		}
	}

	final void sendShareMail() {
		// An empty editor stops here, before any address parsing.
		if ("".equals(recipientsEditor.getText().toString())) {
			Toast.makeText(MailShareActivity.this, R.string.tip_recipients_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		recipientList.clear();
		String[] recipientArray = recipientsEditor.getNumbers().toArray(new String[0]);
		if (recipientArray != null && recipientArray.length > 0) {
			for (String item : recipientArray) {
				// Duplicates are skipped without notice. The first invalid address aborts the
				// whole send with a toast naming it.
				if (!recipientList.contains(item)) {
					if (EMAIL_PATTERN.matcher(item).matches()) {
						recipientList.add(item);
					} else {
						Toast.makeText(MailShareActivity.this, "请正确填写收件人的邮箱地址:" + item, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
		// Up to 30 distinct addresses are accepted; 31 are rejected.
		if (recipientList != null && recipientList.size() > 30) {
			Toast.makeText(MailShareActivity.this, R.string.tip_recipients_toomuch, Toast.LENGTH_SHORT).show();
			return;
		}

		subjectText = subjectEdit.getText().toString();
		if (subjectText == null || "".equals(subjectText)) {
			Toast.makeText(MailShareActivity.this, R.string.tip_subject_empty, Toast.LENGTH_SHORT).show();
			return;
		} else if (subjectText.length() > 200) {
			// Long subjects are cut to exactly 200 characters: a 250-character subject becomes its
			// first 197 characters plus "...".
			subjectText = subjectText.substring(0, 200 - "...".length()) + "...";
		}

		// shareUrl is reused here to hold the edited body text, only for the empty check.
		shareUrl = contentEdit.getText().toString();
		if (shareUrl == null || "".equals(shareUrl)) {
			Toast.makeText(MailShareActivity.this, R.string.tip_content_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// Html.toHtml turns the editor's styled text into markup, and a fixed download-link
		// paragraph is appended.
		String content = Html.toHtml(contentEdit.getText())
				+ "<p> 本文来自云邮局APP 下载地址：<a href='http://mpost.example/'> 云邮局APP </a></p>";

		// 替换内容中的图片
		if (shareData.imageMap != null) {
			// shareData is dereferenced above, so sending assumes a share record was loaded. Image
			// references in the body are swapped using the record's map.
			content = HtmlUtils.replaceWithMap(content, shareData.imageMap);
		}

		// The dialog is shown before the thread starts; update dismisses it when either result
		// message arrives.
		showProgressDialog();
		shareMailSender = new SendMailTask(this, senderAccount, recipientList, subjectText, content);
		MailExecuteRunnable runner = new MailExecuteRunnable(this);
		new Thread(runner).start();
	}

	private void showProgressDialog() {
		progressDialog = LoadingProgressDialog
				.showLoading(MailShareActivity.this, getResources().getString(R.string.alert_content_send_proccessing),
						"");
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		// Does nothing when no dialog was shown or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void showDiscardDialog() {
		Dialog alertDialog = new Dialog(MailShareActivity.this, R.style.alert_dialog);
		LayoutInflater inflater = LayoutInflater.from(MailShareActivity.this);
		View myInterface = inflater.inflate(R.layout.alert_dialog, null);
		alertDialog.setContentView(myInterface);

		TextView title = (TextView) myInterface.findViewById(R.id.alert_title);
		title.setText("提示");
		TextView content = (TextView) myInterface.findViewById(R.id.alert_content);
		content.setText("邮件未发送，确定退出编辑？");
		Button ok = (Button) myInterface.findViewById(R.id.btn_dialog_ok);
		Button cancel = (Button) myInterface.findViewById(R.id.btn_dialog_cancel);

		ok.setOnClickListener(new MailDialogConfirmListener(this, alertDialog));
		cancel.setOnClickListener(new MailDialogDismissListener(this, alertDialog));

		alertDialog.show();
		// A tap outside the dialog closes it, leaving the editor open.
		alertDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initParameter() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.mail_share_writemail);
		topBar = (TopBar) findViewById(R.id.writeMailTopBar);

		senderView = (TextView) findViewById(R.id.sender_edit);

		contactsDb = new MailDataManager(this);
		// The recipients editor and its suggestion adapter share this one MailDataManager. The
		// transaction begun here ends in onDestroy.
		contactsDb.beginTransaction();
		recipientsEditor = (EmailContactsEditor) findViewById(R.id.recipient_edit);
		recipientsEditor.setDBAdapter(contactsDb);
		recipientsEditor.setAdapter(new RecipientsAdapter2(this, contactsDb));
		// Suggestions appear after the first typed character.
		recipientsEditor.setThreshold(1);
		recipientsEditor.setOnFocusChangeListener(new MailFocusListener(this));
		recipientsEditor.addTextChangedListener(new MailRecipientWatcher(this));

		subjectEdit = (EditText) findViewById(R.id.subject_edit);
		contentEdit = (EditText) findViewById(R.id.mail_content_edit);

		topBar.setLeftImgOnClickListener(new MailSendClickListener(this));
		topBar.setRightTextOnClickListener(new MailActionClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			// Id 0 replaces any earlier progress dialog with a new one. The super result is still
			// returned.
			case 0:
				dismissProgressDialog();// 关闭上次调用的对话框
				showProgressDialog();
				break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contactsDb.endTransaction();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// Back is consumed and asks for confirmation. Other keys return false without reaching
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDiscardDialog();
			onKeyDown = true;
		}
		return onKeyDown;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading happens once per instance, so later resumes keep the user's edits. If the intent
		// carried no record, each resume tries again.
		if (shareData == null)
			loadShareData();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every incoming message closes the progress dialog first.
		dismissProgressDialog();
		Message message = (Message) data;
		switch (message.what) {
			case 1048577:
				// Success shows a toast and closes the screen.
				Toast.makeText(MailShareActivity.this, R.string.tip_send_success, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1048578:
				// ActionDispatcher gets the error code from arg1 first. Only if it declines is the
				// code logged and a failure toast shown, with message.obj in brackets. The screen
				// stays open so the user can send again.
				if (!ActionDispatcher.dispatch(MailShareActivity.this, message.arg1)) {
					String msg = getResources().getString(R.string.tip_send_failed) + "[" + message.obj + "]";
					Log.e("MailShareActivity", "邮件分享错误码：" + message.arg1);
					Toast.makeText(MailShareActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void addObserver() {
		// Registers for both result codes that update handles. deleteObserver unregisters this
		// activity again.
		MessageDispatcher.getInstance().register(Integer.valueOf(1048577), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(1048578), this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().removeObserver(this);
	}
}
