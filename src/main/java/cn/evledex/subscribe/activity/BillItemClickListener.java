package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.utils.ActivityNavigator;

class BillItemClickListener implements AdapterView.OnItemClickListener {
	final BillListActivity activity;
	BillItemClickListener(BillListActivity a) {
		activity = a;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the static BillListActivity.bills list, so that list must match the
		// adapter's order. time is passed as the period and author as the file path.
		String period = BillListActivity.bills.get(position).time;
		String filePath = BillListActivity.bills.get(position).author;
		ActivityNavigator.openBillDetail(activity, filePath, period);
	}
}
