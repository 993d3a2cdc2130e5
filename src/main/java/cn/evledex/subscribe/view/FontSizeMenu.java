package cn.evledex.subscribe.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.subscribe.R;

/**
 * Font size menu: a row of four options, smallest first, placed at (x, y) with the given gravity
 * and width. A tap reports the option's view id to the listener.
 */
public class FontSizeMenu extends Dialog implements View.OnClickListener {
	private static final String[] LABELS = { "小", "中", "大", "特大" };
	private FontSizeListener listener;

	public FontSizeMenu(Context context, int gravity, int width, FontSizeListener listener, int y, int x) {
		this(context, gravity, width, listener, y, x, new int[] { R.id.FontTextMinus, R.id.FontTextMiddle,
				R.id.FontTextBig, R.id.FontTextSuperLarge });
	}

	FontSizeMenu(Context context, int gravity, int width, FontSizeListener listener, int y, int x, int[] optionIds) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < optionIds.length; i++) {
			TextView option = new TextView(context);
			option.setId(optionIds[i]);
			option.setText(LABELS[i]);
			option.setTextSize(14 + 4 * i);
			option.setGravity(Gravity.CENTER);
			option.setPadding(0, 24, 0, 24);
			option.setOnClickListener(this);
			row.addView(option, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(row);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = gravity;
		params.width = width;
		params.x = x;
		params.y = y;
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			// y is the top of the bottom bar: the menu sits right above it.
			row.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
					View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			params.y = Math.max(0, y - row.getMeasuredHeight());
		}
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onFontSizeSelected(v.getId());
		}
	}
}
