package cn.evledex.subscribe.plugin.mail.db.entity;

import java.io.Serializable;

import cn.evledex.subscribe.model.ShareInfo2;

/**
 * A pushed mail record (table "mail") and the mail a compose or read screen works on. It travels
 * in intents as the "mailinfo" extra, so it is Serializable. Address lists are comma separated.
 */
public class MailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 邮件记录
	public String mailId;
	public String messageId;
	public int messageType;
	public long messageTime;
	public Long sendDate;
	public long time;
	public String belong;
	public String sender;
	public String subject;
	public String summary;
	public String content;
	public String toList;
	public String ccList;
	public int hasAttach;
	public int read;
	public int readStatus;
	public int checkStatus;
	public String attachInfo;

	// 网页版读信、写信
	public String uid;
	public String mid;
	public String userNumber;
	public String account;
	public String from;
	public String sendAddresses;
	public String to;
	public String toAddress;
	public String toAddresses;
	public String cc;
	public String ccAddress;
	public String ccAddresses;
	public String bcc;
	public String baseUrl;

	// 分享时带入写信页的内容
	public ShareInfo2 shareInfo;
}
