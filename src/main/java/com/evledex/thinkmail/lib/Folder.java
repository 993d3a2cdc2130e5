package com.evledex.thinkmail.lib;

/**
 * A folder row of the folder lists: its name and whether it is hidden.
 */
public class Folder {
    public String name;
    public boolean hidden;
}
