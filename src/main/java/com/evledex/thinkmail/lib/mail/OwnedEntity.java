/*
 * A Part base class that remembers its containing MimeMultipart; the owner is null until setOwner
 * is called.
 */
package com.evledex.thinkmail.lib.mail;

public abstract class OwnedEntity implements Part {

    public OwnedEntity() {
    }

    public MimeMultipart getOwner() {
        return owner;
    }

    public void setOwner(MimeMultipart owner) {
        this.owner = owner;
    }

    private MimeMultipart owner;
}
