package com.evledex.thinkmail.lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the mail accounts, kept in the "thinkmail_accounts" preferences: the list of uuids under
 * "accountUuids", the default one under "defaultAccountUuid".
 */
public class AccountRepository {

    private static AccountRepository instance;

    private final Context context;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();

    private AccountRepository(Context context) {
        this.context = context;
        loadAccounts();
    }

    public static synchronized AccountRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRepository(context.getApplicationContext());
        }
        return instance;
    }

    SharedPreferences getPreferences() {
        return context.getSharedPreferences("thinkmail_accounts", Context.MODE_PRIVATE);
    }

    public synchronized void loadAccounts() {
        SharedPreferences prefs = getPreferences();
        accounts.clear();
        for (String uuid : prefs.getString("accountUuids", "").split(",")) {
            if (uuid.length() > 0) {
                accounts.put(uuid, new Account(context, prefs, uuid));
            }
        }
    }

    public synchronized Account[] getAccounts() {
        return accounts.values().toArray(new Account[accounts.size()]);
    }

    public synchronized Account getAccount(String uuid) {
        return accounts.get(uuid);
    }

    /**
     * The account named default, else the first one, else null.
     */
    public synchronized Account getDefaultAccount() {
        Account account = accounts.get(getPreferences().getString("defaultAccountUuid", ""));
        if (account == null && !accounts.isEmpty()) {
            account = accounts.values().iterator().next();
        }
        return account;
    }

    /**
     * The account the mail screens work on: the default one.
     */
    public synchronized Account getCurrentAccount() {
        return getDefaultAccount();
    }

    /**
     * A new account, not stored until it is saved.
     */
    public synchronized Account newAccount() {
        return new Account(context);
    }

    public synchronized void saveAccount(Account account) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (!accounts.containsKey(account.getUuid())) {
            accounts.put(account.getUuid(), account);
            storeUuids(editor);
        }
        account.store(editor);
        editor.commit();
    }

    /**
     * Forgets the account: its uuid leaves the list and its stored settings are removed.
     */
    public synchronized void deleteAccount(Account account) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : getPreferences().getAll().keySet()) {
            if (key.startsWith(account.getUuid() + ".")) {
                editor.remove(key);
            }
        }
        accounts.remove(account.getUuid());
        storeUuids(editor);
        editor.commit();
    }

    private void storeUuids(SharedPreferences.Editor editor) {
        StringBuilder uuids = new StringBuilder();
        for (String uuid : accounts.keySet()) {
            uuids.append(uuids.length() > 0 ? "," : "").append(uuid);
        }
        editor.putString("accountUuids", uuids.toString());
    }
}
