/*
 * Mail compose screen that builds a new message, reply, reply-all, forward or draft edit, then
 * starts SendMailTask to send it or SaveDraftTask to save it. initParameter reads the launching
 * intent to pick the account, the default identity and a ComposeAction. For reply, forward and
 * draft it registers controllerObserver and asks AccountController to load the source message, and
 * loadForAction later fills the subject, recipients, quote and attachments from that message.
 * Recipients live in three ComposeRelativeLayout chip lists, attachments in the parallel
 * attachmentItems and attachmentFiles lists, and the quoted original in quoteBuilder, which
 * bodyWebView displays. buildMessage turns these fields into a MimeMessage; for a naked body it
 * also writes an identity header that loadDraft decodes to split the user's text from the quote.
 * updateBodyFormat must have run before buildMessage, because encodeIdentity dereferences
 * messageFormat.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ComposeRelativeLayout;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import cn.evledex.subscribe.plugin.mail.format.AttachIconUtils;
import cn.evledex.subscribe.plugin.mail.format.QuoteBuffer;
import cn.evledex.subscribe.plugin.mail.format.QuotePosition;
import cn.evledex.subscribe.plugin.mail.listener.EditorFocusListener;
import cn.evledex.subscribe.plugin.mail.listener.EditorKeyListener;
import cn.evledex.subscribe.plugin.mail.listener.EditorTextWatcher;
import cn.evledex.subscribe.plugin.mail.listener.LayoutClickListener;
import cn.evledex.subscribe.plugin.mail.listener.MailEditorSetup;
import cn.evledex.subscribe.plugin.mail.ui.ContactSuggestionAdapter;
import cn.evledex.subscribe.plugin.mail.ui.MailEditor;
import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.view.ListDialog;
import cn.evledex.subscribe.view.TopBar;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.Attachment;
import com.evledex.thinkmail.lib.HtmlPatterns;
import com.evledex.thinkmail.lib.Identity;
import com.evledex.thinkmail.lib.MessageFormat;
import com.evledex.thinkmail.lib.MessageReference;
import com.evledex.thinkmail.lib.QuoteStyle;
import com.evledex.thinkmail.lib.Theme;
import com.evledex.thinkmail.lib.commonutil.DateFormatUtils;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.crypto.CryptoProvider;
import com.evledex.thinkmail.lib.mail.Body;
import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.Multipart;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.RecipientType;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.body.MimeBodyPart;
import com.evledex.thinkmail.lib.mail.mime.MimeMessage;
import com.evledex.thinkmail.lib.mail.body.MultipartBody;
import com.evledex.thinkmail.lib.mail.body.TextBody;
import com.evledex.thinkmail.lib.mail.store.AttachmentBody;
import com.evledex.thinkmail.lib.util.AddressUtils;
import com.evledex.thinkmail.lib.util.HtmlUtils;
import com.evledex.thinkmail.lib.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity behind the compose screen. Its onClick serves the top bar buttons, the three
 * add-contact icons and both discard dialog buttons, and update receives attachment upload results
 * packed in an android Message.
 */
public class TKComposeActivity extends BaseActivity {

    /**
     * To, Cc and Bcc chip lists. getRecipientAddresses comma-joins each list's addresses and
     * parses the result, so any entry added to these layouts is sent.
     */
    private ComposeRelativeLayout toLayout;
    public ComposeRelativeLayout ccLayout;
    public ComposeRelativeLayout bccLayout;
    /**
     * Both rows are revealed, and showCcBccButton hidden, whenever loadReply or loadDraft adds Cc
     * or Bcc entries from a source message.
     */
    public LinearLayout ccRow;
    public LinearLayout bccRow;
    public LinearLayout attachButton;
    public LinearLayout showCcBccButton;
    public TextView attachmentCountView;
    /**
     * The three autocomplete editors share one ContactSuggestionAdapter, and initView binds each
     * one to its chip layout.
     */
    public MailEditor toEditor;
    public MailEditor ccEditor;
    public MailEditor bccEditor;
    public EditText subjectEdit;
    public EditText bodyEdit;
    public String composeText;
    private ImageView optionsButton;
    private LinkedList<View> pendingViews = new LinkedList<View>();
    /**
     * Only initView compares this value: 7 makes the attach button unclickable, and 3 or 4 move
     * focus to the start of the body.
     */
    public int composeMode = 1;
    /**
     * addAttachmentItem appends to attachmentItems and attachmentFiles together: a SubscribeMail
     * for the UI and upload state, and an Attachment for MIME building. pendingAttachments holds
     * upload results that arrived before their row view existed.
     */
    public List<SubscribeMail> attachmentItems = new ArrayList<SubscribeMail>();
    public List<Attachment> attachmentFiles = new ArrayList<Attachment>();
    public List<SubscribeMail> pendingAttachments = new ArrayList<SubscribeMail>();
    /**
     * Opened in initView, closed in onDestroy, and passed to the contact suggestion adapter.
     */
    private MailDataManager contactManager;
    private WebView bodyWebView;
    public Dialog sendDialog;
    public Dialog discardDialog;
    /**
     * Plain-text signature: CRLF, the "-- " delimiter, CRLF and everything after it. DOTALL lets
     * the trailing .* span several lines.
     */
    private static final Pattern SIGNATURE_PATTERN = Pattern.compile(
            "\r\n-- \r\n.*", Pattern.DOTALL);
    /**
     * Footer start in HTML or text: a <br>, a <br /> or a newline, followed by "-- <br>".
     * prepareQuoteBody uses it to cut the original's signature from a reply quote.
     */
    private static final Pattern FOOTER_PATTERN = Pattern.compile(
            "(<br( /)?>|\r?\n)-- <br( /)?>", Pattern.CASE_INSENSITIVE);
    /**
     * Blockquote open and close positions let prepareQuoteBody look for footers only outside
     * quoted sections.
     */
    private static final Pattern BLOCKQUOTE_OPEN_PATTERN = Pattern.compile(
            "<blockquote", Pattern.CASE_INSENSITIVE);
    private static final Pattern BLOCKQUOTE_CLOSE_PATTERN = Pattern.compile(
            "</blockquote>", Pattern.CASE_INSENSITIVE);
    /**
     * Strips a leading "AW" followed by a colon or whitespace, in any case, before loadReply tests
     * for an existing "Re:".
     */
    private static final Pattern REPLY_PREFIX_PATTERN = Pattern.compile(
            "^AW[:\\s]\\s*", Pattern.CASE_INSENSITIVE);
    /**
     * Overwritten in initParameter from the "originmsgid" extra, so it becomes null when that
     * extra is absent.
     */
    protected String originMessageId = "";
    private Identity identity;
    /**
     * Set once in initParameter from the intent action. It selects the loader in loadForAction,
     * gates signature stripping, and makes AUTO format pick TEXT for new mail.
     */
    private ComposeAction action;
    public Account mailAccount;
    /**
     * Read in prepareQuoteBody for format detection and for the quote header, but never assigned
     * in this class. It must already hold the source message when loadReply or loadForward runs.
     */
    MailItem sourceMessage;
    /**
     * SHOW includes the quote in built bodies and shows it in bodyWebView when the body is HTML.
     * HIDE and NONE keep it out of view. encodeIdentity saves the mode in drafts and loadDraft
     * restores it.
     */
    private VisibilityState quotedTextMode = VisibilityState.NONE;
    /**
     * Holds the full quoted HTML plus before and after cursors. buildBodyPart places the user's
     * escaped text into it, and encodeIdentity saves its after cursor as FOOTER_OFFSET.
     */
    private QuoteBuffer quoteBuilder;
    /**
     * buildMessage copies these into the In-Reply-To and References headers, each only when
     * non-null.
     */
    private String inReplyTo;
    private String references;
    /**
     * Points at the source message. initParameter reads its account, folder and uid to load that
     * message, and tags it ANSWERED or FORWARDED.
     */
    MessageReference messageReference;
    /**
     * Format used to build the outgoing message. Only updateBodyFormat assigns it, through
     * setBodyFormat, so it stays null until updateBodyFormat first runs.
     */
    private BodyType messageFormat;
    /**
     * Stays -1 until loadDraft asks AccountController for the draft's id.
     */
    long draftUid = -1L;
    /** 网页版写信的写信id，附件重传和删除时带给服务器；没有时为null */
    String draftName;
    /**
     * Registered with AccountController in initParameter whenever a source message has to be
     * loaded.
     */
    private ComposeMailListener controllerObserver = new ComposeMailListener(this);
    /**
     * Set when a draft carries no usable MESSAGE_FORMAT. prepareQuoteBody then forces TEXT, and so
     * does updateBodyFormat while the quote is shown.
     */
    private boolean formatUnknown = false;
    /**
     * True once a non-default identity is chosen. encodeIdentity then stores NAME and EMAIL, so
     * reopening the draft restores that identity.
     */
    private boolean identityOverridden = false;
    /**
     * Format of the loaded quote or draft body, kept apart from messageFormat. It decides whether
     * bodyWebView is visible and feeds the AUTO branch of updateBodyFormat.
     */
    private BodyType bodyFormat;
    /**
     * HEADER always puts the user's text above the quote in buildBodyPart. loadForward sets
     * HEADER, and loadDraft restores the style saved in the draft.
     */
    private QuoteStyle quoteStyle;
    /**
     * loadForAction sets this in its finally block. Later calls then skip action detection and
     * source loading in initParameter, and attachment reloading in loadForward and loadDraft.
     */
    private boolean loaded = false;
    private boolean loading = false;
    private boolean signatureAtTop = false;
    /**
     * Text from the "messageBody" extra. When non-null, prepareQuoteBody quotes it instead of
     * reading the source message's body.
     */
    private String initialBody;
    LinearLayout attachmentContainer;
    /**
     * Running byte total of the attached files. onActivityResult checks it against 20971520 bytes,
     * which is 20 × 1024 × 1024, the 20M limit its toast names.
     */
    public long attachmentTotalSize;
    public String attachmentUrl;
    boolean pendingSend = false;
    Html.ImageGetter inlineImageGetter = new ThumbnailImageGetter(this);
    /**
     * update uses this getter to resolve the <img> it inserts into the body after an image upload
     * succeeds.
     */
    Html.ImageGetter attachmentImageGetter = new InlineImageGetter(this);
    /**
     * Fixed camera output file. Case 2 of onActivityResult copies it to a timestamped name before
     * attaching it.
     */
    static final String CAMERA_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/cameratemp.jpg";
    private TopBar topBar;
    
    /**
     * Turns the original's HTML into a QuoteBuffer through parseQuoteHtml, then surrounds the
     * quoted region with a div and a styled blockquote. The div opens with the localized "wrote"
     * line, filled with the sender's address and the sent date.
     */
    private QuoteBuffer wrapQuote(MailItem sender, String quote, QuoteStyle style) {  
    	QuoteBuffer quoteList = parseQuoteHtml(quote);
    	StringBuilder header = new StringBuilder(512);  
    	// 拼字符串
    	String format = getString(R.string.replywrote).replaceAll("\n$", "");
    	String address = EmailAddress.toAddressString(sender.getFrom());
    	String dateString = DateFormatUtils.formatDate(sender.getSentDate());
    	format = String.format(format, address,dateString);  
	    // The filled header is HTML-escaped because sender names and addresses can contain < or &.
	    // The blockquote is left open here.
	    header.append("<div class=\"thinkmail_quote\">").append(HtmlUtils.escapeHtml(format)).append("<blockquote class=\"thinkmail_quote\" style=\"margin: 0pt 0pt 0pt 0.8ex; border-left: 1px solid rgb(204, 204, 204); padding-left: 1ex;\">\n");   
    	
    	// Opening markup goes in at the before cursor and the closing tags at the after cursor,
    	// the two positions parseQuoteHtml recorded, so div and blockquote enclose the original
    	// content.
    	quoteList.insertBeforeCursor(header.toString());  
    	quoteList.insertAfterCursor("</blockquote></div>");  
    	return quoteList;  
    }
    
