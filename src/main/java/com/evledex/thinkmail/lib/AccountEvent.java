package com.evledex.thinkmail.lib;

/**
 * Something that happened to an account, told to ControllerListener.onAccountEvent.
 */
public class AccountEvent {
    public final Account account;
    public final String folderName;

    public AccountEvent(Account account, String folderName) {
        this.account = account;
        this.folderName = folderName;
    }
}
