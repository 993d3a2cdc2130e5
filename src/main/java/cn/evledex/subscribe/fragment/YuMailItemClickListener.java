/*
 * Routes taps on the home mail list. Fixed cells go to the fragment first. The last row opens a
 * screen chosen by the list's filter type. Any other row jumps to its content and reports an
 * analytics event.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.SubscribeListAdapter;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;

class YuMailItemClickListener implements AdapterView.OnItemClickListener {
    final YuMailFragment fragment;

    YuMailItemClickListener(YuMailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubscribeListAdapter adapter = (SubscribeListAdapter) parent.getAdapter();
        // If openFixedCell returns true, the fragment has handled the tap and nothing else runs.
        if (fragment.openFixedCell(adapter.getType(), position)) {
            return;
        }

        // For the last row, ALL clicks the discovery tab bar item, SUBSCRIBE opens the column
        // category screen and SERVICE opens the column subscribe screen.
        if (position == (parent.getCount() - 1)) {
            switch (adapter.getType()) {
                case ALL:
                    fragment.getActivity().findViewById(R.id.tabBar_discovery).performClick();
                    break;
                case SUBSCRIBE:
                    ActivityNavigator.openColumnCategory(fragment.getActivity());
                    break;
                case SERVICE:
                    ActivityNavigator.openColumnSubscribe(fragment.getActivity());
                    break;
            }
            return;
        }

        MixedInfo folder = (MixedInfo) parent.getItemAtPosition(position);
        adapter.deleteItem(position);
        fragment.jumpByType(adapter.getItemViewType(position), folder.id2, folder.modifyDate);

        // Column items report a service entry when categoryId equals the fixed string "2000000000"
        // and an RSS entry otherwise. Non-column items report a magazine entry. The RSS and
        // magazine reports carry the row position and the source tag "homepage".
        if (folder.column) {
            if ("2000000000".equals(folder.categoryId)) {
                AnalyticsReporter.reportEnterService(fragment.getActivity(), folder.title);
            } else {
                AnalyticsReporter.reportEnterRss(fragment.getActivity(),
                        position, folder.title, "homepage");
            }
        } else {
            AnalyticsReporter.reportEnterMagazine(fragment.getActivity(),
                    position, folder.title, "homepage");
        }
    }
}
