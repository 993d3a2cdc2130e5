package cn.evledex.subscribe.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.BillListActivity;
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
        switch (adapter.getType()) {
            case ALL:
                if (position == 1) {
                    ActivityNavigator.openMyFavorites(fragment.getActivity());
                    AnalyticsReporter.reportEnterFavs(fragment.getActivity());
                    return;
                } else if (position == 0) {
                    Intent intent = new Intent(fragment.getActivity(), BillListActivity.class);
                    fragment.startActivity(intent);
                    return;
                }
                break;

            case SERVICE:
                if (position == 0) {
                    Intent intent = new Intent(fragment.getActivity(), BillListActivity.class);
                    fragment.startActivity(intent);
                    return;
                }
                break;

            case SUBSCRIBE:
                if (position == 0) {
                    ActivityNavigator.openMyFavorites(fragment.getActivity());
                    AnalyticsReporter.reportEnterFavs(fragment.getActivity());
                    return;
                }
                break;
        }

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
