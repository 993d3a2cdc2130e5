package cn.evledex.subscribe.contact.hecontact;

import java.io.Serializable;
import java.util.List;

public class HeContactInfo implements Serializable, Comparable<HeContactInfo> {
    public String name,contactId,firstnameword;
    public List<String> mobile,email,groupId;
    public String pinyin;
	/**
	 * Returns 0 when either side or either pinyin is null, so such contacts tie with everything.
	 * Otherwise pinyin is compared ignoring case.
	 */
	@Override
	public int compareTo(HeContactInfo another) {
        //先判断是否具备比较特性
        if (another==null||pinyin==null||another.pinyin==null) {
			return 0;
		}
		return pinyin.toLowerCase().compareTo(another.pinyin.toLowerCase());
	}
}
