/*
 * Background thread that reads the stored account and sets the fragment's nickname to the account
 * title plus a fixed domain suffix. If the fragment still has an activity, it then posts a
 * TitleUpdater to the UI thread.
 */
package cn.evledex.subscribe.fragment;

import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.model.NamedEntity;

class MyAccountLoadThread extends Thread {
    final MyFragment fragment;

    MyAccountLoadThread(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NamedEntity account = new AccountDao(fragment.getActivity()).getAccount();
        fragment.nickname = account.title + "@139.com";
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new TitleUpdater(this));
        }
    }
}
