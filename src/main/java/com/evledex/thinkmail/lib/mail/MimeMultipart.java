/*
 * Holds the ordered body parts of a multipart body and links each added part back to this
 * container as its owner. It can push one transfer encoding to its text parts or replace the text
 * of the first part. The content type and parent part are kept for callers.
 */
package com.evledex.thinkmail.lib.mail;

import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.mail.body.TextBody;

import java.util.ArrayList;

public abstract class MimeMultipart implements TransportStream{
    
    protected String contentType;
    
    protected ArrayList<OwnedEntity> bodyParts = new ArrayList<OwnedEntity>();
    protected Part parent;
    
    public OwnedEntity getBodyPart(int index) {
        return bodyParts.get(index);
    }
    
    /**
     * Appends the part and sets its owner, so every part added through these methods points back
     * to this multipart.
     */
    public void addBodyPart(OwnedEntity part) {
        bodyParts.add(part);
        part.setOwner(this);
    }

    /**
     * Inserts at the index and shifts later parts up. An index below 0 or above the current size
     * throws before the owner is set.
     */
    public void addBodyPart(OwnedEntity part, int index) {
        bodyParts.add(index, part);
        part.setOwner(this);
    }

    public void setParent(Part parent) {
          this.parent = parent;
    }
    
    /**
     * Only parts whose body is a TextBody change. Each such part gets the
     * Content-Transfer-Encoding header and its body gets the same encoding, while other parts keep
     * theirs.
     */
    public void setTransferEncoding(String transferEncoding)
    {
      TransportStream body;
      for (OwnedEntity bodyPart : bodyParts) {
          body = bodyPart.getBody();
          if (body instanceof TextBody) {
              bodyPart.setHeader("Content-Transfer-Encoding", transferEncoding);
              TextBody textBody = (TextBody)body;
              textBody.setEncoding(transferEncoding);
          }
        }
    }
    
    public String getContentType()
    {
        return contentType;
    }

    /**
     * Touches only the first part, and only if its body is a TextBody, so an empty list or another
     * body type makes this a no-op. The charset is set from the new text before the text itself is
     * stored.
     */
    public void setBody(String message) {
        if (!bodyParts.isEmpty()) {
            OwnedEntity bodyPart = bodyParts.get(0);
            TransportStream body = bodyPart.getBody();
            if (body instanceof TextBody) {
                TextBody textBody = (TextBody)body;
                CharsetConverter.setCharset(message, bodyPart);
                textBody.setText(message);
            }
        }
    }
    
    public int getBodyPartCount()
    {
        return bodyParts.size();
    }

    public Part getParent()
    {
        return parent;
    }
    
    
    
}
