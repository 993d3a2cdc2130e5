/*
 * Shows a single mail. onActivityCreated looks up the views, wires the listeners and then calls
 * loadMessage, which asks AccountController to load the referenced message and passes
 * controllerListener to receive the results. populateHeaders and displayMessageBody fill the
 * sender, recipient and cc bubbles, subject, date, attachment list and web view. Their loaded
 * flags stop repeat calls from adding the same items twice. Button taps go through onClick to
 * reply, forward, flag, read-state and popup actions, or to the host activity through its
 * ReadMailState callback. Moves return through onActivityResult, and deletes go through
 * fetchMessages.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.fragment.BaseFragment;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ReadMailRelativeLayout;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import cn.evledex.subscribe.plugin.mail.format.DateFormatter;
import cn.evledex.subscribe.plugin.mail.ui.MailAttachListLinearLayout;
import cn.evledex.subscribe.view.TopBar;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.MessageReference;
import com.evledex.thinkmail.lib.Theme;
import com.evledex.thinkmail.lib.commonutil.ExceptionHandler;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.crypto.KeyValueHolder;
import com.evledex.thinkmail.lib.html.HtmlHelper;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.MimeMultipart;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.RecipientType;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.body.MimeBodyPart;
import com.evledex.thinkmail.lib.mail.message.MessageInfo;
import com.evledex.thinkmail.lib.mail.store.MailMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * The class is responsible for handling the detail view to read mails.
 * In this class, lots of bubble view and webview are used to show the 
 * content of a mail, include subject, from, to, cc and attachment list.
 * 
 * Activities that display a message must implement the {@link ReadMailState}
 * interface.
 */
