/*
 * What a folder can contain, as asked through Folder.canHold.
 */
package com.evledex.thinkmail.lib.mail;

public enum FolderContents {
    HOLDS_FOLDERS, HOLDS_MESSAGES
}
