/*
 * Handles a choice in the menu built for one folder. It holds the folder, the list row the folder
 * came from and the dialog. It runs the fragment action that matches the chosen menu row, then
 * closes the dialog.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.ListDialog;

class YuMailMenuClickListener implements AdapterView.OnItemClickListener {
    final YuMailFragment fragment;
    final MixedInfo folder;
    /**
     * This is the folder's row in the home list, not the menu row passed to onItemClick, so the
     * handlers use this.position to name the list row.
     */
    final int position;
    final ListDialog popup;

    YuMailMenuClickListener(YuMailFragment fragment, MixedInfo folder,
                            int position, ListDialog popup) {
        this.fragment = fragment;
        this.folder = folder;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                fragment.handleMenuAction(folder, this.position);
                break;
            case 1:
                // 退订杂志栏目
                fragment.unsubscribe(folder.id2, this.position);
                break;
            // A folder with extraFlags 91 toggles offline download. Any other folder is
            // unsubscribed through offlineManager with a one-element id list and the success is
            // reported. If its feeType is positive, a toast asks the user to check for the
            // unsubscribe SMS.
            case 2:
                // 退订服务
                if (folder.extraFlags == 91) {
                    fragment.toggleOfflineDownload(folder);
                } else {
                    List<Integer> ids = new ArrayList<Integer>();
                    ids.add(folder.id2);
                    fragment.offlineManager.unsubscribeColumns(fragment.getActivity(), ids);
                    AnalyticsReporter.reportUnsubscribeSucceed(fragment.getActivity(),
                            "homepage", folder.title);
                    if (folder.feeType > 0) {
                        Toast.makeText(fragment.getActivity(), "请注意查收退订短信", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                // 离线下载
                fragment.toggleOfflineDownload(folder);
                break;
        }

        if (popup != null) {
            popup.dismiss();
        }
    }
}
