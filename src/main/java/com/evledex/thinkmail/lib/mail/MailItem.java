package com.evledex.thinkmail.lib.mail;

import com.evledex.thinkmail.lib.MessageReference;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A message in a folder: its uid there, its flags and its headers and body as a Part.
 */
public abstract class MailItem implements Part {
    protected String uid;
    protected Folder folder;
    protected final Set<Flag> flags = new HashSet<Flag>();
    private String field;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public boolean isSet(Flag flag) {
        return flags.contains(flag);
    }

    public void setFlag(Flag flag, boolean set) {
        if (set) {
            flags.add(flag);
        } else {
            flags.remove(flag);
        }
    }

    public Set<Flag> getFlags() {
        return Collections.unmodifiableSet(flags);
    }

    /**
     * A free value the folder keeps with the message (see Folder.setMessageField).
     */
    public void setField(String field) {
        this.field = field;
    }

    public String getField() {
        return field;
    }

    public abstract String getSubject();

    public abstract EmailAddress[] getFrom();

    public abstract EmailAddress[] getRecipients(RecipientType type);

    public abstract Date getSentDate();

    /**
     * The message ids of the References header, or null.
     */
    public abstract String[] getReferences();

    public abstract boolean hasAttachments();

    /**
     * A copy with the same uid, folder, flags and content.
     */
    public abstract MailItem copy();

    public MessageReference makeMessageReference() {
        MessageReference ref = new MessageReference();
        ref.accountUuid = folder.getAccount().getUuid();
        ref.folderName = folder.getName();
        ref.uid = uid;
        return ref;
    }
}
