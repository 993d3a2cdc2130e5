/*
 * Models a directory user identified by email address: equality and hashing both ignore letter
 * case, and only userId, email and displayName survive parcelling, through ContactUserInfoCreator.
 * The two arrays hold database column names, with each name's array index written beside it.
 */
package com.evledex.thinkmail.lib.mail.contact.enterprises.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ContactUserInfo
 * 个人联系人 
 * 
 */
public class ContactUserInfo extends ContactInfoBase implements Parcelable {
 
    /**
     * The trailing numbers give each name's index in this array; keep them in step if names are
     * added or moved.
     */
    public static final String[] columnNames = {
                                             "_id",//0
                                             "id",//1
    										 "uin", //2
                                             "rm_userid",//3
                                             "sort_seq",//4
                                             "firstName",//5
                                             "secondName",//6
                                             "nameFirstChar",//7
                                             "nameFullChar",//8
                                             "email",//9
                                             "telephone",//10
                                             "position",//11
                                             "status_mail",//12
                                             "status_disk",//13
                                             "imagePath",  //14
                                             "dept_id",//15
                                             "modify_seq",//16
                                             "create_time",//17
                                             "modify_time",//18
                                             "firstChar",//19
                                             "hostMail" // 20
                                             };
    
    /**
     * Three-column subset of the names above.
     */
    public static final String[] simpleColumnNames = {
		"_id",
		"email",
		"firstName",
    };
    
    String userId;
	/**
	 * 真实姓名
	 */
    String displayName;
	/**
	 * 邮件地址
	 */
    String email;
    
    /**
     * These flags default to false and are not parcelled, so a copy restored from a Parcel has all
     * three false again.
     */
    boolean selected = false; 
    boolean checked = false;
    boolean pinned = false;
 
    public String getEmail(){
    	return this.email;
    }
    
	public static final Parcelable.Creator<ContactUserInfo> CREATOR
    
    	= new ContactUserInfoCreator();

    @Override
	public int describeContents() {
		return 0;
	}
    
    @Override
	public boolean equals(Object o) {
    	// Compares addresses ignoring case, the same rule hashCode applies.
    	return ((ContactUserInfo) o).getEmail().equalsIgnoreCase(this.email)  ;
    }
    
    
    @Override
	public int hashCode() {
    	int h = 0;
    	for (int i = 0; i < this.email.length(); i++) {
    		// Folding each character through upper then lower case gives equal hashes for
    		// addresses that differ only in case; "ab" and "AB" both give 31*97 + 98 = 3105.
    		h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.email.charAt(i)));
    	}
    	return h;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order userId, email, displayName must match the read order in
        // ContactUserInfoCreator.
        dest.writeString(this.userId);
        dest.writeString(this.email);
        dest.writeString(displayName);
    }
}
