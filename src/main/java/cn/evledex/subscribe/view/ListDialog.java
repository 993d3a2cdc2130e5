/*
 * Dialog that shows a title above a list of the given strings and passes item taps to a listener
 * supplied by the caller. The constructor copies the array, and onCreate inflates the layout and
 * binds the adapter. Each show call then applies whatever title and listener are stored at that
 * moment.
 */
package cn.evledex.subscribe.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mail139.mpost.R;

/**
 * 带标题的列表对话框
 */
public class ListDialog extends Dialog {

	private TextView titleView;
	private ListView listView;
	private List<String> items = new ArrayList<String>();
	private String title;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Iterates over the array, so a null array throws, and duplicate strings stay as separate
	 * rows.
	 */
	public ListDialog(Context context, String[] stringItems) {
		super(context, R.style.ListDialog);
		this.context = context;
		for (int i = 0; i < stringItems.length; i++) {
			items.add(stringItems[i]);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.list_screen_dialog_screen_title_text_view);
		listView = (ListView) findViewById(R.id.list_screen_dialog_list_view);
		StringListAdapter adapter = new StringListAdapter(context, items);
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

	public void setDialogTitle(String str) {
		title = str;
		if (title == null) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen_dialog);
		initViews();
	}

	@Override
	public void show() {
		// super.show creates the dialog on its first call, which runs onCreate and fills titleView
		// and listView; touching them before this line would meet null fields.
		super.show();
		if (titleView != null) {
			titleView.setText(title);
		}
		listView.setOnItemClickListener(itemClickListener);
	};

}
