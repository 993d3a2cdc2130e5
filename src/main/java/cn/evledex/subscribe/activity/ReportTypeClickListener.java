/*
 * Item click listener for the report type list. It stores the tapped type under "reportType" in
 * the params map shared with ReportSubmitListener and marks that row as selected in the dialog.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.view.ReportDialog;

import java.util.List;
import java.util.Map;

class ReportTypeClickListener implements AdapterView.OnItemClickListener {
    ReportTypeClickListener(ContentServiceMediaActivity activity, List reportTypes, Map params, ReportDialog dialog) {
        this.activity = activity;
        this.reportTypes = reportTypes;
        this.params = params;
        this.dialog = dialog;
    }

    final ContentServiceMediaActivity activity;
    final List reportTypes;
    final Map params;
    final ReportDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast requires every entry in reportTypes to be a String.
        System.out.println("####### 点击了" + (String) this.reportTypes.get(position));
        // A later tap overwrites this key, so only the last type chosen is submitted.
        this.params.put("reportType", reportTypes.get(position));
        this.dialog.setSelectedPosition(position);
    }
}
