/*
 * Submits a report from the article detail screen once a type has been chosen in the dialog. The
 * type comes from params under reportType, which the type list listener fills. With no type, a
 * toast is shown and the dialog stays open. Otherwise a FeedbackReporter is sent with the column
 * id, subtitle, article link and a plain-text build of the article HTML. reportPending is then set
 * and the dialog closes.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

import cn.evledex.subscribe.request.FeedbackReporter;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.view.ReportDialog;

class ReportSubmitClickListener implements android.view.View.OnClickListener{

	final Map params;
    final ReportDialog dialog;
    final ContentDetailActivity activity;
    
    ReportSubmitClickListener(ContentDetailActivity contentdetailactivity, Map map, ReportDialog reportdialog)
    {
    	activity = contentdetailactivity;
        params = map;
        dialog = reportdialog;
    }
    
	public void onClick(View view) 
	{
		
        String s = (String)params.get("reportType");
        // Null and empty both mean no type was selected.
        if(s == null || s.equals(""))
        {
            System.out.println("####### \u6CA1\u6709\u9009\u62E9\u4E3E\u62A5\u7C7B\u578B\uff0C\u7ED9\u51FA\u63D0\u793A");
            Toast.makeText(activity, "\u8BF7\u9009\u62E9\u4E3E\u62A5\u7684\u7C7B\u578B", Toast.LENGTH_SHORT).show();
        } 
        else 
        {
            System.out.println((new StringBuilder(
            		"####### 已选择举报类型，提交举报，举报类型为：")).append(s).toString());
           
            FeedbackReporter reporter = new FeedbackReporter(
            		  activity,
                     s,
                     String.valueOf(ContentDetailActivity.columnId),
                     
                     activity.subtitle,
                     activity.articleLink,
                     activity.buildContent(ShareUtils.plainText(activity.contentHtml), true));
            reporter.send();
            activity.reportPending = true;
            dialog.dismiss();
        }
	}

}
