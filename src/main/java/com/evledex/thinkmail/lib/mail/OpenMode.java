/*
 * The two access modes a folder can be opened with.
 */
package com.evledex.thinkmail.lib.mail;

public enum OpenMode {
    READ_WRITE, READ_ONLY
}