    /**
     * Builds the body in the given format and records where the user's own text sits inside it, as
     * an offset and a length, so a saved draft can be split again. HTML with an included quote
     * places the escaped text into quoteBuilder before or after the quote; HTML without a quote is
     * only escaped. The text branch adds only separator newlines around the user's text.
     */
    private TextBody buildBodyPart(boolean nakedBody,BodyType format) {
    	int composedOffset = 0;
    	int composedLength;
    	// nakedBody includes the quote even when it is hidden, so builds that carry the identity
    	// header still contain it.
    	boolean includeQuotedText = (quotedTextMode.equals(VisibilityState.SHOW) || nakedBody);
    	boolean isQuotedTextAtTop;
    	// HEADER style always puts the reply above the quote. Other styles follow the account's
    	// reply-after-quote setting.
    	if (quoteStyle == QuoteStyle.HEADER) {
    		isQuotedTextAtTop = false;
    	} else {
    		isQuotedTextAtTop = mailAccount.isReplyAfterQuote();
    	}
    	String bodyText = bodyEdit.getText().toString();
    	if (format == BodyType.HTML) {
    		if (includeQuotedText && (quoteBuilder != null)) {
    			// User text is escaped before it joins the quote, and composedLength counts the
    			// escaped form. For example, "a<b" becomes "a&lt;b", length 6.
    			String composedText = HtmlUtils.escapeHtml(bodyText);
					if (isQuotedTextAtTop) {
						quoteBuilder.setPosition(QuotePosition.AFTER_QUOTE);
						// Separators are added only for non-naked builds. The stored span of a
						// naked build therefore covers exactly the user's text, while in sent mail
						// it also covers the separator.
						if (!nakedBody) {
							composedText = "<br clear=\"all\">" + composedText;
						}
					} else {
						quoteBuilder.setPosition(QuotePosition.BEFORE_QUOTE);
						if (!nakedBody) {
							composedText += "<br><br>";
						}
					}
				// The offset is taken from the QuoteBuffer cursor, the spot where the user's text
				// sits in the full HTML that toString returns next.
				quoteBuilder.setQuoteText(composedText);
				composedLength = composedText.length();
				composedOffset = quoteBuilder.getCursor();
				bodyText = quoteBuilder.toString();
			} else {
				bodyText = HtmlUtils.escapeHtml(bodyText);
				Log.i("ComposeDebug", "text3================="+bodyText);
				composedLength = bodyText.length();
			}
					
		} else {
			composedLength = bodyText.length();
			if (includeQuotedText){
				if (isQuotedTextAtTop){
					// Quote-at-top plain text gets one leading newline, so the offset is 1. For
					// example, "Hi" becomes "\nHi" with offset 1 and length 2.
					composedOffset = "".length() + "\n".length();
					bodyText = "\n" + bodyText;
				} else {
					// Quote-below plain text gets two trailing newlines. The offset stays 0 and
					// the length is the text's original length.
					bodyText += "\n\n" + "".toString();
				}
			}
		}
    	// Position data travels on the TextBody, so encodeIdentity can read it back when the
    	// identity header is written.
    	TextBody body = new TextBody(bodyText);
		body.setComposedMessageLength(composedLength);
		body.setComposedMessageOffset(composedOffset);
		return body;
	}

	/**
	 * Assembles the outgoing MimeMessage: sender from the current identity, the three recipient
	 * lists, subject, threading headers, and a body whose MIME shape depends on messageFormat and
	 * on attachments. HTML gives an alternative multipart (HTML part, then plain text), wrapped in
	 * a further multipart when attachments exist. Text gives a bare text body, or a multipart with
	 * the text first. A naked build also gets the identity header that loadDraft reads.
	 */
	MimeMessage buildMessage(boolean nakedBody) throws MessagingException2 {
		MimeMessage message = new
		MimeMessage();
		message.setSentDate(new Date());
		// The account description is passed as the third value, or an empty string when there is
		// no account.
		message.setFrom(new EmailAddress(identity.getEmail(),identity.getName(),mailAccount == null ? "" : mailAccount.getDescription()));
		message.setRecipients(RecipientType.TO, getRecipientAddresses(RecipientType.TO));
		message.setRecipients(RecipientType.CC, getRecipientAddresses(RecipientType.CC));
		message.setRecipients(RecipientType.BCC, getRecipientAddresses(RecipientType.BCC));
		message.setSubject(subjectEdit.getText().toString());
		if (inReplyTo != null) {
			message.setHeader("In-Reply-To", inReplyTo);
		}
		if (references != null) {
			message.setHeader("References", references);
		}
		// body is built in messageFormat. For HTML a second plain-text rendering follows, and both
		// sets of positions go into the identity header.
		TextBody body = buildBodyForFormat(nakedBody);
		TextBody text = null;
		boolean possibleAttachments = attachmentFiles != null &&
		!attachmentFiles.isEmpty();
		if (messageFormat == BodyType.HTML) {
			// HTML
			MultipartBody alternativeParts = new MultipartBody();
			alternativeParts.setSubType("alternative");
			MimeBodyPart htmlPart = new MimeBodyPart(body, "text/html");
			alternativeParts.addBodyPart(htmlPart);
			// Text
			text = buildBodyPart(nakedBody,BodyType.TEXT);
			MimeBodyPart textPart = new MimeBodyPart(text, "text/plain");
			alternativeParts.addBodyPart(textPart);
			// With attachments, the whole alternative block becomes the first part of a new
			// multipart, and addAttachmentParts appends the files after it.
			if (possibleAttachments) {
				MultipartBody mixedParts = new MultipartBody();
				mixedParts.addBodyPart(new MimeBodyPart(alternativeParts));
				addAttachmentParts(mixedParts);
				message.setBody(mixedParts);
			} else {
				// No attachments to include, just stick the
				// alternative parts in the body.
				message.setBody(alternativeParts);
			}
		} else {
			if (messageFormat == BodyType.TEXT)
			if (possibleAttachments) {
				// Text with attachments: the text part comes first, then one part per attachment.
				MultipartBody parts = new MultipartBody();
				MimeBodyPart textPart = new MimeBodyPart(body,
				"text/plain");
				parts.addBodyPart(textPart);
				addAttachmentParts(parts);
				message.setBody(parts);
			} else {
			// No attachments to include, just stick the text
			// body in the message.
				message.setBody(body);
			}
		}	
		// Only naked builds carry the identity header. text stays null unless messageFormat is
		// HTML, so plain-text drafts store no PLAIN_* keys.
		if (nakedBody) {
			message.setHeader("X-ThinkMail-Identity",
			            encodeIdentity(body, text));
		}
		return message;
	}

    /**
     * Serialises the compose state as an encoded query string prefixed with "!", the form
     * decodeIdentity recognises. It always writes LENGTH, OFFSET, QUOTE_STYLE, MESSAGE_FORMAT,
     * CURSOR_POSITION and QUOTED_TEXT_MODE. FOOTER_OFFSET, the PLAIN_* pair, NAME/EMAIL and
     * ORIGINAL_MESSAGE are added only when their source exists.
     */
    private String encodeIdentity(TextBody body, TextBody text) {
        Uri.Builder uri = new Uri.Builder();
         // Do we know the start and end position of the body?
        if (body.getComposedMessageLength() != null && body.getComposedMessageOffset() != null) {
            uri.appendQueryParameter(IdentityKey.LENGTH.getKey(),
                                     body.getComposedMessageLength().toString());
            uri.appendQueryParameter(IdentityKey.OFFSET.getKey(),
                                     body.getComposedMessageOffset().toString());
       } else {
           uri.appendQueryParameter(IdentityKey.LENGTH.getKey(),
                                     Integer.toString(body.getText().length()));
           uri.appendQueryParameter(IdentityKey.OFFSET.getKey(),
                                    Integer.toString(0));
          }
            
        // FOOTER_OFFSET is quoteBuilder's after cursor, which loadDraft restores as the end of the
        // quote.
        if (quoteBuilder != null) {
      // If we have a quoted text and know where it ends, save the
         // index so we can fetch it when loading the draft
            uri.appendQueryParameter(IdentityKey.FOOTER_OFFSET.getKey(),
                                     Integer.toString(quoteBuilder.getAfterCursor()));
        }
        if (text != null) {
            // If we have a text part, save it -- same as above.
           if (text.getComposedMessageLength() != null && text.getComposedMessageOffset() != null ) {
                 uri.appendQueryParameter(IdentityKey.PLAIN_LENGTH.getKey(),
                                         text.getComposedMessageLength().toString());
               uri.appendQueryParameter(IdentityKey.PLAIN_OFFSET.getKey(),
                                         text.getComposedMessageOffset().toString());
           } else {
               uri.appendQueryParameter(IdentityKey.PLAIN_LENGTH.getKey(),
                                         Integer.toString(body.getText().length()));
               uri.appendQueryParameter(IdentityKey.PLAIN_OFFSET.getKey(),
                                         Integer.toString(0));
          }
        }

        // quoteStyle and messageFormat are dereferenced here, so both must be non-null whenever a
        // naked body is built.
        uri.appendQueryParameter(IdentityKey.QUOTE_STYLE.getKey(),
                quoteStyle.name());
        uri.appendQueryParameter(IdentityKey.MESSAGE_FORMAT.getKey(),
                messageFormat.name());
        // Name and email are written only when overridden. Otherwise loadDraft falls back to the
        // current identity's values.
        if (identityOverridden) {
            uri.appendQueryParameter(IdentityKey.NAME.getKey(), identity.getName());
            uri.appendQueryParameter(IdentityKey.EMAIL.getKey(), identity.getEmail());
        }
        if (messageReference != null) {
           uri.appendQueryParameter(IdentityKey.ORIGINAL_MESSAGE.getKey(),
                                     messageReference.toIdentityString());
               }

          // Save the cursor position
          uri.appendQueryParameter(IdentityKey.CURSOR_POSITION.getKey(), Integer.toString(bodyEdit.getSelectionStart()));
         uri.appendQueryParameter(IdentityKey.QUOTED_TEXT_MODE.getKey(),
                 quotedTextMode.name());

          // Uri.Builder has already percent-encoded each value, so ampersands or equals signs
          // inside names cannot break the pairs. The leading "!" marks the query form.
          String k9identity = "!" + uri.build().getEncodedQuery();
          TmLog.debug("ThinkMail", "Generated identity: " + k9identity);
         return k9identity;         
    }


