package cn.evledex.subscribe.view;

import java.util.List;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evledex.subscribe.model.IndexedLabel;
import mail139.mpost.R;

/**
 * Drop-down menus of the top bars. IndexedLabel.index is the row's icon drawable.
 */
public class PopupMenuFactory {

	/** Menu of items dropped below the top bar; the bar's triangle reads 收起 while it shows. */
	public static PopupWindow create(List<IndexedLabel> items, Activity activity, ImageView triangle,
			TopBar topBar, PopupMenuCallback callback) {
		return show(buildList(items, activity, callback), activity, triangle, topBar);
	}

	/** Menu of items dropped below anchor, moved by (xoff, yoff). */
	public static PopupWindow showPopup(List<IndexedLabel> items, Activity activity, View anchor,
			PopupMenuCallback callback, int xoff, int yoff) {
		PopupWindow popup = createWindow(buildList(items, activity, callback),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.showAsDropDown(anchor, xoff, yoff);
		return popup;
	}

	/** Shows content below the top bar; the bar's triangle reads 收起 while it shows. */
	public static PopupWindow show(View content, Activity activity, final ImageView triangle, TopBar topBar) {
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		PopupWindow popup = createWindow(content, ViewGroup.LayoutParams.MATCH_PARENT);
		if (triangle != null) {
			triangle.setImageResource(R.drawable.triangle_arrow_collapse);
			triangle.setContentDescription("收起");
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					triangle.setImageResource(R.drawable.triangle_arrow);
					triangle.setContentDescription("展开");
				}
			});
		}
		popup.showAsDropDown(topBar);
		return popup;
	}

	private static PopupWindow createWindow(View content, int width) {
		PopupWindow popup = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		return popup;
	}

	private static ListView buildList(final List<IndexedLabel> items, final Activity activity,
			final PopupMenuCallback callback) {
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<IndexedLabel>(activity, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				IndexedLabel item = getItem(position);
				view.setText(item.label);
				view.setCompoundDrawablesWithIntrinsicBounds(item.index, 0, 0, 0);
				view.setCompoundDrawablePadding(16);
				view.setGravity(Gravity.CENTER_VERTICAL);
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				callback.onMenuItemClick(position, items.get(position));
			}
		});
		return list;
	}
}
