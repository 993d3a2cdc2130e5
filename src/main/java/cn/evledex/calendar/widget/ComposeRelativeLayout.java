package cn.evledex.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;

/**
 * 参与人气泡容器: 每个参与人一个气泡, 点击气泡删除该参与人; 气泡按行排列
 */
public class ComposeRelativeLayout extends RelativeLayout {

	private static final int GAP = 4;

	private final ArrayList<Attendees> attendees = new ArrayList<Attendees>();
	private SmsChargeListener smsChargeListener;

	public ComposeRelativeLayout(Context context) {
		super(context);
	}

	public ComposeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSmsChargeListener(SmsChargeListener listener) {
		this.smsChargeListener = listener;
	}

	public ArrayList<Attendees> getAttendees() {
		return attendees;
	}

	/**
	 * 加入参与人; 已有相同参与人时不重复加入
	 */
	public void addAttendee(final Attendees attendee, boolean show) {
		for (Attendees a : attendees) {
			if (a.getInviterUin() != null && a.getInviterUin().equals(attendee.getInviterUin())) {
				return;
			}
		}
		attendees.add(attendee);
		TextView bubble = new TextView(getContext());
		bubble.setText(StringUtil.isEmpty(attendee.getName()) ? attendee.getInviterUin() : attendee.getName());
		bubble.setTag(attendee);
		bubble.setSingleLine(true);
		bubble.setPadding(GAP * 2, GAP, GAP * 2, GAP);
		bubble.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEnabled()) {
					removeAttendee((Attendees) v.getTag());
				}
			}
		});
		addView(bubble, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		onAttendeesChanged(show);
	}

	public void removeAttendee(Attendees attendee) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).getTag() == attendee) {
				removeViewAt(i);
			}
		}
		attendees.remove(attendee);
		onAttendeesChanged(false);
	}

	/**
	 * 删除最后一个参与人, 没有时返回false
	 */
	public boolean removeLastAttendee() {
		if (attendees.isEmpty()) {
			return false;
		}
		removeAttendee(attendees.get(attendees.size() - 1));
		return true;
	}

	private void onAttendeesChanged(boolean show) {
		if (smsChargeListener != null) {
			boolean hasMobile = false;
			for (Attendees a : attendees) {
				hasMobile |= !StringUtil.isEmpty(a.getRecMobile());
			}
			smsChargeListener.showSmsChargeTip(hasMobile);
		}
		if (show) {
			post(new Runnable() {
				@Override
				public void run() {
					relayoutChildren();
				}
			});
		} else {
			relayoutChildren();
		}
	}

	/**
	 * 气泡从左到右排列, 超出宽度时换行
	 */
	public void relayoutChildren() {
		int width = getMeasuredWidth();
		int left = GAP;
		int top = GAP;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(0, 0);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (width > 0 && left + w > width && left > GAP) {
				left = GAP;
				top += lineHeight + GAP;
				lineHeight = 0;
			}
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			params.setMargins(left, top, 0, 0);
			child.setLayoutParams(params);
			left += w + GAP;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}
}
