package cn.evledex.subscribe.activity;

import android.view.View;

// 举报提交结果页 - 关闭按钮点击监听器
class ReportCloseClickListener implements android.view.View.OnClickListener {

    final ReportResultActivity activity;

    ReportCloseClickListener(ReportResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click finishes this result page.
     */
    @Override
    public void onClick(View view) {
        // 关闭当前结果页
        activity.finish();
    }
}
