/*
 * Shows a titled list of periodical entries at 85% of the display height and full width, and opens
 * the tapped entry's reader screen. It keeps the list, originating screen name, type and channel
 * given at construction; onCreate builds the header from the first entry's time, then hands the
 * list to a ContentListAdapter and wires ContentItemClickListener and ContentDialogCloseListener.
 * Opening an entry finishes the host activity, so the context must be an Activity.
 */
package cn.evledex.subscribe.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.ContentDetailActivity;
import cn.evledex.subscribe.activity.ContentIMGDetailActivity;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;

import java.util.Date;
import java.util.List;

/**
 * 显示内容列表的对话框
 */
public class ContentListDialog extends Dialog {
	private List<PeriodicalInfo> contents;
	private Context context;
	private ListView listView;
	private TextView titleView;

	private DataResult channel;
	private String title;
	private String from;
	private int type;
	private Button closeButton;

	WindowManager windowManager;

	public ContentListDialog(Context context, List<PeriodicalInfo> contents,
			DataResult ci, int type, String title, String from) {
		super(context);
		this.context = context;
		this.contents = contents;
		this.title = title;
		this.channel = ci;
		this.from = from;
		this.type = type;
	}

	/**
	 * Picks the reader by entry level: 0 opens the text detail screen, anything else the image
	 * detail screen. Both pass the entry's count as the item id along with the position and
	 * channel, then finish the host activity.
	 */
	final void openContent(int position) {
		PeriodicalInfo ci = contents.get(position);
		// 文本类型阅读界面
		if (ci.level == 0) {
			int itemId = ci.count;
			ActivityNavigator.openContentDetail(context, from,
					ContentDetailActivity.columnId, type, itemId, position,
					channel, -1);
			Activity activity = (Activity) this.context;
			activity.finish();
		} else {
			int itemId = ci.count;

			ActivityNavigator.openContentImageDetail(context, from,
					ContentIMGDetailActivity.columnId, type, itemId, position,
					channel, -1);
			Activity activity = (Activity) this.context;
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_list_dialog);

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		Display display = windowManager.getDefaultDisplay();
		// For a 1280-pixel-high display the height is (int)(1280 * 0.85) = 1088; the width is the
		// full display width.
		params.height = (int) (display.getHeight() * 0.85);
		params.width = display.getWidth() * 1;
		window.setAttributes(params);

		listView = (ListView) findViewById(R.id.list);
		titleView = (TextView) findViewById(R.id.content_dialog_title);
		closeButton = (Button) findViewById(R.id.dialog_close_btn);

		// With a null or empty list the date stays empty, so the header is the title followed by
		// two spaces.
		String date = "";
		if (contents != null && contents.size() > 0) {
			PeriodicalInfo ci = contents.get(0);

			Date d = null;
			// Only the first entry's time feeds the header: it is parsed with the minute format
			// and reformatted as month and day.
			d = DateFormatUtils.parseDate(DateFormatUtils.dateMinuteFormat,
					ci.time, new Date());
			date = DateFormatUtils
					.formatDate(DateFormatUtils.monthDayFormat, d, "");
		}
		// The favorites screen gets the fixed title "My favorites" instead of the title and date.
		if ("MyFavoritesActivity".equals(from)) {
			titleView.setText("我的收藏");
		} else {
			titleView.setText(this.title + "  " + date);
		}

		ContentListAdapter adapter = new ContentListAdapter(this, context,
				contents, from);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ContentItemClickListener(this));

		closeButton.setOnClickListener(new ContentDialogCloseListener(this));

	}
}
