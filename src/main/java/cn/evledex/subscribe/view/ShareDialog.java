package cn.evledex.subscribe.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import mail139.mpost.wxapi.ShareTarget;
import mail139.mpost.wxapi.ShareTargetAdapter;

/**
 * Grid of share targets placed at (x, y) with the given gravity; a tap reports the target and
 * closes the dialog.
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {
	private ShareTargetAdapter adapter;
	private OnShareTargetSelectedListener targetListener;
	private ShareSelectListener selectListener;

	public ShareDialog(Context context, int gravity, int y, int x, boolean showSave) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		adapter = new ShareTargetAdapter(context, showSave);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		setContentView(grid);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = gravity;
		params.x = x;
		params.y = y;
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			// y is the top of the bottom bar: the grid sits right above it.
			grid.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
					View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
					context.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
			params.y = Math.max(0, y - grid.getMeasuredHeight());
		}
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	}

	public void setOnShareTargetSelectedListener(OnShareTargetSelectedListener listener) {
		targetListener = listener;
	}

	public void setOnShareTargetSelectedListener(ShareSelectListener listener) {
		selectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareTarget target = (ShareTarget) adapter.getItem(position);
		dismiss();
		if (targetListener != null) {
			targetListener.onTargetSelected(target);
		}
		if (selectListener != null) {
			selectListener.onShareSelected(target);
		}
	}
}
