package com.evledex.thinkmail.lib;

/**
 * A folder entry of the message list's folder menu.
 */
public class FolderItem extends Folder {
}
