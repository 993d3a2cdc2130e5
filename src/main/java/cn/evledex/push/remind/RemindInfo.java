/*
 * Pairs a push's tag with the detail that the remind tasks read.
 */
package cn.evledex.push.remind;

public class RemindInfo {
	public String tag;
	public RemindDetail detail;
};
