/*
 * Builds the list of attachments that a compose request sends to the mail server, and walks parsed
 * messages to find their attachment parts. buildUploadResult has two paths. For a message the
 * server already holds (non-empty mid), it fetches that message's attachment list through
 * attach:refresh and matches it with the caller's list by file name. Otherwise it treats every
 * attachment as new. An attachment with no file ID is first looked up in
 * RecipientHistoryProvider's stored uploads and is uploaded through uploadFile only when that
 * lookup misses. collectAttachments and hasBodyData recurse through the Part tree, going down into
 * MimeMultipart bodies.
 */
package com.evledex.thinkmail.lib.attach;

import android.content.Context;
import android.net.Uri;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.commonutil.ExceptionHandler;
import com.evledex.thinkmail.lib.commonutil.MailUtils;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MimeMultipart;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.store.AttachmentPart;
import com.evledex.thinkmail.lib.provider.AttachmentProvider;
import com.evledex.thinkmail.lib.provider.RecipientHistoryProvider;
import com.evledex.thinkmail.lib.text.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods are static and keep no state between calls.
 */
public class AttachmentHelper {
    /**
     * 建立上传附件请求内容
     */
    public static UploadResult buildUploadResult(Context context, Account account,
                                                 String mid, String msgId, HashMap<String, String> resultMap,
                                                 MailItem mMessageWriting,
                                                 ArrayList<AttachmentInfo> attachmentInfoList) {

        // Items keep the order in which they are found. In the refresh path, newly added
        // attachments come first and the attachments the server already holds come after them.
        ArrayList<UploadItem> uploadItemList = new ArrayList<UploadItem>();
        UploadResult uploadResult = new UploadResult();
        try {
            // The caller's sid and cookie are used only for the attach:refresh request. uploadFile
            // logs in again on its own.
            String sid = resultMap.get("sid");
            String cookie = resultMap.get("cookie");

            // A non-empty mid means the message already exists on the server, so its attachment
            // list must be fetched and reconciled. A null or empty mid takes the else branch,
            // where every attachment is handled as new.
            if (mid != null && !mid.equalsIgnoreCase("")) {
                String url = MailUtils.buildMailUrl(account);
                String requestUrl = url + "?func=attach:refresh&sid=" + sid;
                // mid is escaped because it is placed inside an XML element of the request body.
                String postData = "   <object>"
                        + "<string name=\"mid\">" + escapeXml(mid) + "</string>"
                        + "\r\n   </object>";
                // The response must be a JSON object with a "var" array holding one object per
                // attachment on the server. If the array is missing, getJSONArray throws, and the
                // catch at the end returns null.
                String resultStr = HttpHelper.postAndCheckSession(context, account.getAccountEmail(), requestUrl,
                        postData, cookie, "utf-8");

                JSONObject jsObject = new JSONObject(resultStr);
                JSONArray jsArray = jsObject.getJSONArray("var");

                boolean isExist = false;
                boolean isAdd;
                //筛选新添加的附件
                for (AttachmentInfo sendAttachmentInfo : attachmentInfoList) {
                    isExist = false;
                    for (int i = 0; i < jsArray.length(); i++) {
                        JSONObject jsonObj = jsArray.getJSONObject(i);
                        String fileName = jsonObj.getString("fileName");
                        // The value is discarded, but a missing or non-numeric fileSize still
                        // throws a JSONException, which makes the whole method return null.
                        jsonObj.getInt("fileSize");
                        if (fileName != null
                                && sendAttachmentInfo.fileName != null
                                && fileName.equals(sendAttachmentInfo.fileName)) {
                            isExist = true;
                            break;
                        }
                    }
                    // The server has no attachment with this exact, case-sensitive file name, so
                    // it is sent as a new upload item.
                    if (!isExist) {
                        UploadItem uploadItem = new UploadItem();
                        String attachmentId = sendAttachmentInfo.fileId;
                        // The lookup and upload run only when fileId is empty and a uri exists. An
                        // attachment that has neither keeps an empty ID and is skipped at the
                        // check below.
                        if ((sendAttachmentInfo.fileId == null
                                || sendAttachmentInfo.fileId.equalsIgnoreCase(""))
                                && sendAttachmentInfo.uri != null) {
                            // 如果已存在该附件上传信息，取文件ID，无需重复上传
                            com.evledex.thinkmail.lib.mail.AttachmentInfo attachmentInfo = new com.evledex.thinkmail.lib.mail.AttachmentInfo();
                            attachmentInfo.setAccountUid(account.getAccountUid());
                            attachmentInfo.setCloudMsgId(msgId);
                            attachmentInfo.setName(sendAttachmentInfo.fileName);
                            attachmentInfo.setSize(sendAttachmentInfo.size + "");
                            attachmentInfo.setType(sendAttachmentInfo.contentType);
                            // The lookup uses the account uid, msgId, name, size as a string, and
                            // content type. A hit reuses the stored file ID instead of uploading
                            // the file again.
                            attachmentInfo = RecipientHistoryProvider
                                    .getInstance(context)
                                    .findAttachment(
                                            attachmentInfo);
                            if (attachmentInfo != null) {
                                attachmentId = attachmentInfo.getFileId();
                            } else {
                                if (sendAttachmentInfo.uri != null) {
                                    // 上传
                                    attachmentId = uploadFile(context, account,
                                            sendAttachmentInfo.uri, sendAttachmentInfo.fileName);
                                    // A single failed upload makes the method return null, so the
                                    // caller never receives a partial list.
                                    if (attachmentId == null
                                            || attachmentId.equalsIgnoreCase("")) {
                                        // 没有附件上传或上传失败，不发送
                                        return null;
                                    }
                                }
                            }
                        }
                        // Items built locally always get type "upload", offset 0, encoding 1, and
                        // a real size equal to the size. Sizes above Integer.MAX_VALUE wrap when
                        // cast to int.
                        if (attachmentId != null
                                && !attachmentId.equalsIgnoreCase("")) {
                            uploadItem.setFileId(attachmentId);
                            uploadItem.setType("upload");
                            uploadItem
                                    .setFileName(sendAttachmentInfo.fileName);
                            uploadItem.setFileSize((int) sendAttachmentInfo.size);
                            uploadItem.setFileOffSet(0);
                            uploadItem
                                    .setFileRealSize((int) sendAttachmentInfo.size);
                            uploadItem.setEncoding(1);
                            uploadItemList.add(uploadItem);
                        }
                    }
                }

                //筛选已有附件
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject jsonObj = jsArray.getJSONObject(i);
                    String fileName = jsonObj.getString("fileName");
                    jsonObj.getInt("fileSize");
                    isAdd = false;
                    for (AttachmentInfo sendAttachmentInfo : attachmentInfoList) {
                        if (fileName != null
                                && sendAttachmentInfo.fileName != null
                                && fileName.equals(sendAttachmentInfo.fileName)) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (isAdd) {
                        UploadItem uploadItem = new UploadItem();
                        uploadItem.setFileId(jsonObj.getString("fileId"));
                        uploadItem.setType(jsonObj.getString("type"));
                        uploadItem.setFileName(jsonObj.getString("fileName"));
                        uploadItem.setFileSize(jsonObj.getInt("fileSize"));
                        uploadItem.setFileOffSet(jsonObj.getInt("fileOffSet"));
                        uploadItem.setFileRealSize(jsonObj.getInt("fileRealSize"));
                        uploadItem.setEncoding(jsonObj.getInt("encoding"));
                        uploadItemList.add(uploadItem);
                    }
                }
                uploadResult.setUploadItems(uploadItemList);
                // Both branches set the token to an empty string.
                uploadResult.setUploadToken("");
            } else {
                // With no server message there is no name matching. Every attachment with a usable
                // ID becomes an item, including duplicates.
                for (AttachmentInfo sendAttachmentInfo : attachmentInfoList) {
                    UploadItem uploadItem = new UploadItem();
                    String attachmentId = sendAttachmentInfo.fileId;
                    // Unlike the refresh branch, the stored-upload lookup runs here even when uri
                    // is null. Only the actual upload needs the uri.
                    if (sendAttachmentInfo.fileId == null
                            || sendAttachmentInfo.fileId.equalsIgnoreCase("")) {
                        // 如果已存在该附件上传信息，取文件ID，无需重复上传
                        com.evledex.thinkmail.lib.mail.AttachmentInfo attachmentInfo = new com.evledex.thinkmail.lib.mail.AttachmentInfo();
                        attachmentInfo.setAccountUid(account.getAccountUid());
                        attachmentInfo.setCloudMsgId(msgId);
                        attachmentInfo.setName(sendAttachmentInfo.fileName);
                        attachmentInfo.setSize(sendAttachmentInfo.size + "");
                        attachmentInfo.setType(sendAttachmentInfo.contentType);
                        attachmentInfo = RecipientHistoryProvider
                                .getInstance(context)
                                .findAttachment(
                                        attachmentInfo);
                        if (attachmentInfo != null) {
                            attachmentId = attachmentInfo.getFileId();
                        } else {
                            if (sendAttachmentInfo.uri != null) {
                                // 上传
                                attachmentId = uploadFile(context, account,
                                        sendAttachmentInfo.uri, sendAttachmentInfo.fileName);
                                if (attachmentId == null
                                        || attachmentId.equalsIgnoreCase("")) {
                                    // 没有附件上传或上传失败，不发送
                                    return null;
                                }
                            }
                        }
                    }
                    if (attachmentId != null
                            && !attachmentId.equalsIgnoreCase("")) {
                        uploadItem.setFileId(attachmentId);
                        uploadItem.setType("upload");
                        uploadItem
                                .setFileName(sendAttachmentInfo.fileName);
                        uploadItem.setFileSize((int) sendAttachmentInfo.size);
                        uploadItem.setFileOffSet(0);
                        uploadItem
                                .setFileRealSize((int) sendAttachmentInfo.size);
                        uploadItem.setEncoding(1);
                        uploadItemList.add(uploadItem);
                    }
                }
                uploadResult.setUploadItems(uploadItemList);
                uploadResult.setUploadToken("");
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
            return null;
        }
        return uploadResult;
    }

    /**
     * Logs in for a fresh sid and cookie, fetches a compose ID, and posts the file as multipart
     * field "uploadInput". It returns the server's fileId, or "" on any exception or on a code
     * other than S_OK.
     */
    public static String uploadFile(Context context, Account account,
                                    Uri contentUri, String fileName) {
        try {
            // The Uri must resolve to a file path. The file's length is narrowed to int for the
            // client.
            File file = new File(
                    MailUtils.getFilePathFromUri(context, contentUri));
            HashMap<String, String> loginResult = MailUtils.loginForSession(
                    account, context);
            String sid = loginResult.get("sid");
            String cookie = loginResult.get("cookie");
            String composeId = MailUtils.fetchComposeId(account, context);
            String url = MailUtils.buildMailUrl(account);
            String requestUrl = url + "?func=attach:upload&sid=" + sid
                    + "&composeId=" + composeId;
            MultipartHttpClient multipartClient = new MultipartHttpClient(
                    requestUrl, cookie, 0L, (int) file.length());
            multipartClient.addFile("uploadInput", file);
            String ret = multipartClient.post(context, account.getAccountEmail(), fileName);

            // The body contains text of the form return_obj={...}; and the JSON is cut from just
            // after the marker up to and including the "}" of the first "};". Example:
            // return_obj={"code":"S_OK","var":{"fileId":"x"}}; yields the object ending in "}}". A
            // missing marker makes indexOf return -1, substring throws, and the method returns "".
            ret = ret.substring(ret.indexOf("return_obj="));
            ret = ret.substring("return_obj=".length(),
                    ret.indexOf("};") + 1);
            JSONObject jso = new JSONObject(ret);
            if (jso.getString("code").equalsIgnoreCase("S_OK")) {
                JSONObject var = jso.getJSONObject("var");
                return var.getString("fileId");
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return "";
    }

    /**
     * 字符串转换成XML合法字符
     */
    public static String escapeXml(String str) {
        // Null and "" are returned unchanged.
        if (null == str || "".equals(str)) {
            return str;
        }
        // "&" has to be replaced first. If it came later, the entities produced by the other
        // replacements would be escaped again, so "<" would become "&amp;lt;".
        str = str.replaceAll("&", "&amp;");
        str = str.replaceAll("<", "&lt;");
        str = str.replaceAll(">", "&gt;");
        str = str.replaceAll("\"", "&quot;");
        str = str.replaceAll("'", "&apos;");
        str = str.replaceAll(":copyright:", "&copy;");
        return str;
    }

    /**
     * 递归收集消息中的附件对象信息
     * */
    public static ArrayList<AttachmentInfo> collectAttachments(Account account, Part part, int level) {
        // Each call builds its own list, and a parent appends each child's list in body-part
        // order, so the result is depth-first. If an exception is thrown partway through, the
        // attachments collected so far are still returned.
        ArrayList<AttachmentInfo> attachmentList = new ArrayList<AttachmentInfo>();
        try {
            Object p = part.getBody();
            if (p instanceof MimeMultipart) {
                MimeMultipart mp = (MimeMultipart) p;
                for (int i = 0; i < mp.getBodyPartCount(); i++) {
                    ArrayList<AttachmentInfo> result = collectAttachments(account, mp.getBodyPart(i), level + 1);
                    if (result.size() > 0) {
                        attachmentList.addAll(result);
                    }
                }
            } else {
                // Only leaf AttachmentParts are collected, and only when their disposition is
                // absent or does not start with "inline".
                if ((part instanceof AttachmentPart)
                        && (part.getDisposition() == null || !part
                        .getDisposition().startsWith("inline"))) {

                    // A part is collected only when getMimeType() is null or "NIL". Any other
                    // attachment part is skipped.
                    if (part.getMimeType() == null
                            || part.getMimeType().equalsIgnoreCase("NIL")) {
                        AttachmentInfo attachmentInfo = new AttachmentInfo();

                        AttachmentPart attachmentPart = (AttachmentPart) part;
                        String contentType = attachmentPart.getContentType();
                        String disposition = attachmentPart.getDisposition();

                        // Headers are decoded before the parameters are read, so that encoded
                        // names come out readable.
                        contentType = CharsetConverter.decodeHeader(contentType);
                        disposition = CharsetConverter.decodeHeader(disposition);

                        // The name is chosen in this order: the Content-Type "name", then the
                        // disposition "filename", then "noname" plus any extension from the
                        // content type, for example "noname.pdf", or plain "noname" if there is no
                        // extension.
                        String name = CharsetConverter.getParameter(contentType, "name");
                        if (name == null) {
                            name = CharsetConverter.getParameter(disposition, "filename");
                        }
                        if (name == null) {
                            String ext = CharsetConverter.getFileExtension(contentType);
                            name = "noname" + ((ext != null) ? "." + ext : "");
                        }
                        try {
                            // Names that start with "%u" are decoded. If decoding fails, the
                            // exception is logged and the raw name is kept.
                            if (name.startsWith("%u")) {
                                name = TextUtil.decodeUnicodeEscapes(name);
                            }
                        } catch (Exception e) {
                            ExceptionHandler.handleException(e);
                        }
                        // The size comes from the disposition's "size" parameter. A missing or
                        // non-numeric value gives 0.
                        String sizeParam = CharsetConverter.getParameter(disposition, "size");
                        int size = 0;
                        if (sizeParam != null) {
                            try {
                                size = Integer.parseInt(sizeParam);
                            } catch (NumberFormatException e) {
                                size = 0;
                            }
                        }

                        attachmentInfo.contentType = contentType;
                        attachmentInfo.fileName = CharsetConverter.decodeFileName(attachmentPart.getMessageId(), name);
                        attachmentInfo.size = size;
                        // An empty fileId makes buildUploadResult look up or upload this
                        // attachment.
                        attachmentInfo.fileId = "";
                        attachmentInfo.uri = AttachmentProvider.getAttachmentUri(account, attachmentPart.getUri());

                        String storeData;
                        try {
                            // Only the first header value is used. If reading the header throws,
                            // the exception is logged and storeData becomes "".
                            storeData = part.getHeader("X-Android-Attachment-StoreData")[0];
                        } catch (Exception e) {
                            ExceptionHandler.handleException(e);
                            storeData = "";
                        }
                        attachmentInfo.storeData = storeData;
                        attachmentList.add(attachmentInfo);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return attachmentList;
    }

    /**
     * 递归判断消息的Body是否已经下载过
     *
     * @return 如果任一Part的Body没下载过, 返回false.
     * 否则返回true表示所有Part下载过.
     * */
    public static boolean hasBodyData(Part part, int level) {
        // result starts as true, so a multipart with no parts counts as fully downloaded.
        boolean result = true;
        try {
            Object p = part.getBody();
            if (p instanceof MimeMultipart) {
                // 如果是混合消息，向下递归
                MimeMultipart mp = (MimeMultipart) p;
                for (int i = 0; i < mp.getBodyPartCount(); i++) {
                    boolean bodydata = hasBodyData(mp.getBodyPart(i), level + 1);
                    // The non-short-circuit & still visits every child after one of them has
                    // returned false.
                    result = bodydata & result;
                }
            } else {
                // Leaves that are not AttachmentParts always count as downloaded. Only a null body
                // on an attachment part returns false.
                if (part instanceof AttachmentPart) {
                    //说明是附件，如果没下载返回false;
                    if (part.getBody() == null) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // After an exception, the value gathered so far is returned. That value is true unless
            // an earlier child was false.
            ExceptionHandler.handleException(e);
        }
        return result;
    }
}
