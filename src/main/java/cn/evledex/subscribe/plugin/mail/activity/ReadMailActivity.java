/*
 * Shows one mail. onCreate binds the layout views, the top bar and the WebView clients, and reads
 * the MailInfo and the list position from the starting intent. Each onResume fills the sender
 * bubble and title once, then either takes the stored body from MailRecordDao or starts a
 * background fetch, posts the detail fill and marks the mail read. fetchMailBody counts attempts
 * in the shared retryCount. The top-bar menu dialog sends reply, reply-all and forward into
 * ComposeActivity with the same MailInfo, and delete hands the list position back through the
 * activity result before closing.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ReadMailRelativeLayout;
import cn.evledex.subscribe.plugin.mail.fetch.ReadMailRequest;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import cn.evledex.subscribe.plugin.mail.ui.MailAttachListLinearLayout;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

public class ReadMailActivity extends BaseActivity {

	// / <summary>
	// / 邮件列表项
	// / </summary>
	public MailInfo mailInfo;
	// / <summary>
	// / 布局ScrollView
	// / </summary>
	public ScrollView scrollView;
	// / <summary>
	// / 布局ReadMailRelativeLayout(泡泡背景)
	// / </summary>
	public ReadMailRelativeLayout sendAddressView, toAddressView, ccAddressView;
	// / <summary>
	// / 布局LinearLayout
	// / </summary>
	public LinearLayout detailLayout, secondaryLayout, extraLayout;
	// / <summary>
	// / 邮件主题TextView
	// / </summary>
	public TextView titleView;
	// / <summary>
	// / 邮件主题TextView(其他)
	// / </summary>
	public TextView subjectView;
	// / <summary>
	// / 邮件时间TextView
	// / </summary>
	public TextView timeView;
	// / <summary>
	// / 邮件联系人TextView
	// / </summary>
	public TextView fromView;
	// / <summary>
	// / 显示正文WebView
	// / </summary>
	public WebView webView;
	// / <summary>
	// / 显示加载中(监听所有网页资源载入)
	// / </summary>
	public ProgressBar progressBar;
	// / <summary>
	// / 正在加载对话框
	// / </summary>
	public ProgressDialog loadingDialog;
	/**
	 * Attachment list view bound in onCreate; nothing in this class fills it directly.
	 */
	public MailAttachListLinearLayout attachList;
	
	// 是否繁忙操作
	public boolean isBusy = false;
	// 是否已填充首个泡泡和主题
	public boolean bodyLoaded = false;
	// 是否已标为已读
	public boolean isMarkedRead = false;
	// 是否正在加载正文
	public boolean isLoading = false;
	// 加载正文尝试的次数
	public int retryCount = 0;
	// 通知处理器
	public Handler handler = new ReadMailHandler(this);
	
	// 判断网络是否连通
	private boolean isNetworkAvailable() {
		return SubscribeUtils.isNetworkConnected(ReadMailActivity.this);
	}
	
	/**
	 * Shared exit path for the top-bar back image, the back key and delete. When RemindUtils
	 * reports this as the only activity, the image screen is opened first, so finishing does not
	 * leave nothing behind.
	 */
	private void closeActivity() {
		if(RemindUtils.isSingleActivity(this)) {
			ActivityNavigator.openImageScreen(ReadMailActivity.this);
		}
		this.finish();
	}

	/**
	 * List position of this mail, read from the "deleteIndex" intent extra. It stays -1 when the
	 * extra is absent and is returned unchanged on delete.
	 */
	public int deleteIndex;
	private TopBar topBar;
	/**
	 * Created on the first tap of the right top-bar image and reused afterwards; null until then,
	 * which is why every dismiss checks it.
	 */
	public Dialog moreDialog;
	
	/**
	 * type is the compose mode, taken from the menu buttons: 3 reply, 4 reply all, 2 forward. The
	 * same MailInfo goes along under "mailinfo". The menu is closed after the launch so it is not
	 * still showing on return.
	 */
	public void openCompose(int type) {
		Intent intent = new Intent(this, ComposeActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("mailinfo", mailInfo);
		bd.putInt("type", type);
		
		intent.putExtras(bd);
        startActivity(intent);
        if(moreDialog != null && moreDialog.isShowing()) {
        	moreDialog.dismiss();
        }
	}
	
	/**
	 * retryCount grows on every call, but a request only starts while it is at most 2. A third
	 * call raises it to 3 and does nothing. The RequestTask runs on a new plain thread, so the UI
	 * thread is not blocked; results come back through the listener built with this activity.
	 */
	public void fetchMailBody(MailInfo info) {
		retryCount++;
		
		if(retryCount <= 2) {
			ReadMailRequest request = new ReadMailRequest(ReadMailActivity.this, new ReadMailReceiveListener(this), info);
			RequestTask task = new RequestTask(request);
			
			Thread run = new Thread(new ReadMailCallbackRunnable(this, task));
			run.start();
		}
	}
	
	/**
	 * Inflates toast_prompt into a custom short toast centred vertically, used instead of a plain
	 * Toast text.
	 */
	public void showToast(String msg) {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View layout = inflater.inflate(R.layout.toast_prompt, null);
		TextView textView = (TextView)layout.findViewById(R.id.prompt_text);
		textView.setText(msg);
		
		final Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	@Override
	public void initParameter() {
		
	}

	/**
	 * Reports the start of mail reading to analytics; no views are touched here.
	 */
	@Override
	public void initView() {
		//Analytics
		AnalyticsReporter.reportStartReadMail(this);
		
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void addObserver() {
	}

	@Override
	public void deleteObserver() {
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle b;
		switch(v.getId()) {
		case R.id.topbar_leftImg:
			closeActivity();
			break;
		case R.id.topbar_rightImg:
			// The dialog is built once, but listeners are reattached on each open so every button
			// routes back into this onClick.
			if(moreDialog == null) {
				moreDialog = new Dialog(ReadMailActivity.this, R.style.myCustomerDialog);
				moreDialog.setContentView(R.layout.app_more_dialog);
			}
			Button replyBtn = (Button)moreDialog.findViewById(R.id.reply_this_btn);
			replyBtn.setOnClickListener(this);
			
			Button replyAllBtn = (Button)moreDialog.findViewById(R.id.reply_all_btn);
			replyAllBtn.setOnClickListener(this);
			
			Button forwardBtn = (Button)moreDialog.findViewById(R.id.forward_btn);
			forwardBtn.setOnClickListener(this);
			
			Button deleteBtn = (Button)moreDialog.findViewById(R.id.delete_mail);
			deleteBtn.setOnClickListener(this);
			
			Button cancelBtn = (Button)moreDialog.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(this);

			moreDialog.setCanceledOnTouchOutside(true);
			moreDialog.setCancelable(true);
			moreDialog.show();
			break;
		case R.id.reply_this_btn://回复
			openCompose(3);
			break;
		case R.id.reply_all_btn://回复全部
			openCompose(4);
			break;
		case R.id.forward_btn://转发
			openCompose(2);
			break;
		case R.id.delete_mail://删除
			// The activity does not delete the mail itself; it returns RESULT_OK with the index.
			// setResult comes before closeActivity's finish so the result is delivered.
			intent = new Intent();
			b = new Bundle();
			
			b.putInt("deleteIndex", deleteIndex);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			if(moreDialog != null && moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
			closeActivity();
			break;
		case R.id.cancel://取消
			if(moreDialog != null && moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.read_mail);
		
		// onResume reads mailInfo.sender and mailId, so the starting intent must carry
		// "mailinfo".
		mailInfo = (MailInfo)getIntent().getSerializableExtra("mailinfo");
		// Default -1 marks that no position was passed.
		deleteIndex = getIntent().getIntExtra("deleteIndex", -1);
		
		// 初始化控件
		scrollView = (ScrollView)findViewById(R.id.mail_scrollview);
		
		sendAddressView = (ReadMailRelativeLayout)findViewById(R.id.primary_mail_linearayout);
		toAddressView = (ReadMailRelativeLayout)findViewById(R.id.secondary_mail_linearayout);
		ccAddressView = (ReadMailRelativeLayout)findViewById(R.id.tertiary_mail_linearayout);
		subjectView = (TextView)findViewById(R.id.subject_textview);
		
		detailLayout = (LinearLayout)findViewById(R.id.detail_layout);
		secondaryLayout = (LinearLayout)findViewById(R.id.secondary_detail_layout);
		extraLayout = (LinearLayout)findViewById(R.id.extrahead_layout);
		
		titleView = (TextView)findViewById(R.id.title_textview);
		timeView = (TextView)findViewById(R.id.time_textview);
		fromView = (TextView)findViewById(R.id.from_textview);
		
		attachList = (MailAttachListLinearLayout)findViewById(R.id.attachfile_listview);
		
		topBar = (TopBar)findViewById(R.id.base_titlebar);
		topBar.setLeftImgOnClickListener(this);
		topBar.setRightImgOnClickListener(this);
		
		webView = (WebView)findViewById(R.id.mail_content_webview);
		// 监听滚动事件，使泡泡随滚动条滚动
		scrollView.setOnTouchListener(new ReadMailTouchListener(this));
		// WebView加载进度
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        // 加载正文
        webView.setWebViewClient(new PageFinishedWebViewClient(this));
        // JavaSrciption设置
        webView.getSettings().setJavaScriptEnabled(false);
        // JavaScript stays off, and bodies are decoded as UTF-8 unless the page says otherwise.
        webView.getSettings().setDefaultTextEncodingName("utf-8");//utf-8
		// 缩放控件设置
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBarUrl);
		
		//加载邮件主题时切换显示其他所有收件人信息
		subjectView.setOnClickListener(new ReadMailToggleClickListener(this));
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismissing here keeps a still-visible dialog from staying attached to the destroyed
		// activity's window; nulling it drops the reference.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closeActivity first so the image-screen rule applies, then default
		// handling still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("mailreader", "keyCode==KeyEvent.KEYCODE_BACK");
			closeActivity();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 补充首个泡泡数据
		MailAddressEntry entry = new MailAddressEntry();
		// The entry is rebuilt on every resume from the current sender, but it is only added while
		// bodyLoaded is false. That prevents a duplicate bubble and title after returning from
		// ComposeActivity.
		entry.name = AddressParser.parseName(mailInfo.sender);
		entry.address = mailInfo.sender;
		
		if(!bodyLoaded) {
			sendAddressView.addItem(entry, true);
			bodyLoaded = true;
			titleView.setText(mailInfo.subject);
		}
			
		// 获取正文
        MailRecordDao recordDao = new MailRecordDao(this);
        
        // The stored row is looked up by mailId. Its content decides the path: non-empty content
        // is shown from the database, while null or "" triggers a network fetch.
        MailInfo newMailInfo = recordDao.queryMail(mailInfo.mailId);
        if(newMailInfo.content != null && !"".equals(newMailInfo.content)){//库中已有此邮件
        	// The stored sender replaces the one passed in the intent, so later compose actions
        	// use it.
        	mailInfo.sender = newMailInfo.sender;//更新发件人
        	//加载邮件正文内容
        	runOnUiThread(new ReadMailContentRunnable(this, newMailInfo));
        } else {//库中无此邮件正文
        	// A missing connection only shows a toast; the fetch is still attempted and counts
        	// toward the two-try limit.
        	if(!isNetworkAvailable()) {//判断网络是否连通
        		showToast("请检查你的网络");
        	}
        	fetchMailBody(mailInfo);
        }
        
        // 细化邮件信息（发件人、收件人、主题）
        runOnUiThread(new ReadMailDetailRunnable(this, newMailInfo));
        
        // 在数据库中标记为已读
        ContentValues updates = new ContentValues();
        // The mail is marked read on every resume, whether or not the body was found or fetched.
        updates.put("read", 1);
        recordDao.update(updates, mailInfo.mailId);
	}
}
