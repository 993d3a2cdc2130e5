package com.evledex.thinkmail.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.MessagingException;

import java.util.ArrayList;

/**
 * Points at one message: account, folder and uid, with its place in the list it was opened from
 * (listPosition, the clicked index that goes with it to the reading screen). i holds the preloaded references.
 */
public class MessageReference implements Parcelable {
    private static final String IDENTITY_VERSION = "!";
    private static final String IDENTITY_SEPARATOR = ":";

    public String accountUuid;
    public String folderName;
    public String uid;
    /** The flag a reply or forward sets on this message when it is sent, or null. */
    public Flag flag;
    public int position;
    public int listPosition;
    public int totalCount;
    public ArrayList<MessageReference> i;

    public MessageReference() {
    }

    /**
     * Parses the form written by toIdentityString.
     *
     * @throws MessagingException when the string is not in that form
     */
    public MessageReference(String identity) throws MessagingException {
        if (identity != null && identity.startsWith(IDENTITY_VERSION)) {
            String[] tokens = identity.substring(IDENTITY_VERSION.length()).split(IDENTITY_SEPARATOR, -1);
            if (tokens.length >= 3) {
                try {
                    accountUuid = decode(tokens[0]);
                    folderName = decode(tokens[1]);
                    uid = decode(tokens[2]);
                    return;
                } catch (IllegalArgumentException e) {
                    throw new MessagingException("Invalid message reference: " + identity, e);
                }
            }
        }
        throw new MessagingException("Invalid message reference: " + identity);
    }

    private static String encode(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private static String decode(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP | Base64.URL_SAFE));
    }

    /**
     * "!" followed by the account uuid, folder name and uid, each Base64-encoded, joined by ":".
     */
    public String toIdentityString() {
        return IDENTITY_VERSION + encode(accountUuid) + IDENTITY_SEPARATOR + encode(folderName)
                + IDENTITY_SEPARATOR + encode(uid);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageReference)) {
            return false;
        }
        MessageReference other = (MessageReference) o;
        return equal(accountUuid, other.accountUuid) && equal(folderName, other.folderName) && equal(uid, other.uid);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (accountUuid + "/" + folderName + "/" + uid).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountUuid);
        dest.writeString(folderName);
        dest.writeString(uid);
        dest.writeInt(flag == null ? -1 : flag.ordinal());
        dest.writeInt(position);
        dest.writeInt(listPosition);
        dest.writeInt(totalCount);
    }

    public static final Creator<MessageReference> CREATOR = new Creator<MessageReference>() {
        @Override
        public MessageReference createFromParcel(Parcel source) {
            MessageReference ref = new MessageReference();
            ref.accountUuid = source.readString();
            ref.folderName = source.readString();
            ref.uid = source.readString();
            int flagIndex = source.readInt();
            ref.flag = flagIndex < 0 ? null : Flag.values()[flagIndex];
            ref.position = source.readInt();
            ref.listPosition = source.readInt();
            ref.totalCount = source.readInt();
            return ref;
        }

        @Override
        public MessageReference[] newArray(int size) {
            return new MessageReference[size];
        }
    };
}
