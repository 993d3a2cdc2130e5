package cn.evledex.subscribe.contact.hecontact;

import java.io.Serializable;
import java.util.List;

public class HeContactInfo implements Serializable, Comparable<HeContactInfo> {
    public String name,contactId,firstnameword;
    public List<String> mobile,email,groupId;
    public String pinyin;
	/**
	 * Returns 0 when the other side is null. A null pinyin sorts before any non-null pinyin.
	 * Otherwise pinyin is compared ignoring case.
	 */
	@Override
	public int compareTo(HeContactInfo another) {
        //先判断是否具备比较特性
        if (another==null) {
			return 0;
		}
        if (pinyin==null||another.pinyin==null) {
			return pinyin==null ? (another.pinyin==null ? 0 : -1) : 1;
		}
		return pinyin.toLowerCase().compareTo(another.pinyin.toLowerCase());
	}
}
