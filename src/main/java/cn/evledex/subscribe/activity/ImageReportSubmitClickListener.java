/*
 * Submits a report from the image detail screen once a type has been picked in the dialog. The
 * type is read from the shared params map under reportType, which the type list listener fills.
 * With no type, a toast is shown and the dialog stays open. Otherwise a FeedbackReporter is sent
 * with the column id, the current item's comeFrom and title, and the share mail text.
 * pendingReport is then set and the dialog closes.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

import cn.evledex.subscribe.request.FeedbackReporter;
import cn.evledex.subscribe.view.ReportDialog;

class ImageReportSubmitClickListener implements android.view.View.OnClickListener{

	final Map params;
    final ReportDialog dialog;
    final ContentIMGDetailActivity activity;
    
    ImageReportSubmitClickListener(ContentIMGDetailActivity contentimgdetailactivity, Map map, ReportDialog reportdialog)
    {
    	activity = contentimgdetailactivity;
        params = map;
        dialog = reportdialog;
    }
    
	public void onClick(View view) 
	{
        // A null type and an empty type both count as nothing selected.
        String s = (String)params.get("reportType");
        
        if(s == null || s.equals(""))
        {
            System.out.println("####### \u6CA1\u6709\u9009\u62E9\u4E3E\u62A5\u7C7B\u578B\uff0C\u7ED9\u51FA\u63D0\u793A");
            Toast.makeText(activity, "\u8BF7\u9009\u62E9\u4E3E\u62A5\u7684\u7C7B\u578B", Toast.LENGTH_SHORT).show();
        } 
        else 
        {
        	// prepareShare runs before shareInfo.mailContent is read for the log and the report.
        	// This branch dereferences currentItem, so an item must be set.
        	activity.prepareShare();
            System.out.println((new StringBuilder(
            		"####### 已选择举报类型，提交举报，举报类型为：")).append(s).toString());
            System.out.println((new StringBuilder(
            		"####### COLUMNID：")).append(ContentIMGDetailActivity.columnId).toString());
            System.out.println((new StringBuilder(
            		"####### COMEFROM：")).append(activity.currentItem.comeFrom).toString());
            System.out.println((new StringBuilder(
            		"####### TITLE：")).append(activity.currentItem.title).toString());
            System.out.println((new StringBuilder(
            		"####### shareData2Mail：")).append(activity.shareInfo.mailContent).toString());
            FeedbackReporter reporter = new FeedbackReporter(
            		   activity,
                       s,
                       String.valueOf(ContentIMGDetailActivity.columnId),                      
                       activity.currentItem.comeFrom,
                       activity.currentItem.title,
                       activity.shareInfo.mailContent
                       );
            reporter.send();
           
            activity.pendingReport = true;
            dialog.dismiss();
        }
	}

}
