/*
 * Item click handler for the report dialog. It stores the tapped list entry under reportType in
 * the params map and marks that row as selected in the dialog.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import cn.evledex.subscribe.view.ReportDialog;

class ContentServiceReportItemClickListener implements AdapterView.OnItemClickListener {

    final ContentServiceDetailActivity activity;
    final List list;
    final Map params;
    final ReportDialog dialog;

    ContentServiceReportItemClickListener(ContentServiceDetailActivity activity,
                                     List list, Map map, ReportDialog dialog) {
        this.activity = activity;
        this.list = list;
        this.params = map;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List entries must be Strings, or this cast throws before anything is stored.
        System.out.println("####### 点击了" + (String) list.get(position));
        // A new tap replaces any earlier choice under the same key, so only the last selection
        // counts.
        params.put("reportType", list.get(position));
        dialog.selectItem(position);
    }
}
