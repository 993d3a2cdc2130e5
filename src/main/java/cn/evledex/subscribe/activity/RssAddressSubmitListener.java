/*
 * Submit handler for the custom RSS address screen. An empty field keeps the screen open with a
 * prompt. Otherwise the text goes back to the caller under the "rssAddress" extra and the activity
 * finishes.
 */
package cn.evledex.subscribe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class RssAddressSubmitListener implements View.OnClickListener {
    final AddCustomSubscriptionActivity activity;

    RssAddressSubmitListener(AddCustomSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = this.activity.urlEditText.getText().toString();
        // Only an exactly empty string is refused; a field of spaces passes through as the
        // address.
        if ("".equals(url)) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.urlEditText.getWindowToken(), 0);
            Toast.makeText(this.activity, "请输入RSS源地址", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("rssAddress", url);
        // The caller gets the address under RESULT_CANCELED.
        this.activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        this.activity.finish();
    }
}
