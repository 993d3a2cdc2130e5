/*
 * Holds one address-book entry, with pinyin forms of the name that ContactsQueryRequest fills in,
 * and orders entries by that pinyin ignoring case.
 */
package cn.evledex.framework.contacts;

import java.io.Serializable;

public class ContactItem implements Serializable, Comparable {
	public String owner;
	public String name;
	public String phone;
	public String email;

	public String pinyin;
	public String pinyinInitials;
	
	public boolean selected;
	
	/**
	 * A null entry or a null pinyin on either side compares as equal (0).
	 */
	public int comparePinyin(ContactItem another){
		if (another != null && this.pinyin != null && another.pinyin != null)
			return this.pinyin.toLowerCase().compareTo(another.pinyin.toLowerCase());
		else 
			return 0;
	}

	@Override
	public int compareTo(Object anotherItem) {
		return comparePinyin((ContactItem) anotherItem);
	}

}
