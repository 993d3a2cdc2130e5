package cn.evledex.subscribe.activity;

import android.view.View;

// 服务页面关闭按钮点击监听器
class ServiceCloseClickListener implements android.view.View.OnClickListener {

    final ServiceActivity activity;

    ServiceCloseClickListener(ServiceActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click finishes this page.
     */
    @Override
    public void onClick(View view) {
        // 关闭当前页面
        activity.finish();
    }
}
