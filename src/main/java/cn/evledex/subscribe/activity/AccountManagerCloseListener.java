/*
 * Click listener that closes the account manager screen by calling finish on the activity it was
 * built with, whatever view was clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class AccountManagerCloseListener implements View.OnClickListener {
    AccountManagerCloseListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    final AccountManagerActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
