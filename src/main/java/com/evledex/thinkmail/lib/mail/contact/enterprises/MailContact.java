/*
 * Holds one contact (name, email, phone) and fills in gaps when built: a missing phone comes from
 * the local part of an address at one domain, and a missing or address-equal name comes from the
 * text before '@'. It compares by email ignoring case and is parcelled as name, email, phone,
 * which MailContactCreator feeds back through the same constructor.
 */
package com.evledex.thinkmail.lib.mail.contact.enterprises;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evledex.thinkmail.lib.commonutil.RegexUtil;

import java.util.regex.Matcher;

/**
 * 通讯录联系人
 */
public class MailContact implements Parcelable {
	/**
	 * 手机号
	 */
	private String phoneNumber = "";
	/**
	 * 显示名称
	 */
	private String displayName = "";

	/**
	 * 邮件地址
	 */
	private String email = "";

	public MailContact(String name, String email, String mobile) {
		this.phoneNumber = mobile;
		// Only applies when no mobile is given and the address ends with this domain; for example
		// local part 12345 becomes phoneNumber 12345, cut at the last '@'.
		if (TextUtils.isEmpty(mobile) && email != null && email.endsWith("@139.com")) {
			this.phoneNumber = email.substring(0, email.lastIndexOf("@"));
		}
		// 设置值
		this.email = email;
		this.displayName = name;

		// 如果姓名为空，则截取email的@前部分作为默认姓名
		if (email != null) {
			if (TextUtils.isEmpty(name)) {
				String[] tmp = email.split("@", 2);
				if (tmp.length > 1) {
					this.displayName = tmp[0];
				}
			}
		}
		
		// 如果姓名和邮箱地址一样的，截掉@号前面部分作为显示名
		if (email != null && isValidEmail() && email.equals(name)) {
			String[] tmp = email.split("@", 2);
			if (tmp != null && tmp.length > 1) {
				this.displayName = tmp[0];
			}
		}
	}

	public static final Parcelable.Creator<MailContact> CREATOR = new MailContactCreator();

	/**
	 * 转成带""引号的名称，显示名称为空时返回""
	 */
	private String quoteName(String s) {
		return TextUtils.isEmpty(this.displayName) ? "\"\"" : "\"" + s + "\"";

	}

	/**
	 * 是否合法邮箱地址
	 */
	public boolean isValidEmail() {
		if (!TextUtils.isEmpty(this.email)) {
			Matcher matcher = RegexUtil.EMAIL_PATTERN.matcher(email);
			return matcher.matches();
		} else {
			return false;
		}
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof MailContact))
			return false;
		MailContact other = (MailContact) o;
		return this.email == null ? other.email == null : this.email.equalsIgnoreCase(other.email);
	}

	@Override
	public String toString() {
		return new StringBuilder(quoteName(displayName)).append("<")
				.append(email).append(">").toString();
	}

	public void writeToParcel(Parcel out, int flags) {
		// The write order displayName, email, phoneNumber must match the read order in
		// MailContactCreator.readFromParcel.
		out.writeString(displayName);
		out.writeString(email);
		out.writeString(phoneNumber);

	}

}
