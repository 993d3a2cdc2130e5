/*
 * Runnable that ReadMailCallback posts once a message body is available. It stores the message on
 * the fragment and renders the body only if the fragment reports the message fully downloaded.
 * Every error is logged and none is rethrown, so a failure stays inside run.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.store.MailMessage;

class LoadBodyTask implements Runnable {

    final ReadMailCallback owner;
    final MailItem message;
    final Account account;

    LoadBodyTask(ReadMailCallback owner, MailItem message, Account account) {
        this.owner = owner;
        this.message = message;
        this.account = account;
    }

    @Override
    public void run() {
        try {
            owner.fragment.message = message;
            if (owner.fragment.ensureFullyDownloaded()) {
                // The cast to MailMessage fails for other MailItem types, and that exception falls
                // to the generic catch, where it is only logged.
                owner.fragment.displayMessageBody(account, (MailMessage)message, null,
                        owner.fragment.controller, owner.fragment.controllerListener);
            }
        } catch (MessagingException2 me) {
            TmLog.error("ThinkMail", "loadMessageForViewBodyAvailable", me);
        } catch (Exception e2) {
            TmLog.error("ThinkMail", "exception", e2);
        }
    }

}
