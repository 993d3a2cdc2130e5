/*
 * Builds a message-list summary from a query-style string of key=value pairs joined by &. The date
 * is kept as raw milliseconds text, and the sender and recipient are kept as the first parsed
 * address in display form. The subject and uid are kept as given.
 */
package com.evledex.thinkmail.lib.mail;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 邮件列表上要显示的邮件的详细信息
 * 
 * 
 */
public class MessageSummary {
	private String date;
	private String subject;
	private String to;
	private String from;
	private String uid;

	public static MessageSummary parse(String inputStr) {
		// For example, "uid=42&Subject=Hi" splits into two pairs and yields uid "42" and subject
		// "Hi". An empty input yields one empty pair and a summary whose fields all stay null.
		String[] str = inputStr.split("&");
		if (str != null) {
			MessageSummary ms = new MessageSummary();
			for (int i = 0; i < str.length; i++) {
				// Only the text between the first and second = is kept, so "Subject=a=b" stores
				// "a".
				String[] pair = str[i].split("=");
				if (pair[0] == null) {
					continue;
				}
				if (pair[0].equals("Date")) {
					// The value is stored only if it parses as a long; a missing or non-numeric
					// value is caught and the date stays unset. The formatted form is only printed
					// to standard output.
					try {
						long millis = Long.parseLong(pair[1]);
						Date date = new Date(millis);
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						System.out.println(dateFormat.format(date));
						ms.setDate(pair[1]);
					} catch (Exception e) {
					}
				} else if (pair[0].endsWith("From")) {
					// From, To and Subject are matched by suffix, so any key ending in those words
					// counts. From is tested before To, and only the first parsed address is kept.
					EmailAddress[] addr = pair.length > 1 ? EmailAddress.parseMimeAddresses(pair[1]) : null;
					if(addr !=null && addr.length > 0){
						ms.setFrom(addr[0].toDisplayString().toString());
					}
				} else if (pair[0].endsWith("To")) {
					EmailAddress[] addr = pair.length > 1 ? EmailAddress.parseMimeAddresses(pair[1]) : null;
					if(addr !=null && addr.length > 0){
						ms.setTo(addr[0].toDisplayString().toString());
					}
				} else if (pair[0].endsWith("Subject")) {
					if(pair.length > 1 && pair[1] !=null){
						ms.setSubject(pair[1]);
					}
				} else if (pair[0].equals("uid")) {
					if(pair.length > 1 && pair[1]!=null){
						ms.setUid(pair[1]);
					}
				}
			}
			return ms;
		}
		return null;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
