package com.evledex.thinkmail.lib;

/**
 * How the original message is quoted in a reply.
 */
public enum QuoteStyle {
    PREFIX, HEADER
}
