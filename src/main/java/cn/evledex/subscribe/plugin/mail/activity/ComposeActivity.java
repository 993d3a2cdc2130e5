/*
 * Runs the mail compose screen: it collects To, Cc and Bcc recipients, a subject, a body and file
 * attachments, then sends them as one request. initParameter reads the incoming MailInfo and
 * operation type and starts a background request. initView builds the editors and opens a database
 * transaction, which onDestroy ends. Each added attachment gets a row in attachmentContainer whose
 * view id comes from its path's hash and starts uploading at once. update() receives upload
 * results through the observer registered in addObserver and finds the matching row by that same
 * id. onClick's send branch refuses to send while any attachment still has flag 2, then builds the
 * MailInfo for the current operation type.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.framework.http.task.RequestAsyncTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.ObserverManager;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ComposeRelativeLayout;
import cn.evledex.subscribe.plugin.mail.listener.EditorFocusListener;
import cn.evledex.subscribe.plugin.mail.listener.EditorKeyListener;
import cn.evledex.subscribe.plugin.mail.listener.EditorTextWatcher;
import cn.evledex.subscribe.plugin.mail.listener.LayoutClickListener;
import cn.evledex.subscribe.plugin.mail.listener.MailEditorSetup;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.fetch.AttachmentUploader;
import cn.evledex.subscribe.plugin.mail.fetch.ComposeIdRequest;
import cn.evledex.subscribe.plugin.mail.fetch.ComposeRequest;
import cn.evledex.subscribe.plugin.mail.fetch.DeleteAttachmentRequest;
import cn.evledex.subscribe.plugin.mail.format.AttachIconUtils;
import cn.evledex.subscribe.plugin.mail.ui.ContactSuggestionAdapter;
import cn.evledex.subscribe.plugin.mail.ui.MailEditor;
import cn.evledex.subscribe.utils.HtmlUtils;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.view.TopBar;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class ComposeActivity extends BaseActivity {
	/**
	 * Splits on ';' and turns each "&#N" into the char with decimal code N; text before "&#" in a
	 * segment is kept. Example: "A&#66;C" gives "A", then "B" from 66, then "C", so "ABC". Text
	 * after "&#" that is not a decimal number throws NumberFormatException.
	 */
	public static String decodeNumericEntities(String htmlText) {
		// The limit of -1 keeps trailing empty segments, so "&#65;" splits into "&#65" and "",
		// giving "A" followed by nothing.
		String[] arrStr = htmlText.split(";", -1);
		String htmlstr = "";
		for (int i = 0; i < arrStr.length; i++) {
			String str = arrStr[i];
			int index = str.indexOf("&#");
			String newstr = arrStr[i];
			Log.i("composelog", "newstr===" + newstr);
			if (index > -1) {
				if (index > 0) {
					htmlstr += newstr.substring(0, index);
					newstr = newstr.substring(index);
				}
				int number = Integer.parseInt(newstr.replace("&#", ""));
				htmlstr += (char) number;
			} else {
				htmlstr += arrStr[i];
				// Only segments without "&#" get their ';' back, and not after the last one, so
				// "a;b" stays "a;b" while "&#65;b" becomes "Ab".
				if (i < arrStr.length - 1)
					htmlstr += ";";
			}
		}
		return htmlstr;
	}

	/* 邮箱地址转String */
	public String addressListToString(LinkedList<MailAddressEntry> address) {
		// Joins the address of each entry with commas and no spaces, e.g. two entries give
		// "a@x,b@y"; an empty list gives "".
		StringBuffer addressStr = new StringBuffer();
		for (int i = 0; i < address.size(); i++) {
			addressStr.append(address.get(i).address);
			if (i != address.size() - 1)
				addressStr.append(",");
		}
		return addressStr.toString();
	}

	/**
	 * 弹出对话框
	 * 
	 */
	public void showSendResultDialog(int type) {
		// The dialog is built only on the first call; its text and button listener follow the type
		// given on each call.
		if (sendResultDialog == null) {
			sendResultDialog = new Dialog(this, R.style.feed_back_dialog_style1);
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_send_dialog, null);
			TextView textView = (TextView) view
					.findViewById(R.id.feedback_dialog_tv_status);
			if (type == 0)
				textView.setText("邮件发送成功");
			else
				textView.setText("邮件发送失败");
			Button dialogBtn = (Button) view
					.findViewById(R.id.feedback_dialog_button);
			dialogBtn.setOnClickListener(new SubmitClickListener(this, type));
			sendResultDialog.setContentView(view);
			WindowManager.LayoutParams lp = sendResultDialog.getWindow()
					.getAttributes();
			lp.gravity = Gravity.CENTER;
			sendResultDialog.onWindowAttributesChanged(lp);
			// With both of these off, neither the back key nor a touch outside closes the dialog;
			// only its button's listener is left to act.
			sendResultDialog.setCanceledOnTouchOutside(false);
			sendResultDialog.setCancelable(false);
		}
		((TextView) sendResultDialog.findViewById(R.id.feedback_dialog_tv_status)).setText(type == 0 ? "邮件发送成功" : "邮件发送失败");
		((Button) sendResultDialog.findViewById(R.id.feedback_dialog_button)).setOnClickListener(new SubmitClickListener(this, type));
		sendResultDialog.show();
	}

	/**
	 * 添加一个附件
	 * 
	 * @param file
	 */
	public void addAttachmentView(SubscribeMail file) {
		((ViewGroup) attachmentContainer.getParent()).setVisibility(View.VISIBLE);

		ViewGroup participantView = (ViewGroup) View.inflate(this,
				R.layout.view_mail_compose_item_attachment, null);
		// The inflated row is detached from its inflated parent before being added below, since
		// Android will not add a view that already has a parent.
		LinearLayout attachmentItemLyt = (LinearLayout) participantView
				.findViewById(R.id.mail_compose_participant);

		((ViewGroup) attachmentItemLyt.getParent())
				.removeView(attachmentItemLyt);

		ImageView iconIv = (ImageView) attachmentItemLyt
				.findViewById(R.id.mail_compose_attachment_icon_iv);
		iconIv.setImageResource(AttachIconUtils.getIconResource(file.ccAddress));

		TextView emailTv = (TextView) attachmentItemLyt
				.findViewById(R.id.mail_compose_participant_name);
		emailTv.setText(file.ccAddress);

		TextView attachmentSizeTv = (TextView) attachmentItemLyt
				.findViewById(R.id.mail_compose_attachment_size_tv);
		attachmentSizeTv.setText(Formatter.formatShortFileSize(this,
				file.startTime));

		emailTv.setText(file.ccAddress);

		ImageView deleteIv = (ImageView) attachmentItemLyt
				.findViewById(R.id.mail_compose_attachment_delete_iv);
		deleteIv.setOnClickListener(new AttachmentClickListener2(this,
				attachmentContainer, file));
		ImageView deleteBtn = (ImageView) attachmentItemLyt
				.findViewById(R.id.mail_compose_participant_delete_btn);
		deleteBtn.setOnClickListener(new AttachmentClickListener2(this,
				attachmentContainer, file));

		// The row's id is the absolute hash of the file path, and update() later finds the row
		// again with this same expression.
		attachmentItemLyt.setId(Math.abs(file.folderId.hashCode()));

		LinearLayout.LayoutParams participantParams = (LinearLayout.LayoutParams) attachmentItemLyt
				.getLayoutParams();
		participantParams.setMargins(0, 2, 0, 2);
		attachmentContainer.addView(attachmentItemLyt, participantParams);
		// The caller has already added this file's size to attachmentTotalSize, so the count and
		// size text below include the new file.
		attachments.add(file);
		attachmentCountView.setText(getString(R.string.compose_tv_statistics)
				+ " "
				+ String.format(getString(R.string.compose_tv_statistics_detail),
						attachments.size(), Formatter.formatShortFileSize(
								this, attachmentTotalSize)));

		// Uploading starts as soon as the row is shown; mailId is whatever the field holds at this
		// moment.
		AttachmentUploader upLoadUtil = new AttachmentUploader(file, this,
				mailId);
		upLoadUtil.startUploadThread();
		// Flag 2 is what onClick checks to refuse sending while an upload is still in progress.
		file.flag = 2;
		file.attachment = upLoadUtil;
	}

	public void showToast(String msg) {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.view_mail_toast, null);
		TextView textView = (TextView) layout.findViewById(R.id.tv_toast);
		textView.setText(msg);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Adds a file by path. Fields of SubscribeMail are reused as folderId for the path, startTime
	 * for the size in bytes, ccAddress for the file name and subject for the session user name.
	 */
	public void addAttachment(String path, int state) {
		SubscribeMail bundle = new SubscribeMail();
		File file = new File(path);
		bundle.folderId = path;
		bundle.startTime = file.length();
		// The limit is 20 × 1024 × 1024 = 20,971,520 bytes for all attachments together; with 15
		// MB already added, a 6 MB file is refused and nothing is changed.
		if (attachmentTotalSize + bundle.startTime > 20 * 1024 * 1024) {// 超出大小限制
			showToast("附件大小已经超过20M的限制");
		} else {
			bundle.ccAddress = file.getName();
			bundle.subject = SessionUserPrefs.getSessionUserName(ComposeActivity.this);
			bundle.state = state;
			boolean isAdded = false;
			// Duplicates are found by file name, ignoring case, so "Report.PDF" from one folder
			// blocks "report.pdf" from another.
			for (SubscribeMail mail : attachments) {
				if (bundle.ccAddress
						.equalsIgnoreCase(mail.ccAddress)) {
					isAdded = true;
					break;
				}
			}
			if (isAdded) {// 已经添加了
				showToast("该附件已添加");
			} else {
				// The total is raised only when the file is actually added, so refused files never
				// count against the limit.
				attachmentTotalSize += bundle.startTime;
				addAttachmentView(bundle);
			}
		}
	}

	// 监听附件上传结果
	@Override
	public void addObserver() {
		// Registers under the same key that update() switches on, so upload results reach this
		// screen; deleteObserver removes the same key.
		ObserverManager.getInstance()
				.register(
						Integer.valueOf(20512771),
						this);
	}

	@Override
	public void deleteObserver() {
		ObserverManager.getInstance()
				.unregister(
						Integer.valueOf(20512771),
						this);
	}

	@Override
	public void initParameter() {
		mSwipeBackLayout.setEnableGesture(false);
		Intent intent = getIntent();
		if (intent != null) {
			mailInfo = (MailInfo) intent
					.getSerializableExtra("mailinfo");
			// The operation type defaults to 1 when the intent has no "type" extra, and stays 1
			// when there is no intent at all.
			operationType = intent.getIntExtra("type", 1);
			if (mailInfo != null) {
			}
		}
		// Without a MailInfo, the session user name and an empty mail id are used; otherwise the
		// uid and mailId come from the MailInfo passed in.
		ComposeIdRequest param = new ComposeIdRequest(this,
				new ComposeActivityCallback(this),
				(mailInfo == null) ? SessionUserPrefs.getSessionUserName(this) : mailInfo.uid,
				operationType,
				(mailInfo == null) ? "" : mailInfo.mailId);
		RequestTask requestTask = new RequestTask(param);
		// The request runs on a new plain thread, so initParameter returns before any result
		// arrives.
		new Thread(new ExecuteTaskRunnable(this, requestTask)).start();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_mail_compose);
		topBar = (TopBar) findViewById(R.id.compose_top_bar);
		topBar.setLeftImgOnClickListener(this);
		topBar.setRightImgOnClickListener(this);
		// 邮件数据库访问类
		composeHelper = new MailDataManager(
				this);
		// This transaction stays open for the life of the screen and is ended in onDestroy, so a
		// second initView without onDestroy in between would open another.
		composeHelper.beginTransaction();
		// 邮箱输入框布局
		toLayout = (ComposeRelativeLayout) findViewById(R.id.compose_to_lyt);
		toLayout.setOnClickListener(new LayoutClickListener(toLayout));
		toLayout.layoutChildren();
		// 抄送框布局
		ccLayout = (ComposeRelativeLayout) findViewById(R.id.compose_cc_lyt);
		ccLayout.setOnClickListener(new LayoutClickListener(ccLayout));
		ccLayout.layoutChildren();
		// 密送框布局
		bccLayout = (ComposeRelativeLayout) findViewById(R.id.compose_bcc_lyt);
		bccLayout.setOnClickListener(new LayoutClickListener(bccLayout));
		bccLayout.layoutChildren();
		ImageView imageView = (ImageView) findViewById(R.id.padding_View);
		imageView.setVisibility(View.GONE);
		// 抄送密送一栏
		ccBccContainer = (LinearLayout) findViewById(R.id.compose_cc_bcc_lyt);
		bccContainer = (LinearLayout) findViewById(R.id.compose_bcc_container);
		ccContainer = (LinearLayout) findViewById(R.id.compose_cc_container);

		// 设置收件人抄送人密送人输入框公共适配器
		ContactSuggestionAdapter participantsAdapter = new ContactSuggestionAdapter(
				this, composeHelper);

		// 收件人输入框
		toEditor = (MailEditor) findViewById(R.id.compose_to_et);
		// One suggestion adapter, backed by composeHelper, is shared by all three recipient
		// editors.
		toEditor.setAdapter(participantsAdapter);
		toEditor.setLayout(toLayout);
		toEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		toEditor.setThreshold(1);
		toEditor.setOnFocusChangeListener(new EditorFocusListener(toLayout, this));
		toEditor.setOnKeyListener(new EditorKeyListener(toLayout, this));
		toEditor.addTextChangedListener(new EditorTextWatcher(toLayout, this));
		// 抄送输入框
		ccEditor = (MailEditor) findViewById(R.id.compose_cc_et);
		ccEditor.setAdapter(participantsAdapter);
		ccEditor.setLayout(ccLayout);
		ccEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		ccEditor.setThreshold(1);
		ccEditor.setOnFocusChangeListener(new EditorFocusListener(ccLayout, this));
		ccEditor.setOnKeyListener(new EditorKeyListener(ccLayout, this));
		ccEditor.addTextChangedListener(new EditorTextWatcher(ccLayout, this));
		ccContainer.setOnClickListener(new ShowInputClickListener2(this));

		// 密送输入框
		bccEditor = (MailEditor) findViewById(R.id.compose_bcc_et);
		bccEditor.setAdapter(participantsAdapter);
		bccEditor.setLayout(bccLayout);
		bccEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		bccEditor.setThreshold(1);
		bccEditor.setOnFocusChangeListener(new EditorFocusListener(bccLayout, this));
		bccEditor.setOnKeyListener(new EditorKeyListener(bccLayout, this));
		bccEditor.addTextChangedListener(new EditorTextWatcher(bccLayout, this));
		MailEditorSetup.setContext(this);

		// 主题输入框
		subjectEdit = (EditText) findViewById(R.id.compose_msg_subject_edittext);
		subjectEdit.setOnFocusChangeListener(new EditorFocusListener(null, this));

		// 正文输入框
		contentEdit = (EditText) findViewById(R.id.compose_content_et);
		contentEdit.setOnFocusChangeListener(new EditorFocusListener(null, this));

		// 附件部分
		attachmentContainer = (LinearLayout) findViewById(R.id.compose_attachment_lyt);
		addAttachmentButton = (LinearLayout) findViewById(R.id.compose_add_attachment_btn);
		attachmentCountView = (TextView) findViewById(R.id.mail_compose_statistics_info);
		attachmentCountView.setText(getString(R.string.compose_tv_statistics)
				+ " " + getString(R.string.compose_tv_statistics_detail0));
		addAttachmentButton.setOnClickListener(new AddAttachmentClickListener(this));
		// For operation type 7 the add-attachment button is made unclickable, so files can only
		// arrive through other paths such as onActivityResult.
		if (operationType == 7) {
			addAttachmentButton.setClickable(false);
		}

		// 设定光标位置
		if (operationType == 3
				|| operationType == 4) {
			contentEdit.requestFocus();
			contentEdit.setSelection(0);
		}
		runOnUiThread(new ComposeInitRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the file pick; every other request code is ignored.
		case 1:
			// 获取文件的信息
			if (resultCode == Activity.RESULT_OK) {
				SubscribeMail attachment = new SubscribeMail();
				Cursor backCursor = null;
				try {
					Uri uri = data.getData();
					backCursor = getContentResolver().query(uri, null, null,
							null, null);
					if (backCursor != null) {
						backCursor.moveToFirst();
						// The path, size and display name columns of the returned row are looked
						// up by name; the path is URL-decoded.
						attachment.folderId = URLDecoder
								.decode(backCursor.getString(backCursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
						attachment.startTime = backCursor
								.getLong(backCursor.getColumnIndex(OpenableColumns.SIZE));
						// A size of 0 from the provider falls back to the file length on disk at
						// the decoded path.
						if (attachment.startTime == 0) {
							attachment.startTime = new File(
									attachment.folderId).length();
						}
						if (attachmentTotalSize + attachment.startTime > 20 * 1024 * 1024) {// 超出大小限制
							showToast("附件大小已经超过20M的限制");
						} else {
							attachment.ccAddress = backCursor.getString(backCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
							attachment.subject = SessionUserPrefs
									.getSessionUserName(ComposeActivity.this);
							boolean isAdded = false;
							for (SubscribeMail mail : attachments) {
								if (attachment.ccAddress
										.equalsIgnoreCase(mail.ccAddress)) {
									isAdded = true;
									break;
								}
							}
							if (isAdded) {// 已经添加了
								showToast("该附件已添加");
							} else {
								attachmentTotalSize += attachment.startTime;
								addAttachmentView(attachment);
							}
						}
					} else {
						String uriStr = data.getDataString();
						if (uriStr.indexOf("file://") != -1) {
							uriStr = URLDecoder.decode(uriStr
									.substring("file://".length()));
							File file = new File(uriStr);
							attachment.folderId = uriStr;
							attachment.startTime = file.length();
							if (attachmentTotalSize + attachment.startTime > 20 * 1024 * 1024) {// 超出大小限制
								showToast("附件大小已经超过20M的限制");
							} else {
								attachment.ccAddress = file.getName();
								attachment.subject = SessionUserPrefs
										.getSessionUserName(ComposeActivity.this);
								boolean isAdded = false;
								for (SubscribeMail mail : attachments) {
									if (attachment.ccAddress
											.equalsIgnoreCase(mail.ccAddress)) {
										isAdded = true;
										break;
									}
								}
								if (isAdded) {// 已经添加了
									showToast("该附件已添加");
								} else {
									attachmentTotalSize += attachment.startTime;
									addAttachmentView(attachment);
								}
							}
						}
					}
				} catch (Exception e) {
					showToast("附件添加失败");
				} finally {
					// Any exception above drops the pick with a toast, and the cursor is
					// still closed here.
					if (backCursor != null) {
						backCursor.close();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The exit dialog is built once and shared with the top bar's left button in onClick; both
		// of its buttons are routed to onClick.
		if (exitDialog == null) {
			exitDialog = new Dialog(this, R.style.feed_back_dialog_style);
			exitDialog.setContentView(R.layout.view_feed_back_dialog);
			Button canBtn = (Button) exitDialog
					.findViewById(R.id.feed_back_dialog_btn_cancel);
			Button confBtn = (Button) exitDialog
					.findViewById(R.id.feed_back_dialog_btn_confirm);
			TextView contentTv = (TextView) exitDialog
					.findViewById(R.id.feed_back_dialog_tv_content);
			contentTv.setText(getResources().getString(
					R.string.dialog_msg_quit_edit));

			// Cancel only dismisses the dialog, while confirm dismisses it and finishes the
			// activity.
			canBtn.setOnClickListener(this);
			confBtn.setOnClickListener(this);
			WindowManager.LayoutParams lp = exitDialog.getWindow()
					.getAttributes();
			lp.gravity = Gravity.CENTER;
			exitDialog.onWindowAttributesChanged(lp);
			exitDialog.setCanceledOnTouchOutside(true);
			exitDialog.setCancelable(true);
		}
		if (exitDialog != null && !exitDialog.isShowing()) {
			exitDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftImg:
			if (exitDialog == null) {
				exitDialog = new Dialog(this, R.style.feed_back_dialog_style);
				exitDialog.setContentView(R.layout.view_feed_back_dialog);
				TextView contentTv = (TextView) exitDialog
						.findViewById(R.id.feed_back_dialog_tv_content);
				contentTv.setText(getResources().getString(
						R.string.dialog_msg_quit_edit));
				Button canBtn = (Button) exitDialog
						.findViewById(R.id.feed_back_dialog_btn_cancel);
				Button confBtn = (Button) exitDialog
						.findViewById(R.id.feed_back_dialog_btn_confirm);
				canBtn.setOnClickListener(this);
				confBtn.setOnClickListener(this);
				WindowManager.LayoutParams lp = exitDialog.getWindow()
						.getAttributes();
				lp.gravity = Gravity.CENTER;
				exitDialog.onWindowAttributesChanged(lp);
				exitDialog.setCanceledOnTouchOutside(true);
				exitDialog.setCancelable(true);
			}
			if (exitDialog != null && !exitDialog.isShowing()) {
				exitDialog.show();
			}
			break;
		case R.id.feed_back_dialog_btn_cancel: {
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
		}
			break;
		case R.id.feed_back_dialog_btn_confirm: {
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			finish();
		}
			break;
		// The checks run in this order: network, at least one To recipient, a non-blank subject,
		// no upload still running, and for type 7 a finished inline image; the first one that
		// fails shows its toast and stops sending.
		case R.id.topbar_rightImg:
			if (cn.evledex.framework.netState.NetworkState.getState() == cn.evledex.framework.netState.NetworkState.NONE) {
				showToast("请检查你的网络");
			} else if (toLayout.getItems().size() == 0) {
				showToast("请填写收件人");
			} else if ("".equals(subjectEdit.getText().toString().trim())) {
				showToast("请填写邮件主题");
			} else {
				// 判断附件的上传
				for (SubscribeMail mail : attachments) {
					if (mail.flag == 2) {
						showToast("正在上传附件,请稍候");
						return;
					}
				}
				// For type 7, inlineImageUrl is set only in update() after a state-7 upload
				// succeeds, so the mail cannot be sent before then.
				if (operationType == 7
						&& inlineImageUrl == null) {
					showToast("明信片上传未完成");
					return;
				}
				// Upload results whose row no longer existed were collected in pendingAttachments;
				// their ids are sent for deletion first, joined with '|', e.g. ids a, b and c give
				// "a|b|c".
				if (pendingAttachments.size() != 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < pendingAttachments.size(); i++) {
						if (i == 0) {
							sb.append(pendingAttachments.get(i).mailId);
						} else {
							sb.append("|").append(
									pendingAttachments.get(i).mailId);
						}
					}
					SubscribeMail mailBundle = new SubscribeMail();
					mailBundle.subject = SessionUserPrefs
							.getSessionUserName(ComposeActivity.this);
					mailBundle.mailId = sb.toString();
					// 删除失败的附件
					DeleteAttachmentRequest param = new DeleteAttachmentRequest(
							this,
							this.mailId,
							mailBundle,
							new EmptyResponseListener(this));
					// The delete request is sent and not awaited; its response goes to an
					// EmptyResponseListener and sending carries on regardless.
					RequestAsyncTask requestAsyncTask = new RequestAsyncTask(
							param);
					requestAsyncTask.send();
				}
				// 写信------------------------------------------------------
				// 创建基本信息
				MailInfo mail = new MailInfo();
				// The session user is the sender for type 1 and every type above 3; types 2 and 3
				// take the uid from mailInfo.
				mail.uid = (operationType == 1 || operationType > 3) ? SessionUserPrefs
						.getSessionUserName(this) : mailInfo.uid;
				mail.to = addressListToString(toLayout.getItems());
				mail.cc = addressListToString(ccLayout.getItems());
				mail.bcc = addressListToString(bccLayout.getItems());
				mail.subject = subjectEdit.getText().toString();

				if (operationType == 5) {
					// Html.toHtml writes characters above '~' as "&#N;" entities, which
					// decodeNumericEntities below turns back into characters; a body with plain
					// ';' in text loses nothing, but one inside an entity segment is consumed.
					String demo = Html.toHtml(contentEdit.getText());
					// 把附件多余的标签去除
					if (mailConfig.imageMap != null) {
						// Each key of mailConfig.imageMap is replaced with its value in the
						// generated HTML before decoding.
						demo = HtmlUtils.replaceWithMap(demo,
								mailConfig.imageMap);
					}
					mail.content = (decodeNumericEntities(demo))
							+ "<p> 本文来自云邮局APP 下载地址：<a href='http://mpost.mailhost.example/'> 云邮局APP </a></p>";
					Log.i("composelog", "\tsend_mail.content====" + mail.content);
					Log.i("composelog", "\tHtmlText====" + decodeNumericEntities(demo));
				} else if (operationType == 7) {
					Editable editable = contentEdit.getText();
					String HtmlText = "";
					if (inlineImageUrl != null) {
						// Every occurrence of mailConfig.imageSrc in the body HTML is replaced
						// with the uploaded image's remote address.
						String str = mailConfig.imageSrc;
						HtmlText = Html.toHtml(editable).replace(str,
								inlineImageUrl);
					} else {
						HtmlText = Html.toHtml(editable);
					}
					Log.i("composelog", "HtmlText===1===" + HtmlText);
					mail.content = HtmlText
							+ "<p> 本文来自云邮局APP 下载地址：<a href='http://mpost.mailhost.example/'> 云邮局APP </a></p>";
				} else {
					// Types other than 5 and 7 send the body as plain text, dropping any spans.
					mail.content = contentEdit.getText().toString();
				}
				// Types 1 and 5 and above send "-1" as the mail id; types 2 to 4 reuse
				// mailInfo.mailId.
				mail.mailId = (operationType == 1 || operationType >= 5) ? "-1"
						: mailInfo.mailId;
				Log.i("composelog", "send_mail.operation_type====" + operationType);
				Log.i("composelog", "send_mail.mail_id====" + mail.mailId);
				// 参数
				ComposeRequest mailMsgParam = new ComposeRequest(
						ComposeActivity.this,
						new ResponseListener(this), this.mailId,
						mail, operationType);

				RequestTask requestTask = new RequestTask(mailMsgParam);
				// The send runs on a new thread; its result arrives through the ResponseListener.
				new Thread(new UiCancelRunnable(this, requestTask)).start();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the transaction opened in initView, then empties the shared recipient, attachment
		// and pending lists and resets the size total to zero.
		composeHelper.endTransaction();
		toLayout.getItems().clear();
		ccLayout.getItems().clear();
		bccLayout.getItems().clear();
		attachments.clear();
		pendingAttachments.clear();
		attachmentTotalSize = 0;
	}

	@Override
	public void update(Observable observable, Object data) {
		Message msg = (Message) data;
		switch (msg.what) {
		case 20512771:
			// A result with arg1 of 2 is ignored; 0 counts as success and any other value as
			// failure.
			if (msg.arg1 == 2) {
				break;
			}
			SubscribeMail item = (SubscribeMail) msg.obj;
			LinearLayout attachment = null;
			// The row is found by the same absolute path hash that addAttachmentView gave it as
			// its view id.
			attachment = (LinearLayout) attachmentContainer
					.findViewById(Math.abs(item.folderId.hashCode()));
			if (attachment == null) {
				// When no row matches, the item is kept so the next send asks the server to delete
				// it.
				pendingAttachments.add(item);
			} else {
				ProgressBar progressBar = (ProgressBar) attachment
						.findViewById(R.id.mail_compose_attachment_progressbar);
				progressBar.setVisibility(View.GONE);
				TextView statusTv = (TextView) attachment
						.findViewById(R.id.mail_compose_attachment_status_tv);
				ImageView deleteIv = (ImageView) attachment
						.findViewById(R.id.mail_compose_participant_delete_btn);
				// On failure the status text and delete button are shown, and the progress bar is
				// hidden in both cases.
				boolean isFailure = msg.arg1 != 0;
				if (isFailure) {// 上传失败
					statusTv.setVisibility(View.VISIBLE);
					deleteIv.setVisibility(View.VISIBLE);
				} else if (msg.arg1 == 0) {
					// For a state-7 item the address is built from the session sid, the item's
					// mailId as the file id and its name, and the image is then inserted into the
					// body.
					if (item.state == 7) {
						inlineImageUrl = "http://appmail.mailhost.example/RmWeb/view.do?func=attach:getAttach&sid="
								+ SessionUserPrefs.getSessionUserSid(this)
								+ "&fileId="
								+ item.mailId
								+ "&fileName=" + item.ccAddress;
						// The local path is used as the img source so attachImageGetter can load
						// it; send later swaps mailConfig.imageSrc for inlineImageUrl.
						Spanned stringSpanned = Html.fromHtml("<img src=\""
								+ item.folderId + "\"\\>", attachImageGetter,
								null);
						Log.i("composelog",
								"mail_compose_content_et.getSelectionStart()="
										+ contentEdit.getSelectionStart());
						// The image span goes in at the body's current selection start.
						contentEdit.getText().insert(
								contentEdit.getSelectionStart(), stringSpanned);
					}
					statusTv.setVisibility(View.GONE);
					deleteIv.setVisibility(View.GONE);
				}
			}

		}
	}

	/*************************** 控件集合 ********************************/
	ComposeRelativeLayout toLayout;
	public ComposeRelativeLayout ccLayout, bccLayout;
	// 邮箱输入框
	public MailEditor toEditor, ccEditor, bccEditor;
	// 抄送一栏
	public LinearLayout ccContainer, ccBccContainer, bccContainer;
	// 主题输入框
	public EditText subjectEdit;
	// 正文显示布局
	public EditText contentEdit;
	// 添加附件按钮
	public LinearLayout addAttachmentButton;
	// 附件容器
	LinearLayout attachmentContainer;
	// 附件统计后的TextView
	public TextView attachmentCountView;
	/*************************** 业务逻辑集合 ********************************/
	// 邮件数据库访问类
	MailDataManager composeHelper;

	// 邮件id
	public String mailId;
	// 邮件实体
	public MailInfo mailInfo;
	/**
	 * Supplies imageMap for type 5 and imageSrc for type 7 when the body HTML is built in onClick.
	 */
	public ShareInfo2 mailConfig;
	/**
	 * Stays null until a state-7 upload succeeds in update(); while null, type 7 cannot be sent.
	 */
	public String inlineImageUrl;
	// 对话框
	public Dialog progressDialog, exitDialog, tipDialog, sendResultDialog;

	private LinkedList<View> pendingViews = new LinkedList<View>();

	/**
	 * Selects how send builds the sender, mail id and body; 1 is used when the intent gives no
	 * type.
	 */
	public int operationType = 1;

	/**
	 * Every file added in this session, in the order added; it drives the duplicate-name check,
	 * the count text and the upload check before sending.
	 */
	public List<SubscribeMail> attachments = new ArrayList<SubscribeMail>();
	/**
	 * Filled by update() with results whose row was not found, and read by send to build the
	 * delete request.
	 */
	public List<SubscribeMail> pendingAttachments = new ArrayList<SubscribeMail>();
	/**
	 * Sum of the sizes in bytes of the accepted attachments, compared against the 20,971,520-byte
	 * limit before each add.
	 */
	public long attachmentTotalSize;

	private TopBar topBar;

	Html.ImageGetter htmlImageGetter = new FileImageGetter(this);
	/**
	 * Used in update() to load the local image when the inline img tag is parsed into the body.
	 */
	Html.ImageGetter attachImageGetter = new ImageHeightGetter(this);
}
