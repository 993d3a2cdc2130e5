package com.evledex.thinkmail.lib.mail;

/**
 * A body made of several parts.
 */
public interface Multipart {

    Part getBodyPart(int index);

    int getCount();
}
