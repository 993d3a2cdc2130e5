package com.evledex.thinkmail.lib;

/**
 * Colour theme of the mail screens.
 */
public enum Theme {
    LIGHT, DARK
}
