/*
 * Restores ContactUserInfo from a Parcel by setting its package-visible fields directly on a
 * default-constructed instance.
 */
package com.evledex.thinkmail.lib.mail.contact.enterprises.model;

import android.os.Parcel;
import android.os.Parcelable;

class ContactUserInfoCreator implements Parcelable.Creator<ContactUserInfo> {

	public ContactUserInfo readFromParcel(Parcel parcel) {
		ContactUserInfo m = new ContactUserInfo();
		// Reads follow the write order in ContactUserInfo.writeToParcel: userId, email,
		// displayName.
		m.userId = parcel.readString(); 
		m.email=parcel.readString();
		m.displayName = parcel.readString();
		return m;
	}

	public ContactUserInfo[] createArray(int size) {
		return (new ContactUserInfo[size]);
	}

	@Override
	public ContactUserInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public ContactUserInfo[] newArray(int size) {
		return createArray(size);
	}
}
