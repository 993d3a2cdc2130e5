package cn.evledex.calendar.ui.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evledex.calendar.widget.PinnedHeaderListView;

/**
 * 包装StandardArrayAdapter, 位置一一对应; 滚动时把第一可见项的分组显示在固定标题中
 */
public class SectionListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private final LayoutInflater inflater;
	private final StandardArrayAdapter linkedAdapter;
	private final PinnedHeaderListView listView;

	public SectionListAdapter(LayoutInflater inflater, StandardArrayAdapter linkedAdapter, PinnedHeaderListView listView) {
		this.inflater = inflater;
		this.linkedAdapter = linkedAdapter;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return linkedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return linkedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return linkedAdapter.getView(position, convertView, parent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView != null) {
			listView.configureHeader(firstVisibleItem < getCount() && totalItemCount > 0
					? linkedAdapter.getItem(firstVisibleItem).section : null);
		}
	}
}