    /**
     * Returns the source's body in the requested format. It prefers the matching MIME part; if
     * only the other part exists it converts that (text to HTML, or HTML to text). It returns an
     * empty string when neither part exists or the format is neither HTML nor TEXT.
     */
    private String getBodyText(MailItem source, BodyType format) {
        switch (format){
	        case HTML:
	        	Part part = CharsetConverter.findFirstPartByMimeType(source,"text/html");
	        		if (part != null) {
	        			TmLog.debug("ThinkMail", "getBodyTextFromMessage: HTML requested, HTML found.");
	        		return CharsetConverter.getTextFromPart(part);
	        		}
	        		part = CharsetConverter.findFirstPartByMimeType(source, "text/plain");
	        		if (part != null) {
	        				TmLog.debug("ThinkMail", "getBodyTextFromMessage: HTML requested, text found.");
	        			return HtmlUtils.textToHtml(CharsetConverter.getTextFromPart(part));
	        				}
	        	break;
	        case TEXT:
	        	part = CharsetConverter.findFirstPartByMimeType(source, "text/plain");
	        		if (part != null) {
	        			TmLog.debug("ThinkMail", "getBodyTextFromMessage: Text requested, text found.");
	        			return CharsetConverter.getTextFromPart(part);
	        				}
	        				
	        				part = CharsetConverter.findFirstPartByMimeType(source,"text/html");
	        	if (part != null) {
	        			TmLog.debug("ThinkMail", "getBodyTextFromMessage: Text requested, HTML found.");
	        				return HtmlUtils.htmlToText(CharsetConverter.getTextFromPart(part));
	        	}
	        	break;
	        default:
	        	break;
        }
        return "";
    }


	/**
	 * Opens the screen in draft-edit mode. No "account" extra is added, because initParameter
	 * takes the account from the reference whenever one is present.
	 */
	public static void startEditDraft(Context context, MessageReference messageReference) {
		Intent intent = new Intent(context, TKComposeActivity.class);
		intent.putExtra("message_reference", messageReference);
		intent.setAction("com.evledex.thinkmail.intent.action.EDIT_DRAFT");
		context.startActivity(intent);
	}

    /**
     * Opens a forward. A non-null messageBody becomes initialBody and is quoted instead of the
     * source's own body.
     */
    public static void startForward(Context context, Account account, MailItem message, String messageBody) {
        Intent intent = new Intent(context, TKComposeActivity.class);
        intent.putExtra("account", account.getUuid());
		intent.putExtra("messageBody", messageBody);
        intent.putExtra("message_reference", message.makeMessageReference());
        intent.setAction("com.evledex.thinkmail.intent.action.FORWARD");

        context.startActivity(intent);
    }

    /**
     * Builds the reply intent and starts it at once.
     */
    public static void startReply(Context context, Account account, MailItem message,boolean replyAll, String messageBody) {
		Intent i = buildReplyIntent(context, account, message, replyAll, messageBody);
		context.startActivity(i);
	}

    /**
     * Sets the reply or reply-all action string that initParameter maps back to a ComposeAction.
     * messageBody becomes initialBody.
     */
    public static Intent buildReplyIntent(Context context, Account account, MailItem message, boolean replyAll, String messageBody) {
        Intent intent = new Intent(context, TKComposeActivity.class);
        intent.putExtra("account", account.getUuid());
        intent.putExtra("messageBody", messageBody);
        intent.putExtra("message_reference", message.makeMessageReference());
        if (replyAll) {
            intent.setAction("com.evledex.thinkmail.intent.action.REPLY_ALL");
        } else {
            intent.setAction("com.evledex.thinkmail.intent.action.REPLY");
        }
        return intent;
    }

    private TextBody buildBodyForFormat(boolean nakedBody) {
        return buildBodyPart(nakedBody, messageFormat);
    }

    /**
     * Records the mode and shows bodyWebView only for SHOW with an HTML body. A text-format quote
     * never appears in the web view.
     */
    private void applyQuotedTextMode(VisibilityState newMode) {
    	quotedTextMode = newMode;
    	switch (newMode) {
        case SHOW:
        	if (bodyFormat == BodyType.HTML) {
        		bodyWebView.setVisibility(View.VISIBLE);
        	}else
        		bodyWebView.setVisibility(View.GONE);
        	break;
        case HIDE:
        case NONE:
        	if(newMode==VisibilityState.NONE){
        		
        	}
        	bodyWebView.setVisibility(View.GONE);
            break;
        default:
            break;
    	}
    }


    private void setBodyFormat(BodyType newFormat) {
        messageFormat = newFormat;
    }

    /**
     * Adds one chip per contact the picker returned. The results arrive as an Object[] under
     * "data", each element a ContactItem whose name and email are copied.
     */
    private void importRecipients(ComposeRelativeLayout layout,Intent intent){
    	Bundle extraData = intent.getExtras();
		Object[] contactData = (Object[]) extraData.getSerializable("data");
		ContactItem contactItem;
		MailAddressEntry entry = null;
    	for(Object data : contactData){			
			contactItem = (ContactItem)data;
			entry=new MailAddressEntry();
			entry.address=((contactItem).email);
			entry.name=(contactItem).name;
			layout.addItem(entry, true);
		    }
	}
    
    /**
     * Switches the sending identity, marks it as overridden so drafts save it, and recomputes
     * messageFormat.
     */
    private void setIdentity(Identity identity) {
        this.identity = identity;
        this.identityOverridden = true;
        this.loading = true;
        updateBodyFormat();
    }

    /**
     * Adds one base64 MIME part per attachment, each read through AttachmentBody from its content
     * URI. The Content-Type name is encoded as an encoded word by mime4j, whose third argument
     * counts the characters already used on the line. Content-Disposition carries the raw name and
     * the byte size.
     */
    private void addAttachmentParts(MultipartBody parts) {
    	for (Attachment item : attachmentFiles) {
            MimeBodyPart bp = new MimeBodyPart(new AttachmentBody(item.uri, getApplication()));
            bp.addHeader("Content-Type",
                              String.format("%s;\n name=\"%s\"",
                                            item.contentType,
                                            org.apache.james.mime4j.codec.EncoderUtil.encodeEncodedWord(item.name,org.apache.james.mime4j.codec.EncoderUtil.Usage.WORD_ENTITY,7)));
            bp.addHeader("Content-Transfer-Encoding", "base64");
            bp.addHeader("Content-Disposition",String.format("attachment;\n filename=\"%s\";\n size=%d",item.name,item.size));
            parts.addBodyPart(bp);
        }
    }

    
    
    /**
     * Fills the form from the loaded source according to the action; COMPOSE leaves it untouched.
     * A MessagingException only logs and shows a toast. The finally block always marks the screen
     * loaded and not loading, and messageFormat is then recomputed from the new state.
     */
    void loadForAction(MailItem source) {
        try {
            switch (action) {
            case REPLY:
            case REPLY_ALL:
            	loadReply(source);
            	break;
            case FORWARD:
            	loadForward(source);
                break;
            case EDIT_DRAFT:
            	loadDraft(source);
            	break;
            default:
            	break;
            } 
        } catch (MessagingException e) {           
            TmLog.error("ThinkMail", "Could not load source message.", e);
            showToast("邮件内容加载失败");
        } finally {
        	loaded = true;
            loading = false;
        } 
        updateBodyFormat();
    }

    /**
     * Reads the plain-text part; when flag is true, it puts the user's slice from offset to offset
     * plus length into bodyEdit. If length is null, or length + 1 reaches the full text length,
     * the whole text counts as the user's. For example, "Hi\n\nquote" with offset 0 and length 2
     * yields "Hi". Without a text part nothing changes.
     */
    private void loadBodySegment(MailItem message, Integer bodyOffset, Integer bodyLength, boolean flag) {
    	Part part = CharsetConverter.findFirstPartByMimeType(message, "text/plain");
		if (part != null){
		String body = CharsetConverter.getTextFromPart(part);
			TmLog.debug("ThinkMail","Loading message with offset " + bodyOffset+ ", length " + bodyLength + ". Text length is "+ body.length() + ".");
			if (bodyLength == null || bodyLength + 1 >= body.length()) {
				if (flag) 
					bodyEdit.setText(body);
			} else {
				String bodyText = body.substring(bodyOffset,bodyOffset+bodyLength);
				StringBuilder quoted = new StringBuilder();
				// Quote-below layout: the user's text starts at 0 and is followed by "\n\n", and
				// everything after those newlines is the quote.
				if (bodyOffset == 0 && body.substring(bodyLength,bodyLength + 2).equals("\n\n")) {
				quoted.append(body.substring(bodyLength + 2));
			} else if (bodyOffset + bodyLength ==body.length() && body.substring(bodyOffset-1,bodyOffset).equals("\n")) {
				quoted.append(body.substring(0, bodyOffset-1));
			} else {
				quoted.append(body.substring(0,bodyOffset)).append(body.substring(bodyOffset+bodyLength));
			}
				if (flag) bodyEdit.setText(bodyText);
			}
		}
	}

