package com.evledex.thinkmail.lib.mail;

/**
 * The kinds of message data a FetchProfile can ask fetch or fetchPartial for.
 */
public enum FetchItem {
    FLAGS,
    ENVELOPE,
    /**
     * Fetch the body structure.
     */
    STRUCTURE,
    /**
     * Fetch enough of the body to display a sanitized message.
     */
    BODY_SANE,
    /**
     * Full message body.
     */
    BODY,
}
