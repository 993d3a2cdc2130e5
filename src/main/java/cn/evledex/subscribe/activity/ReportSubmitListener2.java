/*
 * Submits a report from the report dialog. It reads the type stored under "reportType" in the
 * shared map; without one it shows a toast and keeps the dialog open, otherwise it sends a
 * FeedbackReporter and closes the dialog.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

import cn.evledex.subscribe.request.FeedbackReporter;
import cn.evledex.subscribe.view.ReportDialog;

    class ReportSubmitListener2 implements android.view.View.OnClickListener
    {
        final MagazineContentDetailActivity activity;
        final Map params;
        final ReportDialog dialog;

        ReportSubmitListener2(MagazineContentDetailActivity magazinecontentdetailactivity, Map map,
                ReportDialog reportdialog)
        {
            activity = magazinecontentdetailactivity;
            params = map;
            dialog = reportdialog;
        }

        @Override
        public void onClick(View view)
        {
            String s1 = (String) params.get("reportType");
            // A missing key and an empty string are treated alike, so nothing is sent until a type
            // has been picked.
            if (s1 == null || s1.equals(""))
            {
                System.out.println("####### \u6CA1\u6709\u9009\u62E9\u4E3E\u62A5\u7C7B\u578B\uFF0C\u7ED9\u51FA\u63D0\u793A");
                Toast.makeText(activity, "\u8BF7\u9009\u62E9\u4E3E\u62A5\u7684\u7C7B\u578B", Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                System.out.println("####### \u5DF2\u9009\u62E9\u4E3E\u62A5\u7C7B\u578B\uFF0C\u63D0\u4EA4\u4E3E\u62A5\uFF0C\u4E3E\u62A5\u7C7B\u578B\u4E3A\uFF1A" + s1);
                // The report carries the type, the column id as text, both titles and the page
                // HTML after rewriteLocalImages; isReporting is set before the dialog closes.
                new FeedbackReporter(activity, s1, "" + activity.columnId, activity.title, activity.articleTitle, activity.rewriteLocalImages(activity.getBaseHtml(), true)).send();
                activity.isReporting = true;
                dialog.dismiss();
            }
        }
    }
