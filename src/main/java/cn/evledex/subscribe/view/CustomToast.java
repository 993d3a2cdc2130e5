/*
 * Toast whose view is an inflated custom layout, with all text routed into that layout's TextView.
 * Both setText overloads are overridden to write there, and the stored context is used only to
 * resolve string resource ids.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.R;

/**
 * 自定义 Toast
 */
public class CustomToast extends Toast {
	private TextView textView = null;
	private Context context;

	public CustomToast(Context context) {
		super(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.custom_toast_content, null);
		this.textView = (TextView) v.findViewById(R.id.pop_toast_content);
		setView(v);
		// FILL_HORIZONTAL stretches the toast across the screen width with zero offsets.
		setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
		// Needed by setText(int); the three-argument constructor only uses the CharSequence
		// overload, so the late assignment does not matter there.
		this.context = context;
	}

	public CustomToast(Context context, CharSequence s, int duration) {
		this(context);
		setDuration(duration);
		// Resolves to the overridden setText, so the text lands in the custom layout.
		setText(s);
	}

	public static CustomToast makeText(Context context, CharSequence s,
			int duration) {
		return new CustomToast(context, s, duration);
	}

	@Override
	public void setText(int resId) {
		textView.setText(context.getText(resId));
	}

	@Override
	public void setText(CharSequence s) {
		textView.setText(s);
	}

}
