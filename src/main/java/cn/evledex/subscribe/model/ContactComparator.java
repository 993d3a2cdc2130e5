/*
 * Comparator over ContactComparator wrappers, each holding one of three contact kinds depending on
 * which constructor built it. Two wrappers compare by lower-cased pinyin when both have type 1
 * (framework ContactItem) or both have type 10086 (HeContactInfo). Any other pair compares as
 * equal and returns 0: SubscribeInfo wrappers, mixed types, or a null pinyin on either side.
 */
package cn.evledex.subscribe.model;

import cn.evledex.subscribe.contact.hecontact.HeContactInfo;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    public cn.evledex.framework.contacts.ContactItem item;
    public HeContactInfo contactInfo;
    public SubscribeInfo entry;

    public int type;

    public ContactComparator(int type, cn.evledex.framework.contacts.ContactItem item) {
        this.type = type;
        this.item = item;
    }

    public ContactComparator(int type, HeContactInfo contactInfo) {
        this.type = type;
        this.contactInfo = contactInfo;
    }

    public ContactComparator(int type, SubscribeInfo entry) {
        this.type = type;
        this.entry = entry;
    }

    @Override
    public int compare(Object o, Object o2) {
        // Both arguments must be ContactComparator instances, or the cast throws
        // ClassCastException.
        return compareItems((ContactComparator) o, (ContactComparator) o2);
    }

    public int compareItems(ContactComparator compA, ContactComparator compB)
    {
        int result = 0;

        // The type must match the constructor used, because type 1 reads item and 10086 reads
        // contactInfo.
        if(1 == compA.type && 1 == compB.type){
            if(compA.item.pinyin == null || compB.item.pinyin == null){
                result = 0;
            } else {
                String pinyin1 = compA.item.pinyin;
                String pinyin2 = compB.item.pinyin;
                // For example, "Li" and "liu" compare as "li" against "liu", which gives a
                // negative result.
                result = pinyin1.toLowerCase().compareTo(pinyin2.toLowerCase());
            }
        }else if(10086 == compA.type && 10086 == compB.type){
            if(compA.contactInfo.pinyin == null || compB.contactInfo.pinyin == null){
                result = 0;
            }else {
                String pinyin1 = compA.contactInfo.pinyin;
                String pinyin2 = compB.contactInfo.pinyin;
                result = pinyin1.toLowerCase().compareTo(pinyin2.toLowerCase());
            }
        }
        return result;
    }

}
