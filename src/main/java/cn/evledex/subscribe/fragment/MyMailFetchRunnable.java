/*
 * Runnable that builds a MailLoginManager from the fragment's activity and the account's title and
 * description, then calls login() on whatever thread runs it.
 */
package cn.evledex.subscribe.fragment;

import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;

class MyMailFetchRunnable implements Runnable {
    final MyFragment fragment;
    final NamedEntity account;

    MyMailFetchRunnable(MyFragment fragment, NamedEntity account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void run() {
        MailLoginManager loginManager = new MailLoginManager(fragment.getActivity(),
                account.getTitle(), account.getDescription());
        loginManager.login();
    }
}
