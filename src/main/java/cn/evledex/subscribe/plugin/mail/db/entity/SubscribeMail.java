/*
 * Mutable data record for a subscribed mail and one attachment, combining string ids, subject and
 * addresses, int state codes, boxed times and size, and references to mail-library objects such as
 * the account, controller, message and uploader. Fields are public and filled by callers; only
 * state is set in the constructor.
 */
package cn.evledex.subscribe.plugin.mail.db.entity;

import android.net.Uri;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.message.MessageInfo;

import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.plugin.mail.fetch.AttachmentUploader;

public class SubscribeMail extends BaseEntity2 {
    public String mailId;
	public String subject;
	public String fromAddress;
	public  int    state;
	public  String toAddress;
	public  String ccAddress;
	public  String  folderId;
	public  Account account;
	public  int flag;
	public  AccountController folder;
	public  int    status;
	/**
	 * Boxed, so these times start as null rather than 0, as does fileSize.
	 */
	public Long startTime;
	public Long endTime;
	public MessageInfo messageInfo;
	public MailItem sendInfo;
	public Uri avatarUri;
	public AttachmentUploader attachment;
	public ControllerListener contact;   
	// 附件
	public String fileName;
	public Long fileSize;
	public String filePath;
	public Uri uri;
	public String contentType;
	public String userName;
	// 上传后服务器给的附件id
	public String fileId;
	// 7 为内嵌图片
	public int fileType;
	
	public SubscribeMail(){
		state= 0;
	}

}
