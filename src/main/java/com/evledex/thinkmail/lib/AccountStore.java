package com.evledex.thinkmail.lib;

import android.content.Context;

/**
 * Looks accounts up by uuid in the AccountRepository.
 */
public class AccountStore {
    private final AccountRepository repository;

    private AccountStore(AccountRepository repository) {
        this.repository = repository;
    }

    public static AccountStore getInstance(Context context) {
        return new AccountStore(AccountRepository.getInstance(context));
    }

    public Account getAccount(String uuid) {
        return repository.getAccount(uuid);
    }
}