public class TKReadMailMessageFragment extends BaseFragment implements
		OnClickListener {

	//web view to show content of mail
	public WebView webView;
	public ProgressBar loadingBar;
	//To load mail, must have messageReference
	private MessageReference messageReference;
	/**
	 * Set in loadMessage, so every action that uses it depends on loadMessage having run first.
	 */
	AccountController controller;
	//the info to show in mail
	public MailItem message;
	//the activity to attach fragment
	private ReadMailState callback;
	/**
	 * These flags make header and attachment filling happen once per fragment, even when the
	 * header and body methods run several times.
	 */
	public boolean attachmentsLoaded = false;
	public boolean headersLoaded = false;
	public boolean toLoaded = false;
	public boolean ccLoaded = false;
	public int loadState = 0;
	private Account account;
	private boolean hasInlineParts = false;
	private SubscribeMail currentAttachment;
	private TopBar topBar;
	private RelativeLayout popupContainer;
	private TextView senderName;
	public ReadMailRelativeLayout summaryLayout, toLayout, ccLayout;
	private ImageView replyButton, composeButton, flagButton, moreButton, badgeIcon,
			readToggleButton;
	/**
	 * Package-private so PopupItemClickListener can dismiss it and clear it after an item is
	 * picked.
	 */
	PopupWindow popupWindow;
	private ListView popupList;
	private LinearLayout popupAnchor, badgeContainer;
	public LinearLayout detailsLayout, ccContainer, attachmentContainer;
	private TextView attachmentCount;
	public TextView dateView, detailsToggleText;
	public TextView subjectView;
	LinearLayout collapsedHeader;
    LinearLayout expandedHeader;
    public MailAttachListLinearLayout attachmentList;
    public ProgressDialog progressDialog;
    MessageHandler messageObserver = new MessageHandler(this);
    public ScrollView scrollView;
    /**
     * Set by PopupItemClickListener just before it deletes the message.
     */
    List<MailItem> pendingMessages;
    /**
     * Handed to the attachment list so download progress and errors reach the progress dialog.
     */
    public Handler handler = new ProgressHandler(this);

    /**
     * The one listener passed to every controller load and delete call made by this fragment.
     */
    ReadMailCallback controllerListener = new ReadMailCallback(this);
    
    
    /**
     * Get an newInstance of the class, which designed for the fragment's dynamic loading.
     * 
     * @param messageReference reference of the mail to show
     * @return a new object of the class
     */
    
    public static TKReadMailMessageFragment newInstance(
			MessageReference messageReference) {

		// The reference is stored under "reference", the key loadMessage reads back, so fragments
		// built without this method have no message to load.
		TKReadMailMessageFragment fragment = new TKReadMailMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("reference", messageReference);
		fragment.setArguments(bundle);
		return fragment;

	}
    /**
     * Get reference of the mail from the bundle and handle it later
     * 
     */
	private void loadMessage() {
		// Needs the arguments from newInstance; with no arguments getArguments() returns null and
		// this line throws.
		messageReference = getArguments().getParcelable("reference");

		controller = AccountController.getInstance(AppConfig.app.getContext());
		// The account is looked up from the reference's UUID and kept for later flag, delete and
		// download calls.
		account = AccountRepository.getInstance(getActivity()).getAccount(
				messageReference.accountUuid);
		controller.loadMessageForView(account, messageReference.folderName,
				messageReference.uid, controllerListener);
	}
	
	
	/**
	 * Removes the given messages; local-only messages in the account's
	 * drafts folder are handled through the folder instead.
	 */

	void fetchMessages(List<MailItem> messages) {

		// Deletes the given messages. In the account's drafts folder, if any message has a UID
		// starting with "THINKMAILLOCAL:", the controller deletes local messages for the whole
		// folder and returns. In every other case, including an exception during this check, it
		// falls through to deleteMessages.
		String controllerName = message.getFolder().getName();
		try {
			if (controllerName.equals(account.getDraftsFolderName())) {
				boolean isDrafts = false;
				for (int i = 0, count = messages.size(); i < count; i++) {
					if (messages.get(i).getUid().startsWith("THINKMAILLOCAL:")) {
						isDrafts = true;
						break;
					}
				}
				if (isDrafts == true) {
					controller.deleteLocalMessages(account, controllerName,
							controllerListener, null);
					return;
				}
			}

		} catch (Exception e) {

			ExceptionHandler.handleException(e);

		}
		controller.deleteMessages(messages, controllerListener);
	}

	private void moveOrCopyMessages(List<MailItem> messages,
			String destination, TransferType operation) {

		// Messages are grouped by the name of their source folder, so the controller gets one call
		// per folder.
		Map<String, List<MailItem>> accountToMessagesMap = new HashMap<String, List<MailItem>>();
		for (MailItem message : messages) {

			if (((operation == TransferType.MOVE) && !controller
					.isMoveCapable(message))
					|| ((operation == TransferType.COPY) && !controller
							.isCopyCapable(message))) {

				// One message that cannot take the operation ends the method before any controller
				// call, so none of the messages are transferred.
				return;
			}

			String currentFolderName = message.getFolder().getName();
			if (currentFolderName.equals(destination)) {
				// Messages already in the destination folder are left out. If all of them are, no
				// call is made.
				continue;
			}

			List<MailItem> msgList = accountToMessagesMap
					.get(currentFolderName);
			if (msgList == null) {
				msgList = new ArrayList<MailItem>();
				accountToMessagesMap.put(currentFolderName, msgList);
			}
			msgList.add(message);
		}

		Set<String> sourceFolderSet = accountToMessagesMap.keySet();
		for (String currentFolderName : sourceFolderSet) {

			List<MailItem> msgList = accountToMessagesMap
					.get(currentFolderName);
			// Each group's account comes from its first message's folder, which assumes all
			// messages in one folder share an account.
			Account srcAccount = msgList.get(0).getFolder().getAccount();
			if (operation == TransferType.MOVE) {

				controller.moveMessages(srcAccount, currentFolderName, msgList,
						destination, null);
			} else {

				controller.copyMessages(srcAccount, currentFolderName, msgList,
						destination, null);
			}

		}
	}

	private void setMessagesSeen(boolean seen, List<MailItem> messages) {

		// All messages are flagged under the fragment's own account and the open message's folder
		// name, whatever folders the given messages are in.
		controller.setFlag(account, message.getFolder().getName(),
				messages.toArray(new MailItem[messages.size()]),
				Flag.SEEN, seen);
	}

	private void loadBody(String content) {

		// Builds a full HTML page around the content. The dark theme adds CSS that forces a black
		// background, light text and its own link colours.
		String s = "";
		if (AppConfig.getTheme() == Theme.DARK) {
			s = s
					+ "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
					+ "<style type=\"text/css\">* { background: black ! important; color: #F3F3F3 !important }"
					+ ":link, :link * { color: #CCFF33 !important }"
					+ ":visited, :visited * { color: #551A8B !important }"
					+ "</style> ";
		} else {
			s = s
					+ "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>";
		}

		s = s + HtmlHelper.getStyleHeader();
		s = s
				+ "<script type=\"text/javascript\">"
				+ "    function setBodyPadding(pardingbottom)    {"
				+ "\t  document.getElementById('body1').style.paddingBottom =pardingbottom; }"
				+ "function switchMenu() {  var el = document.getElementById('thinkmail_quote_0'); if(!el) return; "
				+ " if(el.style.display != \"block\") {      el.style.display = \"block\";}"
				+ "   else {     el.style.display = \"none\";}}</script>";
		s = s + "</head><body><div class=\"body1\" id=\"body1\">" + content
				+ "" + "<div></body></html>";

		webView.loadDataWithBaseURL("http://", s, "text/html", "utf-8", null);
	}

	final boolean ensureFullyDownloaded() {

		// Returns true at once when the full-download flag is set. Otherwise it starts a remote
		// load whose results arrive at controllerListener, and returns false.
		if (message.isSet(Flag.X_DOWNLOADED_FULL)) {

			return true;
		} else {

			controller.loadMessageRemote(account, messageReference.folderName,
					messageReference.uid, controllerListener);
			return false;
		}

	}

	public void showActionPopup(int horizontalOffset, int virtialOffset,
			View anchor, int type) {
		// Does nothing until a message has loaded.
		if (message == null) {
			return;
		}

		popupContainer = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.tk_action_popup_listview, null);
		popupList = (ListView) popupContainer.findViewById(R.id.popup_action);

		String titles[];
		if (type == 0) {
			titles = new String[] { "回复", "回复全部" };
			// With exactly one recipient in the To layout there is nothing to choose, so the plain
			// reply starts at once and no popup is shown.
			int nums = toLayout.getItems().size();
			if (nums == 1) {
				TKComposeActivity.startReply(getActivity(),
						message.getFolder().getAccount(), message, false, null);
				return;
			}

		} else {
			titles = new String[] { "转移至", "删除" };
		}
		final SimpleStringAdapter simpleStringAdapter = new SimpleStringAdapter(
				this, getActivity(), titles, type);
		popupList.setAdapter(simpleStringAdapter);
		int w = 0;
		int h = 0;
		// Each row is measured off-screen. The first row sets h to its height plus 20. A later row
		// replaces it only if its height is greater than that stored value, which already includes
		// the 20. For example, rows of 40 and 48 give 60. The width w is set equal to h.
		for (int i = 0; i < simpleStringAdapter.getCount(); i++) {
			View view = simpleStringAdapter.getView(i, null, popupList);
			int widthSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.EXACTLY);
			view.measure(widthSpec, 0);
			if (view.getMeasuredHeight() > h) {
				h = view.getMeasuredHeight() + 20;
				w = h;
			}
		}
		popupWindow = new PopupWindow(popupContainer, w,
				LayoutParams.WRAP_CONTENT);

		// A background drawable is set together with outside-touchable and focusable, so a touch
		// outside the popup can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The x offset centres the popup under the tapped button, relative to popupAnchor. For
		// example, a button at left 100 with width 80 and w 60 gives 100 + (80 - 60) / 2 = 110.
		popupWindow.showAsDropDown(popupAnchor, anchor.getLeft()
				+ (anchor.getWidth() - w) / 2, virtialOffset);
		popupList.setOnItemClickListener(new PopupItemClickListener(this));

	}
	
	
	/**
	 * show content
	 */

	public void displayMessageBody(Account account2,
			final MailMessage aMessage, final KeyValueHolder holder,
			final AccountController controller, final ControllerListener listener)
			throws MessagingException2 {

		// Text from the holder is preferred and is converted to HTML. The message's own text
		// content is used only when the holder or its value is null.
		String text = null;
		if (holder != null) {
			text = holder.getKeyValue();
			if (text != null) {
				text = HtmlHelper.convertToHtml(text);
			}
		}
		if (text == null) {
			text = aMessage.getTextContent();

		}

		if (aMessage.hasAttachments()) {
			// load and display attachments
			List<SubscribeMail> attachList = new ArrayList<SubscribeMail>();
			// Attachments are collected from the whole MIME tree, starting at the message itself
			// at level 0. The controller and listener are stored on each attachment for later
			// downloads.
			collectAttachments(aMessage, 0, aMessage, account2,
					controller, listener, attachList);
			if (attachList != null && attachList.size() > 0) {
				attachmentContainer.setVisibility(View.VISIBLE);
				// Container visibility and the count are updated on every call, but the list items
				// are set only once because of attachmentsLoaded.
				attachmentCount.setText("" + attachList.size());
				if (!attachmentsLoaded) {
					attachmentList.setAttachments(attachList, null, handler);
					attachmentsLoaded = true;
				}
			}
		}

		if (text != null) {
			loadBody(text);

		} else {
			// When no text could be found, a centred grey placeholder is shown instead of an empty
			// page.
			showPlaceholder("没有文本");
		}
	}
	
	
	/**
	 * Fill the headers view, include from, to, cc and subject
	 * @param message2 the mail to show
	 * @param account2 the account to show
	 * 
	 */

	public void populateHeaders(final MailItem message2, final Account account2) {

		try {
			if (message2.hasAttachments()) {
				(badgeIcon)
						.setVisibility(View.VISIBLE);
				badgeContainer.setVisibility(View.VISIBLE);

			}

			// The sender name label is updated on every call. The summary bubble, subject and date
			// are filled only on the first call, because of headersLoaded.
			final EmailAddress[] fromAddrs = message2.getFrom();
			EmailAddress[] toAddrs = message2
					.getRecipients(RecipientType.TO);
			EmailAddress[] ccAddrs = message2
					.getRecipients(RecipientType.CC);
			String subject = message2.getSubject();
			if (subject == null) {
				subject = "";
			}

			MailAddressEntry addressEntry = null;
			if (fromAddrs.length > 0) {
				addressEntry = new MailAddressEntry();
				addressEntry.name = fromAddrs[0].getPersonal();
				addressEntry.address = fromAddrs[0].getAddress();

				// An empty or missing display name is replaced by a name derived from the address.
				// The same rule is used for To and cc entries below.
				if (addressEntry.name == null || "".equals(addressEntry.name)) {
					addressEntry.name = AddressParser
							.getNameFromAddress(addressEntry.address);
				}

				senderName.setText(addressEntry.name);
			}

			if (!headersLoaded) {
				if (addressEntry != null) {
					summaryLayout.addItem(addressEntry, true);
				}
				headersLoaded = true;
				subjectView.setText(subject);
				dateView.setText(DateFormatter.formatFullDate(
						message2.getSentDate().getTime()));
			}

			if (!toLoaded && toAddrs != null && toAddrs.length > 0) {
				int size = toAddrs.length;

				for (int i = 0; i < size; i++) {
					MailAddressEntry toAddressEntry = new MailAddressEntry();
					toAddressEntry.name = toAddrs[i].getPersonal();
					toAddressEntry.address = toAddrs[i].getAddress();
					if (toAddressEntry.name == null
							|| "".equals(toAddressEntry.name)) {
						toAddressEntry.name = AddressParser
								.getNameFromAddress(toAddressEntry.address);
					}
					toLayout.addItem(toAddressEntry, false);
				}
				toLoaded = true;
				// The true flag to RefreshRunnable marks the refresh after the To bubbles. The cc
				// refresh below passes false.
				detailsLayout.post(new RefreshRunnable(this, true));
			}

			if (!ccLoaded && ccAddrs != null && ccAddrs.length > 0) {
				ccContainer.setVisibility(View.VISIBLE);
				int size = ccAddrs.length;

				for (int i = 0; i < size; i++) {
					MailAddressEntry ccAddressEntry = new MailAddressEntry();
					ccAddressEntry.name = ccAddrs[i].getPersonal();
					ccAddressEntry.address = ccAddrs[i].getAddress();
					if (ccAddressEntry.name == null
							|| "".equals(ccAddressEntry.name)) {
						ccAddressEntry.name = AddressParser
								.getNameFromAddress(ccAddressEntry.address);
					}
					ccLayout.addItem(ccAddressEntry, false);
				}
				ccLoaded = true;
				detailsLayout.post(new RefreshRunnable(this, false));
			}

			// The flag button is synced to the message's FLAGGED state on every call.
			flagButton.setSelected(message2.isSet(Flag.FLAGGED));

		} catch (Exception me) {
			// Any exception is logged, and the header steps after it are skipped for this call.
			TmLog.error("ThinkMail", "setHeaders - error",
					me);
		}
	}

	/**
	 * Walks the MIME tree depth first and adds a SubscribeMail to attachList for each qualifying
	 * leaf part. A leaf counts as inline, not as an attachment, if its disposition starts with
	 * "inline" or its MIME type is non-null and not "NIL". Only the remaining leaves become
	 * attachments. The cast to MessageInfo requires those parts to implement it.
	 */
	public void collectAttachments(Part part, int level,
			MailItem t_message, Account t_account,
			AccountController t_controller, ControllerListener t_listener,
			List<SubscribeMail> attachList) {
		if (part.getBody() instanceof MimeMultipart) {
			final MimeMultipart mp = (MimeMultipart) part.getBody();
			for (int i = 0; i < mp.getBodyPartCount(); i++) {
				// Recurse
				collectAttachments(mp.getBodyPart(i), level + 1,
						t_message, t_account, t_controller,
						t_listener, attachList);
			}
		} else if (part instanceof MimeBodyPart) {

			if (part.getDisposition() != null
					&& part.getDisposition()
							.startsWith("inline")) {

				hasInlineParts = true;

			}
			else if (part.getMimeType() != null
					&& !part.getMimeType().equalsIgnoreCase("NIL")) {

				hasInlineParts = true;

			} else {

				currentAttachment = new SubscribeMail();
				currentAttachment.messageInfo = ((MessageInfo) part);
				String contentType = CharsetConverter.decodeHeader(part
						.getContentType());

				String contentDisposition = CharsetConverter.decodeHeader(
						part.getDisposition());

				// The file name comes from the content type's "name" parameter, then from the
				// disposition's "filename" parameter. Otherwise it is "noname" plus an extension
				// from the MIME type, for example "noname.pdf", or plain "noname" when no
				// extension is known.
				String filename = CharsetConverter.getHeaderParameter(contentType, "name");
				if (filename == null) {
					filename = CharsetConverter.getHeaderParameter(contentDisposition,
							"filename");
				}
				if (filename == null) {
					// No filename provided for the attachment, use the mime
					// type as the filename.
					String extension = CharsetConverter.getExtensionByMimeType(contentType);
					filename = "noname" + ((extension != null) ? "." + extension : "");
				}
				currentAttachment.ccAddress = filename;
				long size = 0;
				// The size comes from the disposition's "size" parameter. It stays 0 when that
				// parameter is missing or is not a valid long.
				String sizeParam = CharsetConverter.getHeaderParameter(contentDisposition,
						"size");
				if (sizeParam != null) {
					try {
						size = Long.parseLong(sizeParam);
					} catch (NumberFormatException e) {
						size = 0;
					}
				}

				// The key is built from the part's message ID and the chosen file name.
				currentAttachment.toAddress = CharsetConverter.buildAttachmentKey(
						part.getMessageId(), filename);
				currentAttachment.startTime = size;
				currentAttachment.account = t_account;
				currentAttachment.sendInfo = t_message;
				currentAttachment.folder = t_controller;
				currentAttachment.contact = t_listener;

				attachList.add(currentAttachment);
			}
		}
	}

	public void showPlaceholder(String body) {
		// The text is wrapped in a centred grey div, and loadBody then wraps that in its own page.
		loadBody("<html><body><div style=\"text-align:center; color: grey;\">"
				+ body + "</div></body></html>");
	}

        public void moveMessages(List<MailItem> messages,
			String folder) {

		// Moves go through the shared move/copy path, so grouping, capability checks and
		// destination skipping apply.
		moveOrCopyMessages(messages, folder, TransferType.MOVE);
	}

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initial the views
		scrollView = (ScrollView) getActivity().findViewById(R.id.scroillview);
		summaryLayout = (ReadMailRelativeLayout) getActivity().findViewById(
				R.id.summary_table);
		toLayout = (ReadMailRelativeLayout) getActivity().findViewById(
				R.id.to_layout);
		ccLayout = (ReadMailRelativeLayout) getActivity().findViewById(
				R.id.cc_layout);
		detailsToggleText = (TextView) getActivity().findViewById(
				R.id.toggle_details);
		detailsLayout = (LinearLayout) getActivity().findViewById(
				R.id.header_details);
		ccContainer = (LinearLayout) getActivity().findViewById(
				R.id.cc_container);
		attachmentContainer = (LinearLayout) getActivity().findViewById(
				R.id.attachments_container);
		subjectView = (TextView) getActivity().findViewById(
				R.id.subject);
		dateView = (TextView) getActivity().findViewById(
				R.id.time);
		attachmentList = (MailAttachListLinearLayout) getActivity()
				.findViewById(R.id.tmail_attachments_file_attachment_view);

		collapsedHeader = (LinearLayout) getActivity().findViewById(
				R.id.header_collapsed);
		expandedHeader = (LinearLayout) getActivity()
				.findViewById(R.id.header);
		badgeIcon = (ImageView) getActivity()
				.findViewById(R.id.badge);
		senderName = (TextView) getActivity().findViewById(
				R.id.sender_name);
		badgeContainer = (LinearLayout) getActivity()
				.findViewById(R.id.f_badge);
		attachmentCount = (TextView) getActivity().findViewById(
				R.id.attachments_count);
		topBar = (TopBar) getActivity().findViewById(R.id.top_bar);
		topBar.setLeftImgOnClickListener(this);
		topBar.setRightImgOnClickListener(this);
		topBar.setRightImgSecondOnClickListener(this);
		replyButton = (ImageView) getActivity().findViewById(
				R.id.btn_reply);
		replyButton.setOnClickListener(this);
		composeButton = (ImageView) getActivity().findViewById(
				R.id.btn_forward);
		composeButton.setOnClickListener(this);
		flagButton = (ImageView) getActivity()
				.findViewById(R.id.btn_flag);
		flagButton.setOnClickListener(this);
		readToggleButton = (ImageView) getActivity().findViewById(
				R.id.btn_read_toggle);
		readToggleButton.setOnClickListener(this);
		moreButton = (ImageView) getActivity().findViewById(
				R.id.btn_more);
		moreButton.setOnClickListener(this);

		popupAnchor = (LinearLayout) getActivity().findViewById(
				R.id.pop_anchor);

		webView = (WebView) getActivity().findViewById(R.id.tmail_web_view);

		// add touch listener to scroll view
		scrollView.setOnTouchListener(new WebViewTouchListener(this));

		webView.setVerticalScrollBarEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new LinkWebViewClient(this));
		WebSettings webSetting = webView.getSettings();
		// JavaScript is turned off for the mail content web view.
		webSetting.setJavaScriptEnabled(false);
		webSetting.setDefaultTextEncodingName("utf-8");
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		loadingBar = (ProgressBar) getActivity().findViewById(
				R.id.loading_bar);

		detailsToggleText.setOnClickListener(new DetailsToggleListener(this));

		// Loading starts only after all views and listeners are set, so results arriving later
		// have views to fill.
		loadMessage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled, for any request code. The folder chosen in
		// TKMoveToFolderActivity comes back in the "move" extra.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String targetFolder = null;
			if (data != null) {
				targetFolder = data.getExtras().getString("move");
			}
			if (targetFolder != null) {
				// After the move, the host activity is told through its ReadMailState callback.
				moveMessages(Collections.singletonList(message),
						targetFolder);
				(callback).isLoading();
			}

			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {

			// A host that does not implement ReadMailState only gets a printed stack trace, and
			// callback stays null.
			callback = (ReadMailState) activity;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_rightImg:

			(callback).isReadyToLoad();
			break;
		case R.id.topbar_rightImgSecond:

			(callback).isAdded();
			break;

		case R.id.btn_reply:

			showActionPopup(0, 5, v, 0);

			break;
		case R.id.btn_forward:
			if (message == null) {
				break;
			}
			TKComposeActivity.startForward(getActivity(), message
					.getFolder().getAccount(), message, null);
			break;

		case R.id.btn_read_toggle:
			if (message == null) {
				break;
			}
			// Seen messages are marked unseen and unseen ones seen, and the button's selected
			// state shows the new state.
			if (message.isSet(Flag.SEEN)) {

				setMessagesSeen(false, Collections.singletonList(message));
				readToggleButton.setSelected(true);
			} else {
				setMessagesSeen(true, Collections.singletonList(message));
				readToggleButton.setSelected(false);
			}
			break;
		case R.id.btn_more:

			// *****弹出选项*********//
			showActionPopup(0, 5, v, 1);
			break;
		case R.id.btn_flag:
			if (message != null) {

				// The button flips at once for feedback. The stored flag becomes the opposite of
				// the message's current FLAGGED state.
				if (flagButton.isSelected()) {

					flagButton.setSelected(false);
				} else {
					flagButton.setSelected(true);
				}

				boolean tmpnewState = !message
						.isSet(Flag.FLAGGED);
				controller
						.setFlag(account, message.getFolder().getName(),
								new MailItem[] { message },
								Flag.FLAGGED, tmpnewState);
			}
			break;
		case R.id.topbar_leftImg:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the layout is not attached here.
		return inflater.inflate(R.layout.tk_message_fragment_headers, null);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// A dialog left open when the fragment is destroyed is dismissed and released.
		if (progressDialog != null) {

			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void update(Observable observable, Object data) {

	}

}
