/*
 * UI-thread step that updates the fragment's unread badge from a count computed off the UI thread.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

class MyUnreadCountUpdater implements Runnable {
    final MyUnreadCountThread owner;
    final int count;

    MyUnreadCountUpdater(MyUnreadCountThread owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        // A positive count shows the badge with the number as text, for example 3 shows "3"; zero
        // or a negative count hides it with GONE so it takes no space.
        if (count > 0) {
            owner.fragment.unreadView.setVisibility(View.VISIBLE);
            owner.fragment.unreadView.setText("" + count);
        } else {
            owner.fragment.unreadView.setVisibility(View.GONE);
        }
    }
}
