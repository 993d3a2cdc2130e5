/*
 * Background thread that gets the unread count from MyFragment and, if an activity is still
 * attached, posts MyUnreadCountUpdater to the UI thread.
 */
package cn.evledex.subscribe.fragment;

class MyUnreadCountThread extends Thread {
    final MyFragment fragment;

    MyUnreadCountThread(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int count = fragment.getUnreadCount();
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new MyUnreadCountUpdater(this, count));
        }
    }
}
