/*
 * Submit handler for the report dialog. It reads the type that ReportTypeClickListener stored in
 * the shared params map. If a type was chosen, it sends a FeedbackReporter with the content's id,
 * title, summary and share content, sets pendingShare and dismisses the dialog. Otherwise it shows
 * a toast asking the user to pick a type.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.Toast;

import cn.evledex.subscribe.request.FeedbackReporter;
import cn.evledex.subscribe.view.ReportDialog;

import java.util.Map;

class ReportSubmitListener implements View.OnClickListener {
    final ContentServiceMediaActivity activity;
    final Map params;
    final ReportDialog dialog;

    ReportSubmitListener(ContentServiceMediaActivity activity, Map params, ReportDialog dialog) {
        this.activity = activity;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String reportType = (String) this.params.get("reportType");
        // A missing or empty type leaves the dialog open.
        if ((reportType != null) && (!reportType.equals(""))) {
            System.out.println("####### 已选择举报类型，提交举报，举报类型为：" + reportType);
            // Concatenating itemId with an empty string turns it into the String the reporter
            // takes.
            new FeedbackReporter(this.activity, reportType, "" + this.activity.content.itemId, this.activity.content.title, this.activity.content.summary, this.activity.getShareContent()).send();
            this.activity.pendingShare = true;
            this.dialog.dismiss();
        } else {
            System.out.println("####### 没有选择举报类型，给出提示");
            Toast.makeText(this.activity, "请选择举报的类型", Toast.LENGTH_SHORT).show();
        }
    }
}
