/*
 * Shows a single mail message with its headers, body and attachments, and offers reply, forward,
 * delete and read-state actions. onCreate binds the views, wires the top bar, toolbar and WebView,
 * and ends with loadMessageReference, which resolves the account and asks AccountController to
 * load the message with attachmentLoadCallback as listener. The public populateHeaders and
 * showMessageBody fill the screen from a loaded message. The loaded flags let them be called
 * repeatedly without adding a header group or the attachment list twice. Body HTML always goes
 * through loadEmailBody. Attachments come from the recursive collectAttachments walk over the MIME
 * tree. Toolbar actions read the message field and do nothing while it is null.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ReadMailRelativeLayout;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.ui.MailAttachListLinearLayout;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import cn.evledex.subscribe.plugin.mail.format.DateFormatter;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.TopBar;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.App;
import com.evledex.thinkmail.lib.MessageReference;
import com.evledex.thinkmail.lib.Theme;
import com.evledex.thinkmail.lib.commonutil.ExceptionHandler;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.crypto.KeyValueHolder;
import com.evledex.thinkmail.lib.html.HtmlHelper;
import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.MimeMultipart;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.RecipientType;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.store.LocalBodyPart;
import com.evledex.thinkmail.lib.mail.store.MailMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class TKReadMailMessageActivity2 extends BaseActivity {
	/**
	 * Built afresh on each toolbar delete as a one-element list holding the current message.
	 */
	private List<MailItem> messageList;
	
	private RelativeLayout popupContentLayout;
	
	private ListView popupListView;
	
	/**
	 * Recreated on every showReplyMenu call, so it only refers to the most recent reply menu.
	 */
	PopupWindow popupWindow;
	
	public ReadMailRelativeLayout fromLayout;
	public ReadMailRelativeLayout toLayout;
	public ReadMailRelativeLayout ccLayout;
	public LinearLayout headerContainer;
	public LinearLayout ccContainer;
	public LinearLayout attachContainer;
	public MailAttachListLinearLayout attachList;
	public ScrollView scrollView;
	public TextView headerToggleView;
	public TextView subjectView;
	public TextView dateView;
	public TextView attachCountView;

	public ProgressBar progressBar;
	
	public WebView webView;
	
	/**
	 * Taken from the intent's "mailinfo" extra and handed unchanged to ComposeActivity by
	 * openCompose.
	 */
	public MailInfo mailInfo;
	
	private Account account;
	
	public ProgressDialog progressDialog;
	
	public Dialog moreDialog;
	
    /**
     * From the intent's "deleteIndex" extra, default -1. It is returned to the caller in the
     * result when the dialog's delete button is used.
     */
    public int deleteIndex;
	
	private MessageReference mailReference;
	
	/**
	 * Each flag is set the first time its part of the screen is filled, and guards it against
	 * further calls. fromLoaded covers sender, subject and date together.
	 */
	public boolean attachmentsLoaded = false;
	public boolean fromLoaded = false;
	public boolean toLoaded = false;
	public boolean ccLoaded = false;
	public int counter = 0;
	
	/**
	 * Used by reply, forward, delete, read-state and ensureBodyDownloaded. The toolbar cases check
	 * it for null, but deleteMessages, setMessagesSeen and ensureBodyDownloaded dereference it
	 * directly.
	 */
	public MailItem message;
	
	private TopBar topBar;
	private ImageView replyImage;
	
	private ImageView forwardImage;
	
	private ImageView deleteImage;
	
	private ImageView readStateImage;
	
	private LinearLayout popupAnchorLayout;
	
	AccountController mailController;
	
	ActivityHandler activityHandler = new ActivityHandler(this);
	
	AttachmentLoadCallback attachmentLoadCallback = new AttachmentLoadCallback(this);
	
	/**
	 * Reassigned for every attachment found by collectAttachments; the list passed in keeps each
	 * instance.
	 */
	private SubscribeMail attachmentInfo;
	
	/**
	 * Set to true when collectAttachments skips an inline or content-id part.
	 */
	private boolean inlineFound = false;
	
	/**
	 * Passed to attachList.setAttachments together with the attachment list.
	 */
	public Handler handler = new AttachmentHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or they would all return
		// null.
		setContentView(R.layout.read_mail_message);
		mailInfo = (MailInfo) getIntent().getSerializableExtra("mailinfo");
		deleteIndex = getIntent().getIntExtra("deleteIndex", -1);
		
		scrollView = (ScrollView) findViewById(R.id.read_mail_scrollview);
		fromLayout = (ReadMailRelativeLayout) findViewById(R.id.read_mail_title_from_recipient);
		toLayout = (ReadMailRelativeLayout) findViewById(R.id.read_mail_title_to_recipient);
		ccLayout = (ReadMailRelativeLayout) findViewById(R.id.read_mail_title_cc_recipient);
		headerToggleView = (TextView) findViewById(R.id.read_mail_from);
		headerContainer = (LinearLayout) findViewById(R.id.read_mail_header_container);
		ccContainer = (LinearLayout) findViewById(R.id.read_mail_title_cc);
		attachContainer = (LinearLayout) findViewById(R.id.attachments_container);
		subjectView = (TextView) findViewById(R.id.read_mail_title_subject);
		dateView = (TextView) findViewById(R.id.read_mail_title_time);
		attachCountView = (TextView) findViewById(R.id.attachments_title);
		attachList = (MailAttachListLinearLayout) findViewById(R.id.attachments);
		
		topBar = (TopBar) findViewById(R.id.read_mail_topbar);
		// The top bar, toolbar buttons and dialog buttons all share this activity as click
		// listener, so onClick tells them apart by view id.
		topBar.setLeftImgOnClickListener(this);
		topBar.setRightImgOnClickListener(this);
		
		replyImage = (ImageView) findViewById(R.id.button_reply);
		replyImage.setOnClickListener(this);
		
		forwardImage = (ImageView) findViewById(R.id.button_forward);
		forwardImage.setOnClickListener(this);
		
		deleteImage = (ImageView) findViewById(R.id.button_delete);
		deleteImage.setOnClickListener(this);
		
		readStateImage = (ImageView) findViewById(R.id.button_read_state);
		readStateImage.setOnClickListener(this);
		
		popupAnchorLayout = (LinearLayout) findViewById(R.id.button_reply_anchor);
		
		webView = (WebView) findViewById(R.id.message_view);
		
		scrollView.setOnTouchListener(new ReadMailTouchListener2(this));
		
		webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebChromeClient(new ProgressWebChromeClient2(this));
        webView.setWebViewClient(new LinkWebViewClient(this));
        // JavaScript is off and the default encoding is UTF-8, matching the charset given to
        // loadDataWithBaseURL. Zoom is allowed with the built-in controls.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
						
		progressBar = (ProgressBar) findViewById(R.id.read_mail_progressBar);
		
		headerToggleView.setOnClickListener(new ToggleDetailClickListener(this));	
		
		// Called last, once all views and listeners exist, because the load callback may already
		// need them.
		loadMessageReference();
	}
	
	private void loadMessageReference() {
		final Intent intent = getIntent();
		// The "messageReference" extra is required: its accountUuid, folderName and uid are used
		// without a null check.
		mailReference = intent.getParcelableExtra("messageReference");
		mailController = AccountController.getInstance(App.instance.getContext());
		account = AccountRepository.getInstance(this).getAccount(mailReference.accountUuid);
		// The controller reports back through attachmentLoadCallback. The same object is reused as
		// listener for download, delete and expunge requests.
		mailController.loadMessage(account, mailReference.folderName, mailReference.uid, attachmentLoadCallback);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog as the activity is destroyed keeps its window from outliving the
		// activity, and clearing the field drops the reference.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void initParameter() {
		
	}
	
	@Override
	public void initView() {
		AnalyticsReporter.reportStartReadMail(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftImg:
			exitActivity();
			break;

		case R.id.button_reply:
			if (message == null) {
				break;
			}
			// Opens the reply popup 5 pixels below the anchor layout, centred over the pressed
			// button.
			showReplyMenu(0, 5, v);
			break;
		case R.id.button_forward:
			if (message == null) {
				break;
			}
			TKComposeActivity.startForward(this, message.getFolder().getAccount(), message, null);
			break;
		case R.id.button_delete:
			if (message == null) {
				break;
			}
			// The delete is sent to the controller and the activity finishes at once, without
			// waiting for the listener to report completion.
			messageList = new ArrayList<MailItem>();
			messageList.add(message);
			deleteMessages(messageList);
			finish();
			break;
		case R.id.read_mail_reply_single:
			// Compose types 3, 4 and 2 go to ComposeActivity for reply-single, reply-all and
			// forward respectively, together with mailInfo.
			openCompose(3);
			break;
		case R.id.read_mail_reply_all:
			openCompose(4);
			break;
		case R.id.read_mail_forward_mail:
			openCompose(2);
			break;
		case R.id.read_mail_delete_mail:
			// This path does not call the controller: it only returns deleteIndex with RESULT_OK
			// through setResult and then exits.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("deleteIndex", deleteIndex);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			if(moreDialog != null && moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
			exitActivity();
			break;
			
		case R.id.read_mail_cancel:
			if(moreDialog != null && moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
			break;
		case R.id.button_read_state:
			if (message == null) {
				break;
			}
			// Flips the SEEN flag through the controller. The icon is switched to the drawable for
			// the state just set, without waiting for the controller's result.
			if(message.isSet(Flag.SEEN)) {
				Log.i("mailreader", "设置为未读");
				setMessagesSeen(false, Collections.singletonList(message));
				readStateImage.setImageResource(R.drawable.email_button_read_state_to_noread_selector);
			} else {
				Log.i("mailreader", "设置为已读");
				setMessagesSeen(true, Collections.singletonList(message));
				readStateImage.setImageResource(R.drawable.email_button_read_state_to_read_selector);
			}
			break;
		case R.id.topbar_rightImg:
			// The dialog is created once and reused. Its buttons get their listeners again on
			// every open, which is harmless because setOnClickListener replaces the previous one.
			if(moreDialog == null) {
				moreDialog = new Dialog(TKReadMailMessageActivity2.this, R.style.list_dialog);
				moreDialog.setContentView(R.layout.read_dialog);
			}
			Button replySingle = (Button)moreDialog.findViewById(R.id.read_mail_reply_single);
			Button replyAll = (Button)moreDialog.findViewById(R.id.read_mail_reply_all);
			Button forwardMail = (Button)moreDialog.findViewById(R.id.read_mail_forward_mail);
			Button deleteMail = (Button)moreDialog.findViewById(R.id.read_mail_delete_mail);
			Button cancel = (Button)moreDialog.findViewById(R.id.read_mail_cancel);
			replySingle.setOnClickListener(this);
			replyAll.setOnClickListener(this);
			forwardMail.setOnClickListener(this);
			deleteMail.setOnClickListener(this);
			cancel.setOnClickListener(this);
			moreDialog.setCanceledOnTouchOutside(true);
			moreDialog.setCancelable(true);
			moreDialog.show();
			break;
		default:
			break;
		}
		
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			Log.i("mailreader", "keyCode==KeyEvent.KEYCODE_BACK");
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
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
	
	private void deleteMessages(List<MailItem> messages) {
		// The folder is taken from the current message, not from the list items, so every message
		// passed in is assumed to share its folder.
		String folderName = message.getFolder().getName();
		try {
			if (folderName.equals(account.getTrashFolderName())) {
				boolean hasLocalMessage = false;
				for (MailItem message : messages) {
					// Inside the trash folder, any uid starting with "THINKMAILLOCAL:" switches
					// the request to expunging the whole folder instead of deleting the listed
					// messages.
					if (message.getUid().startsWith("THINKMAILLOCAL:")) {
						hasLocalMessage = true;
						break;
					}
				}
				if (hasLocalMessage) {
					// Returning here skips deleteMessages, so the expunge replaces the per-message
					// delete rather than adding to it.
					mailController.expungeFolder(account, folderName, attachmentLoadCallback, null);
					return;
				}
			}
		} catch (Exception e) {
			// A failure while checking the folder or uids is reported and falls through to the
			// ordinary delete below.
			ExceptionHandler.handleException(e);
		}
		mailController.deleteMessages(messages, attachmentLoadCallback);
	}	
	
	private void setMessagesSeen(boolean seen, List<MailItem> messages) {
		// setFlag takes an array, so the list is copied into one sized to match. The folder again
		// comes from the current message.
		MailItem[] messageArray = messages.toArray(new MailItem[messages.size()]);
		mailController.setFlag(account, message.getFolder().getName(), messageArray, Flag.SEEN, seen);
	}
	
	private void exitActivity() {
		if(RemindUtils.isSingleActivity(this)) {
			ActivityNavigator.openImageScreen(this);
		}
		finish();
	}
	
	@SuppressWarnings("deprecation")
	private void loadEmailBody(String emailText) {
		Log.i("mailreader", "emailText====" + emailText);
		String content = "";
		// The dark theme adds a stylesheet forcing a black background, light text and fixed link
		// colours; the light theme only sets the viewport.
		if (App.getAppTheme() == Theme.DARK)
        {
            content = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>" + "<style type=\"text/css\">* { background: black ! important; color: #F3F3F3 !important }:link, :link * { color: #CCFF33 !important }:visited, :visited * { color: #551A8B !important }</style> ";
        } else
        {
            content = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>";
        }
		content += HtmlHelper.getCssStyle();
		// Defines setBodyPadding, which sets the padding-bottom of the element with id body1, and
		// switchMenu, which toggles the display of the element with id thinkmail_quote_0 between
		// block and none.
		content += "<script type=\"text/javascript\">"
			+ "    function setBodyPadding(pardingbottom)    {"
		    + "\t  document.getElementById('body1').style.paddingBottom =pardingbottom; }"
			+ "function switchMenu() {" 
			+ "  var el = document.getElementById('thinkmail_quote_0'); if(!el) return;"
			+ "  if(el.style.display != \"block\") {" + "      el.style.display = \"block\";}"    
		    + "   else {     el.style.display = \"none\";}}"
			+ "</script>";
		
		// The message HTML is placed inside the div with id body1, which is the element
		// setBodyPadding targets.
		content += "</head><body><div class=\"body1\" id=\"body1\">" + emailText + "<div></body></html>";
		Log.i("mailreader", "content====" + content);
		webView.loadDataWithBaseURL("http://", content, "text/html", "utf-8", null);
	}
	
	/**
	 * Returns true only when the message carries X_DOWNLOADED_FULL. Otherwise it asks the
	 * controller for the full download and returns false, so the caller must wait for the listener
	 * before showing the body.
	 */
	final boolean ensureBodyDownloaded() {
        if (!message.isSet(Flag.X_DOWNLOADED_FULL)) {
            // not ready to view; request it from controller
            mailController.downloadMessage(account, mailReference.folderName, mailReference.uid, attachmentLoadCallback);
            return false;
        }
        return true;
    }
	
	public void openCompose(int composeType) {
		// The compose screen gets the serialized mailInfo from the intent, not the loaded message
		// object.
		Intent intent = new Intent(this, ComposeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mailinfo", mailInfo);
		bundle.putInt("type", composeType);
		intent.putExtras(bundle);
		startActivity(intent);
		
		if(moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
		}
	}
	
	public void showReplyMenu(int offsetX, int offsetY, View attachedView) {
		// The popup content is inflated anew on each call, so every menu starts from a fresh
		// layout and adapter.
		popupContentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.edit_mode_dialog_menu, null);
		popupListView = (ListView) popupContentLayout.findViewById(R.id.group_manager_dialog_list_item);	
		String[] contents = {"回复", "回复全部"};
		TextItemAdapter adapter = new TextItemAdapter(this, this, contents);
		popupListView.setAdapter(adapter);
		int height = 0;
		// Each row is measured with width EXACTLY 0 and unspecified height. Each time a row is
		// taller than the running value, the running value becomes that row's height plus 20. For
		// rows of 40 and 48 the result is 60, since 48 is not above 60. For rows of 45 and 70 it
		// is 90.
		for(int i=0; i<adapter.getCount(); i++) {
			View viewAt = adapter.getView(i, null, popupListView);
			viewAt.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (viewAt.getMeasuredHeight() > height) {
				height = viewAt.getMeasuredHeight() + 20;
			}
		}
		// The measured value is used as the popup's width; its height wraps the content.
		popupWindow = new PopupWindow(popupContentLayout, height, LayoutParams.WRAP_CONTENT);
		
		// A background drawable is needed for setOutsideTouchable to make touches outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The x offset centres the popup over the pressed view. With a view at left 200, width 100
		// and a popup 60 wide, the offset is 200 + (100 - 60) / 2 = 220.
		popupWindow.showAsDropDown(popupAnchorLayout, 
				attachedView.getLeft() + (attachedView.getWidth() - height) / 2, offsetY);
		popupListView.setOnItemClickListener(new ReplyMenuItemClickListener(this));	
	}

	public void showMessageBody(Account account, MailMessage message, KeyValueHolder pgpData,
			AccountController controller, ControllerListener contact) throws MessagingException2 {
        String text = null;
        // Text from pgpData is preferred and converted from plain text to HTML. If pgpData is
        // absent or yields null, the message's own text is used instead.
        if (pgpData != null) {
            text = pgpData.getKeyValue();
            if (text != null)
            {
                text = HtmlHelper.textToHtml(text);
            }
        }
        if (text == null)
        {
            text = message.getText();
            Log.i("mailreader", "pgpData != null====text====" + text);
        }
        // If the message has attachments, list them.
        if (message.hasAttachments()) {
        	 List<SubscribeMail> infos = new ArrayList<SubscribeMail>();
        	 
        	 collectAttachments(message, 0, message, account, controller, contact, infos);
        	 
        	 // The attachment count is set on every call, but the list view is filled only once,
        	 // guarded by attachmentsLoaded.
        	 if (infos != null && infos.size() > 0) {        		 
        		 attachContainer.setVisibility(View.VISIBLE);
        		 String title = this.getString(R.string.attachments_title);
                 attachCountView.setText(String.format(title, infos.size()));
                 if (!attachmentsLoaded) {
                 	 attachList.setAttachments(infos, null, handler);
                 	 attachmentsLoaded = true;
                 }              	
        	 } 
        }
        
        // When neither source gives text, a centred placeholder ("no text") is rendered in its
        // place.
        if (text != null) {
        	loadEmailBody(text);
        } else {
    		showTextMessage("没有文本");
        }
		
	}
	
	public void populateHeaders(MailItem mailItem, Account account) {
		try {
		// getFrom is assumed to return an array. Any exception in this method, including a null
		// date below, is logged and leaves the remaining header groups unfilled.
		EmailAddress[] senders = mailItem.getFrom();
		EmailAddress[] to = mailItem.getRecipients(RecipientType.TO);
		EmailAddress[] cc = mailItem.getRecipients(RecipientType.CC);
		String subject = mailItem.getSubject();
		if (subject == null) {
			subject = "";
		}
			MailAddressEntry entryFrom = null;
			// Only the first sender is shown. A missing or empty personal name is replaced by one
			// derived from the address by AddressParser.
			if (senders.length > 0) {
				entryFrom = new MailAddressEntry();
				entryFrom.name = senders[0].getPersonal();
				entryFrom.address = senders[0].getAddress();
				if(entryFrom.name == null || "".equals(entryFrom.name)) {
					String tempAddr = AddressParser.getNameFromAddress(entryFrom.address);
					entryFrom.name = tempAddr;
				}
			}
			// Subject and sent date are written together with the sender, so they are set only on
			// the first call. A null subject shows as empty.
			if (!fromLoaded) {
				if (entryFrom != null) {
					fromLayout.addItem(entryFrom, true);
				}
				fromLoaded = true;
				subjectView.setText(subject);
				dateView.setText(DateFormatter.formatFullDate(mailItem.getSentDate().getTime()));
			}
			
			if(!toLoaded) {
				// toLoaded is only set when recipients were present, so a later call that brings
				// recipients still adds them. The same holds for cc below.
				if(to != null && to.length > 0){
					for(int i=0; i<to.length; i++) {
						MailAddressEntry entryTo;
						entryTo = new MailAddressEntry();
						entryTo.name = to[i].getPersonal();
						entryTo.address = to[i].getAddress();
						if(entryTo.name == null || "".equals(entryTo.name)) {
							String tempAddr = AddressParser.getNameFromAddress(entryTo.address);
							entryTo.name = tempAddr;
						}
						toLayout.addItem(entryTo, false);
					}
					toLoaded = true;
					// The refresh is posted to the header container's message queue, so it runs
					// after the current work on the UI thread. It gets true for the To group and
					// false for the Cc group.
					headerContainer.post(new RefreshRunnable(this, true));
				}
			}
			
			if(!ccLoaded) {
				if(cc != null && cc.length > 0){
					// The Cc row is made visible only when there is at least one Cc recipient.
					ccContainer.setVisibility(View.VISIBLE);
					for(int i=0; i<cc.length; i++) {
						MailAddressEntry entryCc;
						entryCc = new MailAddressEntry();
						entryCc.name = cc[i].getPersonal();
						entryCc.address = cc[i].getAddress();
						if(entryCc.name == null || "".equals(entryCc.name)) {
							String tempAddr = AddressParser.getNameFromAddress(entryCc.address);
							entryCc.name = tempAddr;
						}
						ccLayout.addItem(entryCc, false);
					}
					ccLoaded = true;
					headerContainer.post(new RefreshRunnable(this, false));
				}
			}
		
		} catch (Exception e) {
            TmLog.error("ThinkMail", "setHeaders - error", e);
        }
	}
	
	public void collectAttachments(Part part, int serialNumber, MailItem message, Account account, 
			AccountController controller, ControllerListener contact, List<SubscribeMail> infos) {
        // Multipart bodies are walked depth-first, adding each sub-part in order. serialNumber
        // grows by one per nesting level.
        if (part.getBody() instanceof MimeMultipart) {
            // Recurse for attachments with multiple parts
            MimeMultipart multPartContainer = (MimeMultipart)part.getBody();
            for (int i = 0; i < multPartContainer.getBodyPartCount(); i++) {
                Part bodyPart = multPartContainer.getBodyPart(i);
                collectAttachments(bodyPart, serialNumber + 1, message, account, controller, contact, infos);
            }
        } else if (part instanceof LocalBodyPart) {
        	// A part counts as embedded when its disposition starts with "inline" or it has a
        	// content id other than NIL (compared ignoring case). Embedded parts are skipped and
        	// only mark inlineFound.
        	if ((part.getDisposition() != null && part.getDisposition().startsWith("inline")) ||
                    (part.getContentId() != null && !part.getContentId().equalsIgnoreCase("NIL"))) {
                    // An embedded part -- drop it
                    inlineFound = true;
                } else {
                	attachmentInfo = new SubscribeMail();
                	attachmentInfo.messageInfo = (LocalBodyPart)part;          	
                	// unencodedName holds the decoded Content-Type header and encodedSize the
                	// decoded Content-Disposition header. Both are searched below for name,
                	// filename and size parameters.
                	String unencodedName = CharsetConverter.decodeHeader(part.getContentType());
                	String encodedSize = CharsetConverter.decodeHeader(part.getDisposition());
                    // The name comes from Content-Type's name, else from Content-Disposition's
                    // filename, else it is made up as "noname", with "." plus the content type's
                    // extension when one is found.
                    String name = CharsetConverter.getHeaderParameter(unencodedName, "name");
                    if (name == null) {
                        name = CharsetConverter.getHeaderParameter(encodedSize, "filename");
                    }
                    // If we couldn't parse it out, we need to make one up
                    if (name == null) {
                        String extension = CharsetConverter.getExtension(unencodedName);
                        name = "noname" + ((extension != null) ? "." + extension : "");
                    }
                    attachmentInfo.ccAddress = name;
                    
                    long size = 0;
                    // The size comes from the disposition's size parameter. A missing or
                    // non-numeric value gives 0; "2048" gives 2048.
                    String enCodedStr = CharsetConverter.getHeaderParameter(encodedSize, "size");
                    if (enCodedStr != null) {
                        try {
                            size = Long.parseLong(enCodedStr);
                        } catch (NumberFormatException e) {
                            size = 0;
                        }
                    }                   
                       
                    String messageId = part.getMessageId();
                    // ccAddress keeps the name as parsed, while toAddress gets the name after
                    // resolveFileName has combined it with the part's message id.
                    name = CharsetConverter.resolveFileName(messageId, name);
                    attachmentInfo.toAddress = name;
                    attachmentInfo.startTime = size;
                    attachmentInfo.account = account;
                    attachmentInfo.sendInfo = message;
                    attachmentInfo.folder = controller;
                    attachmentInfo.contact = contact;
                    infos.add(attachmentInfo);
                }
        }
    }

	public void showTextMessage(String text) {
		// Wraps the text in a centred grey div; loadEmailBody then wraps that again in the full
		// page with the viewport and styles.
		loadEmailBody(new StringBuilder()
        .append("<html><body><div style=\"text-align:center; color: grey;\">")
        .append(text)
        .append("</div></body></html>").toString());
	}
	
	/**
	 * Replaces WebView's private mZoomButtonsController field, through reflection, with a
	 * controller whose zoom controls are hidden. If the field does not exist or cannot be set, the
	 * stack trace is printed and the WebView keeps its own controls.
	 */
	public void setZoomControlGone(View view) {

	        Class classType;
	        Field field;
	        try {
	              classType = WebView.class;
	              field = classType.getDeclaredField("mZoomButtonsController");
	              field.setAccessible(true);
	              ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
	              mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
	              try {
	                    field.set(view, mZoomButtonsController);
	              } catch (IllegalArgumentException e) {
	                    e.printStackTrace();
	              } catch (IllegalAccessException e) {
	                    e.printStackTrace();
	              }
	        } catch (SecurityException e) {
	              e.printStackTrace();
	        } catch (NoSuchFieldException e) {
	              e.printStackTrace();
	        }
	  }
}
