/*
 * Classes a folder may report; Folder returns NO_CLASS unless a subclass overrides it.
 */
package com.evledex.thinkmail.lib.mail;

public enum FolderClass {
    NONE, NO_CLASS, INHERITED, FIRST_CLASS, SECOND_CLASS, HIDE
}
