/*
 * Carries a push's type and flag, its summary, and its content.
 */
package cn.evledex.push.remind;

public class RemindDetail {
	public int type;
	public int flag;
	public String summary;
	public RemindContent content;
};
