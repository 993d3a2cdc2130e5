package com.evledex.thinkmail.lib;

import com.evledex.thinkmail.lib.mail.Folder;

/**
 * A folder as the folder picker shows it. A placeholder stands for a folder not yet loaded.
 */
public class FolderInfo {
    public String name;
    public String displayName;
    public Folder folder;
    public boolean isPlaceholder;
}
