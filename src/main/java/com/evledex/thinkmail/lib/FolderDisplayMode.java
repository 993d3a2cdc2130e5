package com.evledex.thinkmail.lib;

/**
 * Which folders of an account are shown.
 */
public enum FolderDisplayMode {
    NONE, ALL, FIRST_CLASS, FIRST_AND_SECOND_CLASS, NOT_SECOND_CLASS
}
