/*
 * Records the report type tapped in the dialog list. The string at that position is stored in the
 * shared params map under reportType, where the submit listener reads it, and the dialog marks the
 * row as selected.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import cn.evledex.subscribe.view.ReportDialog;

class ImageReportTypeItemClickListener implements android.widget.AdapterView.OnItemClickListener{
    final  List types;
    final  Map params;
    final  ReportDialog dialog;
    final ContentIMGDetailActivity activity;
    
    ImageReportTypeItemClickListener(ContentIMGDetailActivity contentimgdetailactivity, List list, Map map, ReportDialog reportdialog)
    {
    	activity = contentimgdetailactivity;
        types = list;
        params = map;
        dialog = reportdialog;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        System.out.println((new StringBuilder("####### \u70B9\u51FB\u4E86")).append((String)types.get(i)).toString());
        // Each tap overwrites the previously stored choice.
        params.put("reportType", types.get(i));
        dialog.selectItem(i);
    }
}
