/*
 * Background thread that calls loginStatus.refresh with false first and then with true.
 */
package cn.evledex.subscribe.fragment;

class TabRefreshThread extends Thread {
    final TabFragment fragment;

    TabRefreshThread(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loginStatus.refresh(false);
        fragment.loginStatus.refresh(true);
    }
}
