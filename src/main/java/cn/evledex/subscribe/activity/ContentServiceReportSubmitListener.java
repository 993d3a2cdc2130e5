/*
 * Submit handler for the report dialog. When reportType in the params map is non-empty, it sends a
 * FeedbackReporter built from the column id, display name, title, and a link text made from the
 * column's author and cover. It then marks a report as pending and closes the dialog. A missing or
 * empty type shows a toast and keeps the dialog open for another choice.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

import cn.evledex.subscribe.request.FeedbackReporter;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.view.ReportDialog;

class ContentServiceReportSubmitListener implements View.OnClickListener {

    final ContentServiceDetailActivity activity;
    final Map params;
    final ReportDialog dialog;

    ContentServiceReportSubmitListener(ContentServiceDetailActivity activity,
                                  Map map, ReportDialog dialog) {
        this.activity = activity;
        this.params = map;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String type = (String) params.get("reportType");
        if (type != null && !type.equals("")) {
            System.out.println("####### 已选择举报类型，提交举报，举报类型为：" + type);
            FeedbackReporter reporter = new FeedbackReporter(activity, type,
                    "" + ContentServiceDetailActivity.columnId, activity.displayName,
                    activity.contentTitle, ShareUtils.buildLinkText(
                    activity.columnDetail.author,
                    activity.columnDetail.cover));
            reporter.send();
            activity.reportPending = true;
            dialog.dismiss();
        } else {
            System.out.println("####### 没有选择举报类型，给出提示");
            Toast.makeText(activity, "请选择举报的类型", Toast.LENGTH_SHORT).show();
        }
    }
}
