/*
 * Runnable that ReadMailCallback posts when headers arrive; it hands the stored message copy and
 * account to the fragment's populateHeaders.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.MailItem;

class ShowMessageTask implements Runnable {

    final ReadMailCallback owner;
    final MailItem message;
    final Account account;

    ShowMessageTask(ReadMailCallback owner, MailItem message,
                    Account account) {
        this.owner = owner;
        this.message = message;
        this.account = account;
    }

    @Override
    public void run() {
        owner.fragment.populateHeaders(message, account);
    }

}
