/*
 * Empties LocalNewsActivity's search box on click, which fires the text-change callbacks of any
 * TextWatcher attached to it.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final LocalNewsActivity activity;

    ClearSearchListener(LocalNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchInput.setText("");
    }
}
