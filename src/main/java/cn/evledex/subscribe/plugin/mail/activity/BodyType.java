/*
 * The two body formats a message can take: plain text or HTML.
 */
package cn.evledex.subscribe.plugin.mail.activity;

public enum BodyType  {
	TEXT,HTML
}
