package com.evledex.thinkmail.lib.search;

/**
 * How a search condition compares: the whole value, or a part of it.
 */
public enum SearchOperator {
    EQUALS, CONTAINS
}
