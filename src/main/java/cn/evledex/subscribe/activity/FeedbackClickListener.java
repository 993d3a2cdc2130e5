/*
 * Opens FeedbackActivity from the report result page with the extra "from" set to 1; the result
 * page is not finished, so it stays beneath.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.view.View;

// 举报提交结果页 - 反馈按钮点击监听器
// 跳转到意见反馈页面（FeedbackActivity），并传递 from=1
class FeedbackClickListener implements android.view.View.OnClickListener {

    final ReportResultActivity activity;

    FeedbackClickListener(ReportResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 构造跳转 Intent，目标为意见反馈页
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("from", 1);
        activity.startActivity(intent);
    }
}
