/*
 * The three recipient fields an address can be placed in.
 */
package com.evledex.thinkmail.lib.mail;

public enum RecipientType {
    TO, CC, BCC
}
