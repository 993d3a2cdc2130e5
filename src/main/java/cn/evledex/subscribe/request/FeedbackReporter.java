/*
 * Sends a content report by mail: the column id and name plus the article title and content are
 * laid out as labelled lines and mailed to one fixed feedback address. The sender's user number is
 * read from the session once, in the constructor. send wraps a SendMailTask in a ReportTask and
 * runs it on a new thread, so the caller does not wait for the mail.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.subscribe.update.SendMailTask;
import cn.evledex.subscribe.utils.SessionUserPrefs;

import java.util.ArrayList;
import java.util.List;

public class FeedbackReporter {
	private Context context;
	private String reportTitle;
	private String feedbackEmail = "feedback@mail.example";// 邮件接收者
	private String columnId;
	private String columnName;
	private String articleTitle;
	private String articleContent;
	private String userNumber;

	public FeedbackReporter(Context context, String reportTitle, String cid, String cname, String title, String content) {
		this.context = context;
		this.reportTitle = reportTitle;
		this.columnId = cid;
		this.columnName = cname;
		this.articleTitle = title;
		this.articleContent = content;
		userNumber = SessionUserPrefs.getSessionUserName(this.context);
	}

	private String buildReportContent() {
		String reportContent = " 栏目或服务号ID：" + columnId + "；\n 栏目或服务号名称：" + columnName + "；\n 文章标题：" + articleTitle + "；\n 文章内容：" + articleContent;

		System.out.println("####### report content: " + reportContent);
		System.out.println("####### report _title: " + reportTitle);

		return reportContent;
	}

	public void send() {
		
		List<String> toAddress = new ArrayList<String>();
		toAddress.add(feedbackEmail);
		
		// 发送邮件
		SendMailTask sendTask = new SendMailTask(context, userNumber, toAddress, reportTitle, buildReportContent());

		// Each call starts its own thread, so calling send twice mails the report twice.
		Thread reporterThread = new Thread(new ReportTask(this, sendTask));
		reporterThread.start();
	}

}
