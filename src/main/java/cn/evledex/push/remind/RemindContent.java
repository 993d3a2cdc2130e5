package cn.evledex.push.remind;

/**
 * Title and content arrive encoded and are read through decodeText. columnId and syncFlag are used
 * as plain ints.
 */
public class RemindContent {
	public int syncFlag; //同步标识1执行同步操作0非同步标识
	public int columnId; // 栏目Id
	public String title; // 标题
	public String content; // 内容
	public String extra;
};
