/*
 * Closes the payment web view page through PayWebViewActivity.closeActivity whenever the attached
 * view is clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

// 支付页面按钮点击监听器，点击时调用 closeActivity()
class PayClickListener implements android.view.View.OnClickListener {

    final PayWebViewActivity activity;

    PayClickListener(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
