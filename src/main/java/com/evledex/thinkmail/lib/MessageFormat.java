package com.evledex.thinkmail.lib;

/**
 * The body format new messages are written in.
 */
public enum MessageFormat {
    TEXT, HTML, AUTO
}
