/*
 * Click listener that starts HeContactGroupActivity from the contact screen with an explicit
 * intent that carries no extras.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.view.View;

class HeContactGroupOpenListener implements
        View.OnClickListener {
    HeContactGroupOpenListener(HeContactActivity activity) {
        this.activity = activity;
    }

    final HeContactActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, HeContactGroupActivity.class);
        this.activity.startActivity(intent);
    }
}
