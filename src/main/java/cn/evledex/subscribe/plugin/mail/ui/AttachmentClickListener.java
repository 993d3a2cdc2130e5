/*
 * Handles a tap on one attachment row. It reads the row's SubscribeMail tag and shows a toast
 * instead when no body is held locally and the network is down. Otherwise it asks
 * attachment.folder to load the attachment, with an Object[]{false, attachment} tag. When a
 * SyncRecord exists for the sender uid, the message is first reloaded from the local INBOX by its
 * recorded origin id. The part in its MIME tree whose file name matches this row is then found and
 * used instead. Rows with no sendInfo do nothing after the network check.
 */
package cn.evledex.subscribe.plugin.mail.ui;

import android.view.View;
import android.widget.Toast;

import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import com.evledex.thinkmail.lib.commonutil.ExceptionHandler;
import com.evledex.thinkmail.lib.commonutil.MailUtils;
import com.evledex.thinkmail.lib.mail.FetchItem;
import com.evledex.thinkmail.lib.mail.FetchProfile;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MimeMultipart;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.SyncRecord;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.message.MessageInfo;
import com.evledex.thinkmail.lib.mail.store.AttachmentBodyPart;
import com.evledex.thinkmail.lib.mail.store.MailMessage;
import com.evledex.thinkmail.lib.mail.store.MessageMeta;
import com.evledex.thinkmail.lib.provider.PersonalContactProvider;
import com.evledex.thinkmail.lib.text.TextUtil;

class AttachmentClickListener implements View.OnClickListener {

    final MailAttachListLinearLayout layout;
    public View view;
    /**
     * Set from the row tag on every click, so it holds the last row clicked; fetchMessageByUid
     * reads its account.
     */
    public SubscribeMail attachment;

    public AttachmentClickListener(MailAttachListLinearLayout layout, View row) {
        this.layout = layout;
        this.view = row;
    }

    /**
     * Starts a depth-first search at the message root and returns the first match, or null.
     */
    private AttachmentBodyPart findMatchingAttachment(MailItem message,
                                              MessageInfo apart) {
        return searchPartTree(message, 0, message, apart);
    }

