/*
 * Pairs a parsed display name with the raw address text of one recipient.
 */
package cn.evledex.subscribe.plugin.mail.activity;

public class MailAddressEntry {
	public String name;
	public String address;
}