    /**
     * Returns true for VIEW, SENDTO, SEND and SEND_MULTIPLE actions, whatever data, scheme or
     * extras they carry. initParameter then treats the launch as a fresh COMPOSE.
     */
    private boolean isExternalMailIntent(Intent intent) {
    	boolean startedByExternalIntent = false;
    	String action = intent.getAction();
    	if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SENDTO.equals(action)) {
    		if (intent.getData() != null && "mailto".equals(intent.getData().getScheme())) {
    		}
    		startedByExternalIntent = true;
    	}
    	if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)
    			|| Intent.ACTION_SENDTO.equals(action)) {
    		if (intent.getCharSequenceExtra(Intent.EXTRA_TEXT) != null) {
    		}
    		intent.getType();
    		if (Intent.ACTION_SEND.equals(action)) {
    			if ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
    			}
    		} else {
    			ArrayList<Parcelable> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    			if (list != null) {
    				for (Parcelable parcelable : list) {
    					if ((Uri) parcelable != null) {
    					}
    				}
    			}
    		}
    		intent.getStringExtra(Intent.EXTRA_SUBJECT);
    		intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
    		intent.getStringArrayExtra(Intent.EXTRA_CC);
    		if (intent.getStringArrayExtra(Intent.EXTRA_BCC) != null) {
    		}
    		startedByExternalIntent = true;
    	}
    	return startedByExternalIntent;
    }

    // 遍历邮件各部分，把带文件名的部分作为附件添加
    private boolean loadAttachments(Part part, int depth, MailItem message) {
    	// Walks multiparts depth-first. A leaf whose Content-Type has a name parameter becomes an
    	// attachment: its content URI is posted to the UI thread through AttachmentUriRunnable.
    	// The result is false if any named leaf lacks an AttachmentBody, but the walk still
    	// finishes.
    	boolean ret = true;
    	if (part.getBody() instanceof Multipart) {
    		Multipart mp = (Multipart) part.getBody();
    		int count = mp.getCount();
    		for (int i = 0; i < count; i++) {
    			if (!loadAttachments(mp.getBodyPart(i), depth + 1, message)) {
    				ret = false;
    			}
    		}
    	} else if (CharsetConverter.getHeaderParameter(CharsetConverter.unfoldAndDecode(part.getContentType()), "name") != null) {
    		Body body = part.getBody();
    		if (body != null && body instanceof AttachmentBody) {
    			Uri uri = ((AttachmentBody) body).getContentUri();
    			runOnUiThread(new AttachmentUriRunnable(this, uri));
    		} else {
    			ret = false;
    		}
    	}
    	return ret;
    }

    /**
     * Comma-joins the chosen layout's addresses with joinRecipients and lets EmailAddress.parse
     * split them into addresses again.
     */
    private EmailAddress[] getRecipientAddresses(RecipientType type) {
    	String addresses = "";
    	if (RecipientType.TO == type) {
    		addresses = joinRecipients(toLayout.getItems());
    	} else if (RecipientType.CC == type) {
    		addresses = joinRecipients(ccLayout.getItems());
    	} else if (RecipientType.BCC == type) {
    		addresses = joinRecipients(bccLayout.getItems());
    	}
    	return EmailAddress.parse(addresses);
    }
    
    /**
     * Prefixes "Fwd: " unless the subject already starts with "fwd:" in any case; a null subject
     * is set unchanged. The threading headers point at the forwarded message, the quote is always
     * shown, and attachments are copied only on the first load.
     */
    private void loadForward(MailItem source) {
    	String subject = source.getSubject();
        if (subject != null && !subject.toLowerCase(Locale.US).startsWith("fwd:")) {
            subjectEdit.setText("Fwd: " + subject);
        }else {
            subjectEdit.setText(subject);
        }
        // HEADER style makes buildBodyPart put the forward note above the quote, whatever the
        // account's reply order.
        quoteStyle = QuoteStyle.HEADER;
        if (!StringUtils.isNullOrEmpty(source.getMessageId())) {
            inReplyTo = source.getMessageId();
            references = inReplyTo;
        } else {
            TmLog.debug("ThinkMail", "could not get Message-ID.");
        }
        // Quote the message and setup the UI.
        prepareQuoteBody(true);
        if (!loaded) {
        	loadAttachments(source, 0, source);
        }
	    }
    

	 /**
	  * Fills a reply. The subject gets a single "Re: " after any leading AW prefix is removed, the
	  * first From address goes into To, then come the threading headers and the quote (shown per
	  * the account default). The identity is matched against the original's To, then Cc. Reply-all
	  * also copies To and Cc addresses that are neither our identities nor the original senders.
	  */
	 private void loadReply(MailItem message) throws MessagingException  {
	    	if (message.getSubject() != null) {
	    		String subject = message.getSubject();
	    		if (subject != null) {
	    			// For example, "AW: Hallo" becomes "Hallo" and then "Re: Hallo", while "re: x"
	    			// is kept as is.
	    			subject =REPLY_PREFIX_PATTERN.matcher(subject).replaceFirst("");

	            if (!subject.toLowerCase(Locale.US).startsWith("re:")) {
	                subjectEdit.setText("Re: " + subject);
	            } else {
	                subjectEdit.setText(subject);
	            }
	    		}	
	        }else {
	            subjectEdit.setText("");
	        }	 
	            EmailAddress[] fromAddrs = message.getFrom();
	            MailAddressEntry item = new MailAddressEntry();
	            // A blank display name is replaced by a name that AddressParser derives from the
	            // address.
	            item.name=(fromAddrs[0].getPersonal());
	            item.address=(fromAddrs[0].getAddress());
	            if(null == item.name || "".equals(item.name)){
	            	item.name=(AddressParser.getNameFromAddress(item.address));
	            }
	            toLayout.addItem(item, true);

	            // References becomes the parent's references followed by a space and its
	            // Message-ID, so the chain grows by one entry. Without references it is the
	            // Message-ID alone.
	            if (message.getMessageId() != null && message.getMessageId().length() > 0) {
	                inReplyTo = message.getMessageId();
	                if (message.getReferences() != null && message.getReferences().length > 0) {
	                    StringBuilder buffer = new StringBuilder();
	                    for (int i = 0; i < message.getReferences().length; i++) {
	                        buffer.append(message.getReferences()[i]);
	                    }
	                    references = buffer.toString() + " " + inReplyTo;
	                } else {
	                    references = inReplyTo;
	                }
	            }

	            // Quote the message and setup the UI.
	            prepareQuoteBody(mailAccount.isDefaultQuotedTextShown());

	        // The first To address, and failing that the first Cc address, that matches an account
	        // identity picks the sender. Matching the default identity at index 0 changes nothing.
	        if (action == ComposeAction.REPLY ||action == ComposeAction.REPLY_ALL) {
	        	// Check to see if replying to message on an email alias
	        	Identity useIdentity = null;
	    		EmailAddress[] to = message.getRecipients(RecipientType.TO);
	    		for (EmailAddress toAddress : to) {
	    			useIdentity = mailAccount.findIdentity(toAddress);
	    			if (useIdentity != null) {
	    				break;
	    			}
	    		}
		    	if (useIdentity == null && message.getRecipients(RecipientType.CC).length > 0) {
		    		EmailAddress[] cc = message
		    		.getRecipients(RecipientType.CC);
		    			for (EmailAddress ccAddress : cc) {
		    				useIdentity = mailAccount.findIdentity(ccAddress);
		    				if (useIdentity != null)  
		    					break;
		    				}
		    	}
		    	if (useIdentity != null && useIdentity != mailAccount.getIdentity(0)) {
		    		setIdentity(useIdentity);
		    		}

		    	}
		    	if (action == ComposeAction.REPLY_ALL) {
		    		for (EmailAddress address : message.getRecipients(RecipientType.TO)) {
		    			// Our own addresses and those already in From are skipped, so the reply
		    			// does not go to ourselves or duplicate the sender chip.
		    			if (!mailAccount.isAnIdentity(address) && !AddressUtils.arrayContains(fromAddrs,address)) {
		    				MailAddressEntry other = new MailAddressEntry();
		    				other.name=(address.getPersonal());
		    				other.address=(address.getAddress());
		    				if(null == other.name || "".equals(other.name)){
		    					other.name=(AddressParser.getNameFromAddress(other.address));
		    				}
		    				toLayout.addItem(other, true);
		    			}
		    		}
		    		// Cc is copied only when present, and in that case both the Cc and Bcc rows
		    		// are revealed.
		    		if (message.getRecipients(RecipientType.CC).length > 0) {
		    			showCcBccButton.setVisibility(View.GONE);
		    			ccRow.setVisibility(View.VISIBLE);
		    			bccRow.setVisibility(View.VISIBLE);
		    					for (EmailAddress address : message.getRecipients(RecipientType.CC)) {
		    						if (!mailAccount.isAnIdentity(address)&& !AddressUtils.arrayContains(fromAddrs,address)) {
		    							MailAddressEntry other = new MailAddressEntry();
					    				other.name=(address.getPersonal());
					    				other.address=(address.getAddress());
					    				if(null == other.name || "".equals(other.name)){
					    					other.name=(AddressParser.getNameFromAddress(other.address));
					    				}
		    				ccLayout.addItem(other, true);
		    			}
		    		}
		    		}
		    	}
	}
	    
	    /**
	     * Normalises the original's HTML and records two cursors. The before cursor marks where
	     * the reply header goes; the after cursor marks the closing body or html tag. Preference
	     * order: body tag, head tag, html tag (a UTF-8 head is injected after it), no tag
	     * (doctype, html and head are prepended and </html> appended). Null or empty input returns
	     * an empty QuoteBuffer.
	     */
	    private QuoteBuffer parseQuoteHtml(String parentHtml) {
    	QuoteBuffer result = new QuoteBuffer();
    	if (parentHtml == null || parentHtml.equals("")) {
    		return result;
    	}
    	boolean hasHtmlTag = false,hasHeadTag = false,hasBodyTag = false;
    	Matcher htmlMatcher = HtmlPatterns.HTML_TAG_PATTERN.matcher(parentHtml);
		// matches() must cover the whole string, so each HtmlPatterns pattern has to describe the
		// entire document rather than just the tag.
		if (htmlMatcher.matches()) {
    		hasHtmlTag = true;
    	}
		Matcher headMatcher = HtmlPatterns.HEAD_TAG_PATTERN.matcher(parentHtml);
		if (headMatcher.matches()) {
    		hasHeadTag = true;
    	}
		Matcher bodyMatcher = HtmlPatterns.BODY_TAG_PATTERN.matcher(parentHtml);
		if (bodyMatcher.matches()) {
    		hasBodyTag = true;
    	}
		 TmLog.debug("ThinkMail","Open: hasHtmlTag:" + hasHtmlTag + " hasHeadTag:" + hasHeadTag + " hasBodyTag:" + hasBodyTag);
    	if (hasBodyTag) {
    		result.setText(new StringBuilder(parentHtml));
    		result.setBeforeCursor(bodyMatcher.end(1));
    	} else if (hasHeadTag) {
    		result.setText(new StringBuilder(parentHtml));
    		result.setBeforeCursor(headMatcher.end(1));
    	} else if (hasHtmlTag) {
    		StringBuilder newHtml = new StringBuilder(parentHtml);
    		// The before cursor moves past the injected head. For example, if group 1 ends at 6,
    		// the cursor becomes 6 plus the injected head's length.
    		newHtml.insert(htmlMatcher.end(1),"<head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\"></head>");
    		result.setText(newHtml);
    		result.setBeforeCursor(htmlMatcher.end(1)+ "<head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\"></head>".length());
    	} else {
    		StringBuilder newHtml = new StringBuilder(parentHtml);
    		newHtml.insert(0,"<head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\"></head>");
    		// Both inserts go at index 0, so the second insert lands in front of the first and the
    		// doctype ends up ahead of the head.
    		newHtml.insert(0, "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n<html>");
    		result.setText(newHtml.append("</html>"));
    		// The cursor sits right after the prepended doctype, html and head markup, where the
    		// original content starts.
    		result.setBeforeCursor(("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n<html>".length() + "<head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\"></head>".length()));
    	}
    	boolean hasHtmlEndTag = false; 
    	boolean hasBodyEndTag = false;
    	// End tags are searched in the normalised text, so positions already include any injected
    	// markup.
    	Matcher htmlEndMatcher = HtmlPatterns.HTML_END_TAG_PATTERN.matcher(result.getText());
		if (htmlEndMatcher.matches()) {
			hasHtmlEndTag = true;
		}
		Matcher bodyEndMatcher = HtmlPatterns.BODY_END_TAG_PATTERN.matcher(result.getText());
		if (bodyEndMatcher.matches()) {
			hasBodyEndTag = true;
		}
			TmLog.debug("ThinkMail","Close: hasHtmlEndTag:" + hasHtmlEndTag + " hasBodyEndTag:" + hasBodyEndTag);
			if (hasBodyEndTag) {
				result.setAfterCursor(bodyEndMatcher.start(1));
			} else if (hasHtmlEndTag) {
				result.setAfterCursor(htmlEndMatcher.start(1));
			} else {
				// With no closing tag found, the quote runs to the end of the text.
				result.setAfterCursor(result.getText().length());
			}
		return result;
    }
    
    // 载入草稿
    private void loadDraft(MailItem message) throws MessagingException {
        // Restores a draft. Recipients refill the chip lists, the threading headers and (on first
        // load) the attachments come back, and the identity header is decoded. The decoded keys
        // rebuild the identity, the original reference, the cursor, the quote mode, the quote
        // style and the format. An HTML body is split at OFFSET and LENGTH into the user's text,
        // placed in bodyEdit as plain text, and the quote, placed in quoteBuilder and the web
        // view.
        draftUid = AccountController.getInstance(getApplication()).getDraftId(message);
        subjectEdit.setText(message.getSubject());
        if (message.getRecipients(RecipientType.TO).length > 0) {
        	for (EmailAddress address : message.getRecipients(RecipientType.TO)) {
        		MailAddressEntry item = new MailAddressEntry();
        		item.name = (address.getPersonal());
        		item.address = (address.getAddress());
        		if (null == item.name || "".equals(item.name)) {
        			item.name = (AddressParser.getNameFromAddress(item.address));
        		}
        		toLayout.addItem(item, true);
        	}
        }
        if (message.getRecipients(RecipientType.CC).length > 0) {
            showCcBccButton.setVisibility(View.GONE);
            ccRow.setVisibility(View.VISIBLE);
            bccRow.setVisibility(View.VISIBLE);
        for (EmailAddress address : message.getRecipients(RecipientType.CC)) {
        	MailAddressEntry item = new MailAddressEntry();
        	item.name=(address.getPersonal());
        	item.address=(address.getAddress());
			if(null == item.name || "".equals(item.name)){
				item.name=(AddressParser.getNameFromAddress(item.address));
			}
			ccLayout.addItem(item, true);
        			}
        	}
        if (message.getRecipients(RecipientType.BCC).length > 0) {
            showCcBccButton.setVisibility(View.GONE);
            ccRow.setVisibility(View.VISIBLE);
            bccRow.setVisibility(View.VISIBLE);
        	for (EmailAddress address : message.getRecipients(RecipientType.BCC)) {
	        	MailAddressEntry item = new MailAddressEntry();
				item.name=(address.getPersonal());
				item.address=(address.getAddress());
				if(null == item.name || "".equals(item.name)){
					item.name=(AddressParser.getNameFromAddress(item.address));
				}
				bccLayout.addItem(item, true);
				}
        	}
            
            // Only the first value of each threading header is kept.
            String[] v = message.getHeader("In-Reply-To");
			if (v != null && v.length >= 1) {
				inReplyTo = v[0];
			}
			v = message.getHeader("References");
			if (v != null && v.length >= 1) {
				references = v[0];
			}
			if (!loaded) {
				loadAttachments(message, 0, message);
			}
			// A missing header leaves the map empty, so every lookup below takes its default.
			Map<IdentityKey, String> k9identity = new HashMap<IdentityKey, String>();
			if (message.getHeader("X-ThinkMail-Identity") != null && message.getHeader("X-ThinkMail-Identity").length > 0&& message.getHeader("X-ThinkMail-Identity")[0] != null) {
				k9identity = decodeIdentity(message.getHeader("X-ThinkMail-Identity")[0]);
			}
			
			Identity newIdentity = new Identity();
			if (k9identity.containsKey(IdentityKey.SIGNATURE)) {
				newIdentity.setSignatureUse(true);
				newIdentity.setSignature(k9identity.get(IdentityKey.SIGNATURE));
			} else {
				// Without a saved signature, signature use comes from the draft folder's account
				// and the text from the current identity.
				newIdentity.setSignatureUse(message.getFolder().getAccount().getSignatureUse());
				newIdentity.setSignature(identity.getSignature());
			}

			if (k9identity.containsKey(IdentityKey.NAME)) {
				newIdentity.setName(k9identity.get(IdentityKey.NAME));
				identityOverridden = true;
			} else {
				newIdentity.setName(identity.getName());
			}

			if (k9identity.containsKey(IdentityKey.EMAIL)) {
				newIdentity.setEmail(k9identity.get(IdentityKey.EMAIL));
				identityOverridden = true;
			} else {
				newIdentity.setEmail(identity.getEmail());
			}

			// The saved original is kept only if its account still exists in AccountRepository. A
			// malformed string leaves messageReference null.
			if (k9identity.containsKey(IdentityKey.ORIGINAL_MESSAGE)) {
				messageReference = null;
				try {
					String originalMessage = k9identity.get(IdentityKey.ORIGINAL_MESSAGE);
					MessageReference originRef = new MessageReference(originalMessage);
					// Check if this is a valid account in our database
					Account originAccount = AccountRepository.getInstance(getApplicationContext()).getAccount(originRef.accountUuid);
					if (originAccount != null) 
						messageReference = originRef;
				} catch (MessagingException e) {
					TmLog.error("ThinkMail","Could not decode message reference in identity.", e);
					}
			}

			int cursorPosition = 0;

			if (k9identity.containsKey(IdentityKey.CURSOR_POSITION)) {
				try {
					cursorPosition = Integer.valueOf(k9identity.get(IdentityKey.CURSOR_POSITION));
				} catch (Exception e) {
					TmLog.error("ThinkMail","Could not parse cursor position for MessageCompose; continuing.", e);
					cursorPosition = 0;
				}
			}

			// This local shadows the field of the same name. The field itself is set later through
			// applyQuotedTextMode.
			String quotedTextMode = "NONE";

			if (k9identity.containsKey(IdentityKey.QUOTED_TEXT_MODE))
				quotedTextMode = k9identity.get(IdentityKey.QUOTED_TEXT_MODE);

			identity = newIdentity;
			// LENGTH and OFFSET default to 0, while the footer and plain-text positions stay null
			// when absent, so the code below can skip them.
			Integer bodyLength = k9identity.get(IdentityKey.LENGTH) != null ? Integer.valueOf(k9identity.get(IdentityKey.LENGTH)) : 0;
			Integer bodyOffset = k9identity.get(IdentityKey.OFFSET) != null ? Integer.valueOf(k9identity.get(IdentityKey.OFFSET)) : 0;
			Integer bodyFooterOffset = k9identity.get(IdentityKey.FOOTER_OFFSET) != null ? Integer.valueOf(k9identity.get(IdentityKey.FOOTER_OFFSET)) : null;
			Integer bodyPlainLength = k9identity.get(IdentityKey.PLAIN_LENGTH) != null ? Integer.valueOf(k9identity.get(IdentityKey.PLAIN_LENGTH)) : null;
			Integer bodyPlainOffset = k9identity.get(IdentityKey.PLAIN_OFFSET) != null ? Integer.valueOf(k9identity.get(IdentityKey.PLAIN_OFFSET)) : null;
			// Falls back to the account's style when absent. A present value has to be a
			// QuoteStyle constant name for valueOf to succeed.
			quoteStyle = k9identity.get(IdentityKey.QUOTE_STYLE) != null ? QuoteStyle.valueOf(k9identity.get(IdentityKey.QUOTE_STYLE)) : mailAccount.getQuoteStyle();
			VisibilityState savedQuotedTextMode;
			try {
				savedQuotedTextMode = VisibilityState.valueOf(quotedTextMode);
			} catch (Exception e) {
				savedQuotedTextMode = VisibilityState.NONE;
			}
			MessageFormat messageFormatSetting = null;
			// This local shadows the messageFormat field. An unrecognised name leaves the setting
			// null, which is handled below as an unknown format.
			String messageFormat = k9identity.get(IdentityKey.MESSAGE_FORMAT);
			if (messageFormat != null) {
				try {
					messageFormatSetting = MessageFormat.valueOf(messageFormat);
					} catch (Exception e) {
					}
			}
			// With no usable format, the whole text part goes into bodyEdit and formatUnknown
			// pushes later decisions to TEXT. The cursor is not restored in this case.
			if (messageFormatSetting == null) {
				bodyEdit.setText(getBodyText(message, BodyType.TEXT));
				formatUnknown = true;
				applyQuotedTextMode(savedQuotedTextMode);
			}else {
				if (messageFormatSetting == MessageFormat.HTML) {
					Part Ht = CharsetConverter.findFirstPartByMimeType(message, "text/html");
					if (Ht != null) {
						bodyFormat = BodyType.HTML;
						String body = CharsetConverter.getTextFromPart(Ht);
							TmLog.debug("ThinkMail",
							"Loading message with offset " + bodyOffset+ ", length " + bodyLength + ". Text length is "+ body.length() + ".");
						// Negative saved positions are clamped to 0 before substring is used.
						if (bodyOffset < 0) {
							bodyOffset = 0;
						}
						if (bodyLength < 0) {
							bodyLength = 0;
						}
						// Example: a 100-character body with offset 40 and length 10. Characters
						// 40–49 become the editable text, characters 0–39 and 50–99 form the
						// quote, and the before cursor is set to 40.
						String bodyText = body.substring(bodyOffset,bodyOffset + bodyLength);
						bodyEdit.setText(HtmlUtils.htmlToText(bodyText));
						StringBuilder quoted = new StringBuilder();
						quoted.append(body.substring(0,bodyOffset)).append(body.substring(bodyLength + bodyOffset));
						if (quoted.length() > 0) {
							quoteBuilder = new QuoteBuffer();
							quoteBuilder.setText(quoted);
							quoteBuilder.setBeforeCursor(bodyOffset);
							// Without FOOTER_OFFSET, the after cursor equals the before cursor.
							if (bodyFooterOffset != null) {
								quoteBuilder.setAfterCursor(bodyFooterOffset);
							} else {
								quoteBuilder.setAfterCursor(bodyOffset);
							}
							showStatusHtml(quoteBuilder.getText());
						}
					}
					// The text part is only read here, with flag false, so bodyEdit keeps the text
					// derived from the HTML part.
					if(bodyPlainOffset != null && bodyPlainLength != null) {
						loadBodySegment( message, bodyPlainOffset, bodyPlainLength, false);
					}
				} else if (messageFormatSetting == MessageFormat.TEXT) {
					bodyFormat = BodyType.TEXT;
					loadBodySegment(message, bodyOffset, bodyLength,true);
				} else {
					TmLog.warn("ThinkMail", "Unhandled message format.");
				}
					// Set the cursor position
				try {
					// A cursor position past the restored text throws; the exception is logged and
					// the default position stays.
					bodyEdit.setSelection(cursorPosition);
				} catch (Exception e) {
					TmLog.error("ThinkMail","Could not set cursor position in MessageCompose; ignoring.", e);
						}

				applyQuotedTextMode(savedQuotedTextMode);
			}
		}
    
	/**
	 * Picks the quote's format: TEXT if the format is unknown or the account says TEXT; under
	 * AUTO, HTML only when the source has an HTML part; otherwise HTML. It loads initialBody or
	 * the source text and strips the original's signature for replies if the account asks. An HTML
	 * quote is then cleaned with HtmlCleaner and wrapped by wrapQuote into quoteBuilder for the
	 * web view. inline chooses SHOW or HIDE.
	 */
	private void prepareQuoteBody(boolean inline) {
		MessageFormat messageFormatSetting = mailAccount.getMessageFormat();
		if (formatUnknown || messageFormatSetting == MessageFormat.TEXT) {
			bodyFormat = BodyType.TEXT;
		} else if (messageFormatSetting == MessageFormat.AUTO) {
			Part srcRef = CharsetConverter.findFirstPartByMimeType(sourceMessage,"text/html");
			if (srcRef != null) {
				bodyFormat = BodyType.HTML;
			} else {
				bodyFormat = BodyType.TEXT;
			}
		} else {
			bodyFormat = BodyType.HTML;
		}
		// bodyText读取内容
		String bodyText;
		if (initialBody != null) {
			bodyText = initialBody;
		} else {
			bodyText = getBodyText(sourceMessage, bodyFormat);
		}
		if (bodyFormat == BodyType.HTML) {
			// Signature stripping applies only to replies, and only when the account option is on.
			if (mailAccount.isStripSignature() && (action == ComposeAction.REPLY ||action == ComposeAction.REPLY_ALL)) {
				Matcher mFooterMatcher = FOOTER_PATTERN.matcher(bodyText);
				if (mFooterMatcher.find()) {
					// All quoted text for found footers will be stripped
					Matcher sBlockquoteOpenMatcher = BLOCKQUOTE_OPEN_PATTERN.matcher(bodyText);
					Matcher sBlockquoteCloseMatcher = BLOCKQUOTE_CLOSE_PATTERN.matcher(bodyText);
					
					List<Integer> sBlockquoteOpenList = new ArrayList<Integer>();
					List<Integer> sBlockquoteCloseList = new ArrayList<Integer>();
					
					while (sBlockquoteOpenMatcher.find()) {
						sBlockquoteOpenList.add(sBlockquoteOpenMatcher.start());
						}
					while (sBlockquoteCloseMatcher.find()) {
						sBlockquoteCloseList.add(sBlockquoteCloseMatcher.start());
					}
					int sbo = sBlockquoteOpenList.size();
					int sbc = sBlockquoteCloseList.size();
					
					// Unequal counts of opening and closing blockquotes make the positions
					// unreliable, so nothing is cut.
					if (sbo != sbc) {
							TmLog.debug("ThinkMail",
							"There are " + sbo+ " <blockquote> tags, but " + sbc+ " </blockquote> tags. Refusing to strip.");
						} else if (sbo > 0) {
							// First search for a footer before the first blockquote, in the
							// original author's own text.
							mFooterMatcher.region(0,sBlockquoteOpenList.get(0));
							if (mFooterMatcher.find()) {
								// A footer was found in the non-quoted text.
								bodyText = bodyText.substring(0,mFooterMatcher.start());
						} else {
							// Next, search between the i-th closing tag and the (i+1)-th opening
							// tag. The first hit cuts the text at that point and stops the loop.
							for (int i = 0;(i < (sBlockquoteOpenList.size() - 1));i++) {
							// Important that no footers are found between a closing
							// and next opening (nested blockquotes)
							if (sBlockquoteCloseList.get(i) < sBlockquoteOpenList.get(i + 1)) {
									mFooterMatcher.region(sBlockquoteCloseList.get(i),sBlockquoteOpenList.get(i + 1));
									if (mFooterMatcher.find()) {
										bodyText = bodyText.substring(0,mFooterMatcher.start());
									break;
									}
								}
							}
							// Now check the end of the string
							int endBlock= sBlockquoteCloseList.get(sBlockquoteCloseList.size() - 1);
							// Finally, search after the last closing tag. If every search misses,
							// the text stays whole.
							if (endBlock < bodyText.length()) {
								mFooterMatcher.region(endBlock,bodyText.length());
								if (mFooterMatcher.find()) {
									bodyText = bodyText.substring(0,mFooterMatcher.start());
								}
							}
						}
					} else {
						// With no blockquotes at all, the first footer found cuts everything from
						// there on.
						bodyText = bodyText.substring(0,mFooterMatcher.start());
					}
				}
				// Clean the quoted text
				org.htmlcleaner.HtmlCleaner headCleaner = new org.htmlcleaner.HtmlCleaner();
				org.htmlcleaner.CleanerProperties props = headCleaner.getProperties();
				// The cleaner keeps the doctype, omits the XML declaration, and leaves entities
				// and special characters untranslated while it repairs the tag structure.
				props.setNamespacesAware(false);
				props.setAdvancedXmlEscape(false);
				props.setOmitXmlDeclaration(true);
				props.setOmitDoctypeDeclaration(false);
				props.setTranslateSpecialEntities(false);
				props.setRecognizeUnicodeChars(false);
				org.htmlcleaner.TagNode another = headCleaner.clean(bodyText);
				org.htmlcleaner.SimpleHtmlSerializer ss = new org.htmlcleaner.SimpleHtmlSerializer(props);
				try {
					// If serialisation fails, the uncleaned text is kept.
					bodyText = ss.getAsString(another, "UTF8");
				} catch (IOException e) {
					TmLog.error("ThinkMail", "Problem cleaning quoted message.", e);
				}
			}
			// Add quoted text with proper styling if requested
			quoteBuilder = wrapQuote(sourceMessage, bodyText, quoteStyle);
			showStatusHtml(quoteBuilder.getText());
		} else if (bodyFormat == BodyType.TEXT) {
			if (mailAccount.isStripSignature() &&(action == ComposeAction.REPLY ||action == ComposeAction.REPLY_ALL)) {
				// 签名
				Matcher mSignatureMatcher = SIGNATURE_PATTERN.matcher(bodyText);
				if (mSignatureMatcher.find()) {
					mSignatureMatcher.replaceFirst("\r\n");	
				}
			}
		}
		if (inline) {
			applyQuotedTextMode(VisibilityState.SHOW);
		}else {
			applyQuotedTextMode(VisibilityState.HIDE);
		}
	}
    
	private boolean isQuoteShown() {
		return quotedTextMode == VisibilityState.SHOW;
	}
    
	/**
	 * Closes at once when the subject is blank and the body is blank or holds only the signature
	 * resource text. Otherwise it shows a dialog that is created once and reused; onClick saves a
	 * draft on OK and simply closes on Cancel.
	 */
	private void confirmDiscard() {
			if(TextUtils.isEmpty(subjectEdit.getText().toString().trim())&&
			 (TextUtils.isEmpty(bodyEdit.getText().toString().trim())||
			  bodyEdit.getText().toString().trim().equals(getString(R.string.mailediter_signature).trim()))){
			 finish();
			 return;
		 }
		if (discardDialog == null) {
			discardDialog = new Dialog(this, R.style.customdialog);
			discardDialog.setContentView(R.layout.mail_account_dialog);
			Button btnOk = (Button) discardDialog.findViewById(R.id.btn_ok);
			Button btnCancel = (Button) discardDialog.findViewById(R.id.btn_cancel);
			TextView title = (TextView) discardDialog.findViewById(R.id.tv_delete_content);
			title.setText(getResources().getString(R.string.discarddialog_title));
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			// Centering takes effect by passing the edited window attributes back to the dialog.
			WindowManager.LayoutParams params = discardDialog.getWindow().getAttributes();
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			discardDialog.onWindowAttributesChanged(params);
			discardDialog.setCanceledOnTouchOutside(true);
			discardDialog.setCancelable(true);
		}
		if (discardDialog != null &&!discardDialog.isShowing()) { 
			discardDialog.show();
		}

	}
    

    /**
     * Wraps the given content in a page with a viewport meta tag, dark-theme colour overrides, the
     * CSS header from HtmlUtils, and two script functions (one sets bottom padding, one toggles a
     * fixed-id quote element), then loads it into bodyWebView as UTF-8 HTML.
     */
    private void showHtmlBody(String bodyText) {

		String webViewData = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>";
		if (AppConfig.getTheme() == Theme.DARK) {
			webViewData += "<style type=\"text/css\">* { background: black ! important; color: #F3F3F3 !important }:link, :link * { color: #CCFF33 !important }:visited, :visited * { color: #551A8B !important }</style> ";
			}
			webViewData += HtmlUtils.getCssHeader();
			webViewData += "<script type=\"text/javascript\">"
						+ "    function setBodyPadding(pardingbottom)"
			            + "    {"
						+ "\t  document.getElementById('body1').style.paddingBottom =pardingbottom; }"			            
						+ "function switchMenu() {"
				        + "  var el = document.getElementById('thinkmail_quote_0'); "
				        + "if(!el) return;"
				        +"  if(el.style.display != \"block\") {"			
				        +"      el.style.display = \"block\";"			           
				        +"}   else {"		           
				        +"     el.style.display = \"none\";"		          
				        +"}}"
				        +"</script>";
			webViewData += "</head><body><div class=\"body1\" id=\"body1\">" + bodyText + "<div></body></html>";
			bodyWebView.loadDataWithBaseURL("http://", webViewData,"text/html", "utf-8", null);	
	}
    
    /*
	 * Decode the identity header contained in draft mail.
	 */ 
		private Map<IdentityKey, String> decodeIdentity(String k9identity) {
		// Reads two forms. The first is "!" plus an encoded query, as encodeIdentity writes it,
		// read for every IdentityKey. The second is a colon-separated list of length, signature,
		// name, email and quoted-text mode, each decoded by AddressUtils. Integer fields are
		// checked and warned about but not removed. Null or empty input returns an empty map.
		Map<IdentityKey, String> identity = new HashMap<IdentityKey, String>();
			TmLog.debug("ThinkMail","Decoding identity: " + k9identity);

		if (k9identity == null || k9identity.length() < 1) {
		return identity;
		}

		// A "!" string of length 2 or less goes to the colon-separated branch.
		if (k9identity.charAt(0) == "!".charAt(0)
			&& k9identity.length() > 2) {
			Uri.Builder b = new Uri.Builder();
			b.encodedQuery(k9identity.substring(1));
			Uri uri = b.build();

			for (IdentityKey key : IdentityKey.values()) {
				String value = uri.getQueryParameter(key.getKey());
				if (value != null) {
					identity.put(key, value);
				}
			}
				TmLog.debug("ThinkMail","Decoded identity: " + identity.toString());
			
		for (IdentityKey key : IdentityKey.getIntegerFields()) {
			if (identity.get(key) != null) {
				try {
					Integer.parseInt(identity.get(key));
				} catch (NumberFormatException e) {
					TmLog.warn("ThinkMail","Invalid " + key.name()+ " field in identity: "+ identity.get(key));
					}
				}
			}
		} else {
			// Legacy identity
				TmLog.debug("ThinkMail","Got a saved legacy identity: "+ k9identity);
			
				// The first token becomes LENGTH only if it parses as an integer. StringTokenizer
				// returns no empty tokens, so an empty field shifts every later value one place
				// left.
				StringTokenizer tokens = new StringTokenizer(k9identity, ":", false);

				// First item is the body length
				if (tokens.hasMoreTokens()) {
					String bodyLengthS = AddressUtils.decode(tokens.nextToken());
				try {
					identity.put(IdentityKey.LENGTH,Integer.valueOf(bodyLengthS).toString());
					} catch (Exception e) {
					TmLog.warn("ThinkMail","Unable to parse bodyLength '"+ bodyLengthS + "'");
					}
				}

				// Second item is the signature
				if (tokens.hasMoreTokens()) {
					identity.put(IdentityKey.SIGNATURE,AddressUtils.decode(tokens.nextToken()));
				}

				// Third item is the identity name
				if (tokens.hasMoreTokens()) {
				identity.put(IdentityKey.NAME,AddressUtils.decode(tokens.nextToken()));
				}

				// Fourth item is the identity email
				if (tokens.hasMoreTokens()) {
				identity.put(IdentityKey.EMAIL,
				AddressUtils.decode(tokens.nextToken()));
				}
				
				// Fifth item is the quoted text mode
				if (tokens.hasMoreTokens()) {
				identity.put(IdentityKey.QUOTED_TEXT_MODE,AddressUtils.decode(tokens.nextToken()));
			}
		}
		return identity;
		}
    
    /**
     * Starts SaveDraftTask through execute(); onClick finishes the activity right after this call.
     */
    private void runSaveDraftTask () {
	    	SaveDraftTask saveDraftTask = new SaveDraftTask(this);
		saveDraftTask.execute();	
    }
    
	/**
	 * Menu with camera, gallery and cancel; AttachmentPickerItemListener receives the chosen index
	 * and the dialog.
	 */
	final void showAttachmentPicker() {
		String[] menuItems = { "拍照", "从手机相册选择", "取消" };

		final ListDialog attachmentMenu = new ListDialog(this, menuItems);
		attachmentMenu.setTitle("选取附件");
		attachmentMenu.setOnItemClickListener(new AttachmentPickerItemListener(this, attachmentMenu));
		attachmentMenu.setCanceledOnTouchOutside(true);
		attachmentMenu.show();
	}
    
    /**
     * Joins addresses only, dropping display names. For example, [a@x, b@y] gives "a@x,b@y", and
     * an empty list gives "".
     */
    public String joinRecipients(LinkedList<MailAddressEntry> list){

    	StringBuffer buf=new StringBuffer();
    	for(int i=0;i<list.size();i++){
    		buf.append(list.get(i).address);
    		if(i != list.size()-1){
				buf.append(",");		
    		}
    	} 
    	return buf.toString();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 选取的附件
				if (resultCode == RESULT_OK) {
					SubscribeMail item = new SubscribeMail();
					ContentResolver cr = this.getContentResolver();
					Cursor c = null;
					try {
						Uri uri = data.getData();
						c = cr.query(uri, null, null, null, null);
						if (c != null) {
							c.moveToFirst();
							// The path column is URL-decoded, so escaped characters such as %20
							// become real path characters.
							item.filePath = URLDecoder.decode(c.getString(1));
							item.fileSize = c.getLong(2);
							// A reported size of 0 falls back to the file's length on disk.
							if (item.fileSize.longValue() == 0) {
								File f = new File(item.filePath);
								item.fileSize = f.length();
							}
							// Example: 19 MiB already attached plus a 2 MiB file exceeds 20971520
							// bytes, so the file is refused with a toast.
							if (attachmentTotalSize + item.fileSize > 20971520L) {
								showToast("附件大小已经超过20M的限制");
								return;
							}
							item.fileName = c.getString(3);
							item.userName = SessionUserPrefs.getUserName(this);
							item.uri = uri;
							item.contentType = AttachIconUtils.getMimeType(item.fileName);
							// Duplicates are detected by file name alone, ignoring case, so
							// "A.jpg" blocks "a.jpg" even from another folder.
							for (SubscribeMail mail : attachmentItems)
							{
								if (item.fileName.equalsIgnoreCase(mail.fileName))
								{
									showToast("该附件已添加");
									return;
								}
							}
							// The total grows only after both the size check and the duplicate
							// check pass.
							attachmentTotalSize += item.fileSize;
							addAttachmentItem(item);
						} else {
							String path = data.getDataString();
							int pos = path.indexOf("file://");
							if (pos != -1) {
								String filePath = URLDecoder.decode(path.substring("file://".length()));
								File f = new File(filePath);
								item.filePath = filePath;
								item.fileSize = f.length();
								if (attachmentTotalSize + item.fileSize > 20971520L) {
									showToast("附件大小已经超过20M的限制");
									return;
								}
								item.fileName = f.getName();
								item.userName = SessionUserPrefs.getUserName(this);
								item.uri = uri;
								item.contentType = AttachIconUtils.getMimeType(item.fileName);
								for (SubscribeMail subscribe : attachmentItems) {
									if (item.fileName.equalsIgnoreCase(subscribe.fileName)) {
										showToast("该附件已添加");
										return;
									}
								}
								attachmentTotalSize += item.fileSize;
								addAttachmentItem(item);
							}
						}
					} catch (Exception e) {
						TmLog.error("ThinkMail", "Could not add picked attachment.", e);
						showToast("附件添加失败");
					} finally {
						if (c != null) {
							c.close();
						}
					}

				}
				break;
			case 2:
				// 拍照取得的附件，路径已定，与相册取得的不同
				if (resultCode == RESULT_OK) {
					File f = new File(CAMERA_TEMP_PATH);
					if (f.exists()) {
						SubscribeMail item = new SubscribeMail();
						// The timestamped name keeps successive photos from overwriting each other
						// in the postcard folder.
						String filename = System.currentTimeMillis() + ".jpg";
						ImageUtils
								.copyFileToDir(this, CAMERA_TEMP_PATH, "/sdcard/dcim/postcard/", filename);
						File f2 = new File("/sdcard/dcim/postcard/" + filename);
						item.filePath = "/sdcard/dcim/postcard/" + filename;
						item.fileSize = f2.length();
						if (attachmentTotalSize + item.fileSize > 20971520L) {
							showToast("附件大小已经超过20M的限制");
							return;
						}
						attachmentTotalSize += item.fileSize;
						item.fileName = f2.getName();
						item.userName = SessionUserPrefs.getUserName(this);
						item.uri = Uri.fromFile(f2);
						item.contentType = AttachIconUtils.getMimeType(item.fileName);
						for (SubscribeMail mail : attachmentItems) {
							if (item.fileName.equalsIgnoreCase(mail.fileName)) {
								showToast("该附件已添加");
								return;
							}
						}
						addAttachmentItem(item);
					}
				}
				break;
			case 10:
				importRecipients(toLayout, data);
				break;
			case 20:
				importRecipients(ccLayout, data);
				break;
			case 30:
				importRecipients(bccLayout, data);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Passes no content type, so the resolver or the file extension decides it.
	 */
	public void addAttachment(Uri uri) {
		addAttachmentFromUri(uri, null);
	}

	public void addAttachmentFromUri(Uri uri, String contentType) {
		String contentName = null;
		long contentSize = -1L;
		ContentResolver contentResolver = getContentResolver();
		Cursor metadataCursor = contentResolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null);
		if (metadataCursor != null) {
			try {
				if (metadataCursor.moveToFirst()) {
					contentName = CharsetConverter.unfold(metadataCursor.getString(0));
					contentSize = metadataCursor.getInt(1);
				}
			} finally {
				metadataCursor.close();
			}
		}

		if (contentName == null) {
			contentName = uri.getLastPathSegment();
		}

		if (contentType == null || contentType.indexOf('*') != -1) {
			contentType = contentResolver.getType(uri);
		}

		if (contentType == null) {
			contentType = CharsetConverter.getMimeTypeByExtension(contentName);
		}
		// A size of -1 (no metadata row) or 0 is retried from disk; for other schemes it stays as
		// queried.
		if (contentSize <= 0) {
			String scheme = Uri.decode(uri.toString());
			if (scheme.startsWith("file://")) {
				File f = new File(scheme.substring("file://".length()));
				contentSize = f.length();
			}
		}
		SubscribeMail item = new SubscribeMail();
		item.uri = uri;
		item.contentType = contentType;
		item.fileName = CharsetConverter.unfoldAndDecode(contentName);
		item.fileSize = contentSize;
		addAttachmentItem(item);
	}

	/**
	 * Creates the matching Attachment for MIME building and inflates a row showing icon, size and
	 * name. The row's operation and delete icons go to AttachmentClickListener, and both records
	 * are appended. The row id is the absolute uri hash, so update can find the row when the
	 * upload result arrives.
	 */
	public void addAttachmentItem(final SubscribeMail item) {
		Attachment attach = new Attachment();
		attach.uri = item.uri;
		attach.contentType = item.contentType;
		attach.name = item.fileName;
		attach.size = item.fileSize;
		((ViewGroup) attachmentContainer.getParent()).setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The row is pulled out of its inflated parent so it can be added to attachmentContainer.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.attachmentlist_addmail_item, null).findViewById(R.id.attach_item_layout);
		((ViewGroup) layout.getParent()).removeView(layout);
		// 设置文件名
		ImageView type = (ImageView) layout.findViewById(R.id.attach_item_type);
		type.setImageResource(AttachIconUtils.getIconResource(item.fileName));
		TextView description = (TextView) layout.findViewById(R.id.attach_item_tv_size);
		description.setText(Formatter.formatShortFileSize(this, item.fileSize.longValue()));
		TextView title = (TextView) layout.findViewById(R.id.attach_item_name);
		title.setText(item.fileName);
		title.setText(item.fileName);
		// 注册事件
		ImageView operation = (ImageView) layout.findViewById(R.id.attach_item_iv_operation);
		operation.setOnClickListener(new AttachmentClickListener(this,attachmentContainer, item, attach));
		ImageView delete = (ImageView) layout.findViewById(R.id.attach_item_iv_discard);
		delete.setOnClickListener(new AttachmentClickListener(this,attachmentContainer, item, attach));
		// 添加相关数据，将布局添加到视图中
		layout.setId(Math.abs(item.uri.hashCode()));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.setMargins(0, 2, 0, 2);
		attachmentContainer.addView(layout,params);
		attachmentFiles.add(attach);
		attachmentItems.add(item);
		// The counter shows the number of attachments and attachmentTotalSize formatted by
		// Formatter.
		attachmentCountView.setText(getString(R.string.add_attachment)+ " " + String.format(getString(R.string.attachment_total),attachmentItems.size(),Formatter.formatShortFileSize(this,attachmentTotalSize)));
		item.state = 3;
	}
	
	/**
	 * Closes the contact database and empties the recipient lists, the attachment lists and the
	 * size total.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		contactManager.close();
		toLayout.getItems().clear();
		ccLayout.getItems().clear();
		bccLayout.getItems().clear();
		attachmentItems.clear();
		pendingAttachments.clear();
		attachmentTotalSize = 0L;
	}

    /**
     * Back goes through the same discard check as the top bar's left button.
     */
    @Override
    public void onBackPressed() {
    	confirmDiscard();

    }


	/**
	 * Inflates the layout and wires it. Top bar buttons and add-contact icons go to onClick. Each
	 * chip layout gets its editor with the shared suggestion adapter, threshold 1, the DONE
	 * action, and focus, key and text listeners. The attachment and option buttons go to
	 * ComposeClickListener. A ContactItem under the "data" extra pre-fills To.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.compose);
		topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setLeftImgOnClickListener(this);
		topBar.setRightImgOnClickListener(this);
		 contactManager = new MailDataManager(this);
		 contactManager.open();
		 toLayout = (ComposeRelativeLayout) findViewById(R.id.to_layout);
		 toLayout.setOnClickListener(new LayoutClickListener(toLayout));
		 toLayout.layoutChildren();
		 ccLayout = (ComposeRelativeLayout) findViewById(R.id.cc_layout);
		 ccLayout.setOnClickListener(new LayoutClickListener(ccLayout));
		 ccLayout.layoutChildren();
		 bccLayout =(ComposeRelativeLayout) findViewById(R.id.bcc_layout);
		 bccLayout.setOnClickListener(new LayoutClickListener(bccLayout));
		 bccLayout.layoutChildren();
		 final ImageView toImg = (ImageView) findViewById(R.id.mail_send_to_add);
		 final ImageView ccImg = (ImageView) findViewById(R.id.mail_send_cc_add);
		 final ImageView bccImg = (ImageView) findViewById(R.id.mail_send_bcc_add);
		 toLayout.setImg(toImg);
		 ccLayout.setImg(ccImg);
		 bccLayout.setImg(bccImg);
		 toImg.setOnClickListener(this);
		 ccImg.setOnClickListener(this);
		 bccImg.setOnClickListener(this);
		 ccRow = (LinearLayout) findViewById(R.id.cc_row);
		 bccRow=(LinearLayout) findViewById(R.id.bcc_row);
		 showCcBccButton = (LinearLayout) findViewById(R.id.show_cc_bcc_button);
		 ContactSuggestionAdapter adapter = new ContactSuggestionAdapter(this,contactManager);
		 toEditor = (MailEditor) findViewById(R.id.to);
		 toEditor.setAdapter(adapter);
		 toEditor.setLayout(toLayout);
		 toEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		 toEditor.setThreshold(1);
		 toEditor.setOnFocusChangeListener(new EditorFocusListener(toLayout,this));
		 toEditor.setOnKeyListener(new EditorKeyListener(toLayout,this));
		 toEditor.addTextChangedListener(new EditorTextWatcher(toLayout,this));
		 ccEditor=(MailEditor) findViewById(R.id.cc);
		 ccEditor.setAdapter(adapter);
		 ccEditor.setLayout(ccLayout);
		 ccEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		 ccEditor.setThreshold(1);
		 ccEditor.setOnFocusChangeListener(new EditorFocusListener(ccLayout,this));
		 ccEditor.setOnKeyListener(new EditorKeyListener(ccLayout,this));
		 ccEditor.addTextChangedListener(new EditorTextWatcher(ccLayout,this));
		 showCcBccButton.setOnClickListener(new ShowInputClickListener(this));
		 bccEditor=(MailEditor) findViewById(R.id.bcc);
		 bccEditor.setAdapter(adapter);
		 bccEditor.setLayout(bccLayout);
		 bccEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		 bccEditor.setThreshold(1);
		 bccEditor.setOnFocusChangeListener(new EditorFocusListener(bccLayout,this));
		 bccEditor.setOnKeyListener(new EditorKeyListener(bccLayout,this));
		 bccEditor.addTextChangedListener(new EditorTextWatcher(bccLayout,this));
		 MailEditorSetup.setContext(this);
		 subjectEdit = (EditText) findViewById(R.id.subject);
		 subjectEdit.setOnFocusChangeListener(new EditorFocusListener(null,this));
		 bodyEdit = (EditText) findViewById(R.id.message_content);
		 bodyEdit.setOnFocusChangeListener(new EditorFocusListener(null,this));
		 attachmentContainer = (LinearLayout) findViewById(R.id.attachment_container);
		 attachButton = (LinearLayout) findViewById(R.id.add_attachment_button);
		 attachmentCountView = (TextView) findViewById(R.id.attachment_counter);
		 attachmentCountView.setText(getString(R.string.add_attachment) + " "+ getString(R.string.attachment_title));
		 optionsButton = (ImageView) findViewById(R.id.btn_option);
		 optionsButton.setOnClickListener(new ComposeClickListener(this));
		 attachButton.setOnClickListener(new ComposeClickListener(this));
	   
		 // composeMode is read here, so it must be set before initView runs.
		 if (composeMode == 7) {
	       attachButton.setClickable(false);
	     }
		 if ((composeMode == 3) ||composeMode == 4) {
	       bodyEdit.requestFocus();
	       bodyEdit.setSelection(0);
	        }	
	     // Get the data if sent from contacts.
	     ContactItem contact= (ContactItem)getIntent().getSerializableExtra("data");
			//如果不为空
			if(contact!=null){
				MailAddressEntry item = new MailAddressEntry();
				item.name= contact.name;
				item.address = contact.email;
				toLayout.addItem(item, true);
			}
	     // bodyWebView is assigned last, and applyQuotedTextMode and showHtmlBody dereference it,
	     // so neither may run before initView.
	     bodyWebView = (WebView) findViewById(R.id.webview_show_mesage);	
	}
	
	/**
	 * Sending needs a network, at least one To chip and a non-blank subject; SendMailTask then
	 * starts and the screen closes immediately. OK in the discard dialog saves a draft before
	 * closing; Cancel only closes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftImg:
			confirmDiscard();
			break;
		case R.id.topbar_rightImg:

			if (NetworkState.getState() == NetworkState.NONE) {
				showToast("请检查你的网络");
				return;
			}
			if (toLayout.getItems().size() == 0) {
				showToast("请填写收件人");
				return;
			}
			if ("".equals(subjectEdit.getText().toString().trim())) {
				showToast("请填写邮件主题");
				return;
			}
			new SendMailTask(this).execute();
			finish();
			break;
		case R.id.mail_send_to_add:
			// Codes 10, 20 and 30 come back to onActivityResult and pick the target chip list.
			ActivityNavigator.startContactPicker(this, 10);
			break;
		case R.id.mail_send_cc_add:
			ActivityNavigator.startContactPicker(this, 20);
			break;
		case R.id.mail_send_bcc_add:
			ActivityNavigator.startContactPicker(this, 30);
			break;
		case R.id.btn_ok:
			if (discardDialog != null && discardDialog.isShowing()) {
				discardDialog.dismiss();
			}
			runSaveDraftTask();
			finish();
			break;
		case R.id.btn_cancel:
			if (discardDialog != null && discardDialog.isShowing()) {
				discardDialog.dismiss();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the intent: message reference, messageBody, origin id, and the account from the
	 * reference or the "account" extra. It also picks the default identity and, on first load, the
	 * ComposeAction. For reply, forward and draft it registers controllerObserver and requests the
	 * source message. It tags the reference ANSWERED or FORWARDED and finishes by computing
	 * messageFormat.
	 */
	@Override
	public void initParameter() {
		mSwipeBackLayout.setEnableGesture(false);//设置成不可滑动
		Intent intent = getIntent();
		messageReference = (MessageReference) intent.getParcelableExtra("message_reference");
		initialBody = intent.getStringExtra("messageBody");
		originMessageId = intent.getStringExtra("originmsgid");
		// A reference's account wins over the "account" extra. Either path must give an account
		// that AccountRepository knows, because mailAccount is used right away.
		String accountUuid = (messageReference != null)? messageReference.accountUuid: intent.getStringExtra("account");
		mailAccount = AccountRepository.getInstance(this).getAccount(accountUuid);
		quoteStyle = mailAccount.getQuoteStyle();
		if (identity == null) {
			identity = mailAccount.getIdentity(0);
		}

		if (!loaded) {
			// External share and mailto launches always become COMPOSE, whatever data they carry.
			if (isExternalMailIntent(intent)) {
				action = ComposeAction.COMPOSE;
			} else {
				String action = intent.getAction();
				// An unrecognised or missing action string also becomes COMPOSE.
				if ("com.evledex.thinkmail.intent.action.COMPOSE".equals(action)) 	this.action = ComposeAction.COMPOSE;
				else if ("com.evledex.thinkmail.intent.action.REPLY".equals(action)) this.action = ComposeAction.REPLY;
				else if ("com.evledex.thinkmail.intent.action.REPLY_ALL".equals(action)) this.action = ComposeAction.REPLY_ALL;
				else if ("com.evledex.thinkmail.intent.action.FORWARD".equals(action)) this.action = ComposeAction.FORWARD;
				else if ("com.evledex.thinkmail.intent.action.EDIT_DRAFT".equals(action)) this.action = ComposeAction.EDIT_DRAFT;
				else this.action = ComposeAction.COMPOSE; 
			}
		}

		if (identity == null) {
			identity = mailAccount.getIdentity(0);
		}

		signatureAtTop = mailAccount.isSignatureBeforeQuotedText();
		quoteStyle = mailAccount.getQuoteStyle();

		if (!loaded) {
			// These actions read the account, folder and uid from messageReference, so the intent
			// has to carry one.
			if ((action == ComposeAction.REPLY || action == ComposeAction.REPLY_ALL || action == ComposeAction.FORWARD || action == ComposeAction.EDIT_DRAFT)) {
				// 添加观察者
				AccountController.getInstance(getApplication()).addListener(controllerObserver);
				// 读取源消息的内容，之后回调
				Account account = AccountRepository.getInstance(this).getAccount(messageReference.accountUuid);
				String folder = messageReference.folderName;
				String sourceMessageUid = messageReference.uid;
				// Only the load request is made here; the compose fields are filled later by
				// loadForAction, not by this method.
				AccountController.getInstance(getApplication()).loadMessageForView(account, folder, sourceMessageUid,null);
			}
			if (action != ComposeAction.EDIT_DRAFT) {
			}
		}
		if (action == ComposeAction.REPLY || action == ComposeAction.REPLY_ALL) {
			// Replies mark the reference ANSWERED; forwards get FORWARDED below.
			messageReference.flag = Flag.ANSWERED;
		}
		if (action != ComposeAction.REPLY && action != ComposeAction.REPLY_ALL && action == ComposeAction.EDIT_DRAFT) {
		}

		if (action == ComposeAction.FORWARD) 
			messageReference.flag = Flag.FORWARDED;

		CryptoProvider crypto = mailAccount.getCryptoProvider();
		if (crypto.isAvailable(this) && mailAccount.isCryptoAutoSignature()) {
			long[] ids = crypto.getKeyIdsByEmail(this, identity.getEmail());
			if (ids != null && ids.length > 0) {
				
			}
		}
		loading = false;
		// Set the saved message format for this mail
		updateBodyFormat();
		}

    /**
     * Chooses messageFormat. The account's TEXT setting, or an unknown format with the quote
     * shown, gives TEXT. Under AUTO, new mail, a text body or a hidden quote gives TEXT, otherwise
     * HTML. Any other setting gives HTML. For example, under AUTO a reply with a shown HTML quote
     * gets HTML, and the same reply with the quote hidden gets TEXT.
     */
    final void updateBodyFormat() {
    	MessageFormat oldMessageFormatSetting = mailAccount.getMessageFormat();
    	BodyType newFormat;
    	if( oldMessageFormatSetting == MessageFormat.TEXT){
    		newFormat = BodyType.TEXT;
    	} else if (formatUnknown &&isQuoteShown()) {
			// If the format was unknown and the user has done something that
			// needs a format, set it to Text
    		newFormat = BodyType.TEXT;
		} else if (oldMessageFormatSetting == MessageFormat.AUTO) {
			boolean useText = action == ComposeAction.COMPOSE || bodyFormat == BodyType.TEXT || !isQuoteShown();
			if (useText) {
				newFormat = BodyType.TEXT;
			} else {
				newFormat = BodyType.HTML;
			}
		} else {
			newFormat = BodyType.HTML;
		}setBodyFormat(newFormat);
    }


    /**
     * Reacts only to messages whose what is 20512771, and returns at once when arg1 is 2. The row
     * is found by the absolute uri hash; if it is not on screen yet, the item is queued in
     * pendingAttachments. For arg1 0 the progress, retry and operation views are hidden; any other
     * value shows retry and operation.
     */
    @Override
    public void update(Observable o, Object arg) {
		Message msg = (Message) arg;
		switch (msg.what) 
		{
		case 20512771:
			if (msg.arg1 == 2) {
				return;
			}
			// progress
			SubscribeMail item = (SubscribeMail) msg.obj;
			LinearLayout layout = (LinearLayout) attachmentContainer
					.findViewById(Math.abs(item.uri.hashCode()));
			if (null == layout) {
				pendingAttachments.add(item);
			} else {
				ProgressBar p = (ProgressBar) layout.findViewById(R.id.attach_item_progress);
				p.setVisibility(View.GONE);
				TextView error = (TextView) layout.findViewById(R.id.attach_item_retry);
				ImageView op = (ImageView) layout.findViewById(R.id.attach_item_iv_operation);				
				if (msg.arg1 != 0) {
					error.setVisibility(View.VISIBLE);
					op.setVisibility(View.VISIBLE);
				} else if (msg.arg1 == 0) {
					// For fileType 7, attachmentUrl is built from the session id, file id and
					// name, and an <img> for the local file is inserted at the body cursor through
					// attachmentImageGetter.
					if(item.fileType == 7){
						attachmentUrl = "http://appmail.example/RmWeb/view.do?func=attach:getAttach&sid=" + 
												SessionUserPrefs.getSid(this) + "&fileId=" + item.fileId + "&fileName=" + item.fileName;
						Spanned image = Html.fromHtml("<img src=\""+item.filePath+"\"\\>", attachmentImageGetter, null);
						Editable text = bodyEdit.getText();
						text.insert(bodyEdit.getSelectionStart(), image);
					}
					error.setVisibility(View.GONE);
					op.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Empty override of the base class hook.
	 */
	@Override
	public void addObserver() {
	}


	/**
	 * Empty override of the base class hook.
	 */
	@Override
	public void deleteObserver() {
	}


	/**
	 * Centres the text in grey inside a small page, which showHtmlBody then nests inside its own
	 * page.
	 */
	public void showStatusHtml(String status) {
		showHtmlBody("<html><body><div style=\"text-align:center; color: grey;\">" + status + "</div></body></html>");
	}

	/**
	 * Shows the text in a toast built from the ui_toast layout, centred vertically with short
	 * duration.
	 */
	public void showToast(String content) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.ui_toast, null);
		TextView info = (TextView) view.findViewById(R.id.toastinfo);
		info.setText(content);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
    
}
