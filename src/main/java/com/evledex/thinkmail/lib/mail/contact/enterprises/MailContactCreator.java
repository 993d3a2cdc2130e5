/*
 * Rebuilds MailContact objects from a Parcel by passing the three strings, in written order, back
 * into the constructor.
 */
package com.evledex.thinkmail.lib.mail.contact.enterprises;

import android.os.Parcel;
import android.os.Parcelable;

class MailContactCreator implements Parcelable.Creator<MailContact> {

	public MailContact readFromParcel(Parcel parcel) {
		// Java evaluates arguments left to right, so the reads line up with name, email, mobile;
		// the constructor's defaulting runs again on the restored values.
		return new MailContact(parcel.readString(), parcel.readString(),
				parcel.readString());
	}

	public MailContact[] createArray(int size) {
		return (new MailContact[size]);
	}

	@Override
	public MailContact createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public MailContact[] newArray(int size) {
		return createArray(size);
	}
}
