/*
 * Records the report type the user taps in the report dialog's list: the string at the tapped
 * index is stored under "reportType", the key ReportSubmitListener2 reads, and the dialog marks
 * that row selected.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import cn.evledex.subscribe.view.ReportDialog;

    class ReportTypeItemClickListener2 implements
            android.widget.AdapterView.OnItemClickListener
    {
        final MagazineContentDetailActivity activity;
        final List types;
        final Map params;
        final ReportDialog dialog;

        ReportTypeItemClickListener2(MagazineContentDetailActivity magazinecontentdetailactivity,
                List list, Map map, ReportDialog reportdialog)
        {
            activity = magazinecontentdetailactivity;
            types = list;
            params = map;
            dialog = reportdialog;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
        {
            System.out.println("####### \u70B9\u51FB\u4E86" + (String) types.get(i));
            // Each tap overwrites the earlier choice; i must be a valid index into types, whose
            // entries must be Strings for the cast above.
            params.put("reportType", types.get(i));
            dialog.selectItem(i);
        }
    }