    /**
     * Multipart bodies are searched child by child, in order. A leaf is compared only if it is an
     * AttachmentBodyPart not marked inline, with a null or "NIL" mime type. Any exception is
     * handled and yields null for that subtree.
     */
    private AttachmentBodyPart searchPartTree(Part part,
                                      int depth, MailItem message, MessageInfo apart) {
        try {
            if (part.getBody() instanceof MimeMultipart) {
                MimeMultipart mp = (MimeMultipart) part.getBody();
                for (int i = 0; i < mp.getBodyPartCount(); i++) {
                    AttachmentBodyPart attachment = searchPartTree(
                            mp.getBodyPart(i), depth + 1, message,
                            apart);
                    if (attachment != null) {
                        return attachment;
                    }
                }
            } else if (((part instanceof AttachmentBodyPart)
                    && (part.getDisposition() == null || !part
                    .getDisposition().startsWith("inline")) && (part
                    .getMimeType() == null || part.getMimeType()
                    .equalsIgnoreCase("NIL")))) {
                AttachmentBodyPart attachment = (AttachmentBodyPart) part;
                // The file name is resolved in order: the Content-Type name parameter, then the
                // Content-Disposition filename, then "noname". The fallback gets an extension
                // guessed from the content type, so a type mapped to pdf gives "noname.pdf" and an
                // unmapped type gives "noname".
                String cTy = CharsetConverter.unfoldAndDecode(
                        attachment.getContentType());
                String cDis = CharsetConverter.unfoldAndDecode(
                        attachment.getDisposition());
                String fileName = CharsetConverter.getHeaderParameter(
                        cTy, "name");
                if (fileName == null) {
                    fileName = CharsetConverter.getHeaderParameter(
                            cDis, "filename");
                }
                if (fileName == null) {
                    String ext2 = CharsetConverter
                            .getExtensionByMimeType(cTy);
                    fileName = "noname"
                            + ((ext2 != null) ? ("." + ext2) : (""));
                }
                try {
                    // Names starting with %u are unescaped; if that throws, the exception is
                    // handled and the raw name is kept.
                    if (fileName.startsWith("%u")) {
                        fileName = TextUtil.unescape(fileName);
                    }
                } catch (Exception e) {
                    ExceptionHandler.handleException(e);
                }
                String attachmentName = CharsetConverter.decodeName(
                        part.getMessageId(), fileName);

                // 目标附件的文件名
                String cTy2 = CharsetConverter.unfoldAndDecode(
                        apart.getContentType());
                String cDis2 = CharsetConverter.unfoldAndDecode(
                        apart.getDisposition());
                String fileName2 = CharsetConverter.getHeaderParameter(
                        cTy2, "name");
                if (fileName2 == null) {
                    fileName2 = CharsetConverter.getHeaderParameter(cDis2,
                            "filename");
                }
                if (fileName2 == null) {
                    String ext2 = CharsetConverter
                            .getExtensionByMimeType(cTy2);
                    fileName2 = "noname"
                            + ((ext2 != null) ? ("." + ext2) : (""));
                }
                try {
                    if (fileName2.startsWith("%u")) {
                        fileName2 = TextUtil
                                .unescape(fileName2);
                    }
                } catch (Exception e) {
                    ExceptionHandler.handleException(e);
                }
                // The target name is decoded with the candidate part's message id, the same id
                // used at the first decode, so both decoded names come from one id.
                String attachmentName2 = CharsetConverter.decodeName(
                        part.getMessageId(), fileName2);

                // A match needs both the raw and the decoded names to be equal. The first such
                // part wins, so two attachments with the same name resolve to the earlier one.
                if (fileName.equals(fileName2)
                        && attachmentName.equals(attachmentName2)) {
                    return attachment;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return null;
    }

    /**
     * Opens the local store's INBOX read-write, fetches envelope and body for the uid, then closes
     * the folder. Any exception yields null after a close attempt whose own errors are handled.
     */
    private MailItem fetchMessageByUid(String uid) {
        MailMessage message = null;
        MessageMeta localMeta = null;
        try {
            localMeta = attachment.account.getLocalStore()
                    .getFolder("INBOX");

            localMeta.open(OpenMode.READ_WRITE);

            message = localMeta
                    .getMessage(uid);

            FetchProfile fp = new FetchProfile();
            fp.add(FetchItem.ENVELOPE);
            fp.add(FetchItem.BODY);
            localMeta.fetch(
                    new MailItem[]{message}, fp, null);
            localMeta.close();
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            message = null;
            if (localMeta != null) {
                try {
                    localMeta.close();
                } catch (Exception ce) {
                    ExceptionHandler.handleException(ce);
                }
            }
        }
        return message;
    }

    @Override
    public void onClick(View v) {
        // The tag is the SubscribeMail that MailAttachListLinearLayout.setAttachments put on the
        // row; it is read again on every click.
        attachment = (SubscribeMail) view
                .getTag();

        // 1.网络未连接，直接提示。
        if (null == attachment.messageInfo.getBody()
                && !MailUtils
                .isNetworkAvailable(layout.context)) {
            // Reached only when no body is held locally and the network is down, so a local body
            // still opens offline.
            Toast.makeText(layout.getContext(), "网络连接关闭", Toast.LENGTH_LONG).show();
            return;
        }

        if (null != attachment.sendInfo) {

            // Looks up a sync record by the account uuid and the sender uid; whether one exists
            // decides which message the download is requested against.
            SyncRecord item = PersonalContactProvider
                    .getInstance(layout.context).querySyncRecord(
                            attachment.account.getUuid(),
                            attachment.sendInfo.getUid());
            if (item != null) {
                try {
                    MailItem message = fetchMessageByUid(item
                            .getOrginMsgId());
                    // A null message from a failed fetch gives no match, so no load is requested.
                    AttachmentBodyPart aatt = findMatchingAttachment(message,
                            attachment.messageInfo);
                    if (aatt != null) {
                        // The matched part replaces messageInfo on the shared SubscribeMail. Later
                        // clicks, and OpenAttachmentTask, which reads messageInfo's body, then see
                        // the resolved part.
                        attachment.messageInfo = aatt;
                        attachment.folder.loadAttachment(
                                attachment.account, message, aatt,
                                new Object[]{false, attachment},
                                attachment.contact);
                    }

                } catch (Exception e) {
                    ExceptionHandler.handleException(e);
                }

            } else {
                // Without a sync record, the download is requested directly against sendInfo and
                // the current messageInfo.
                attachment.folder.loadAttachment(
                        attachment.account, attachment.sendInfo,
                        attachment.messageInfo, new Object[]{false,
                                attachment},
                        attachment.contact);
            }
        }
    }
}
