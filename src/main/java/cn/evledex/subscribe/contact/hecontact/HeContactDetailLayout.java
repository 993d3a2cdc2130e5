package cn.evledex.subscribe.contact.hecontact;

import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.subscribe.contact.ContactSectionUtils;

/**
 * Detail of an address book contact: a header with the avatar colour of its list position and
 * the name, then one row per value. Built from the list entry, refreshed from the full detail.
 */
public class HeContactDetailLayout extends LinearLayout {
	private final int position;

	public HeContactDetailLayout(Context context, HeContactInfo info, int position) {
		super(context);
		this.position = position;
		setOrientation(VERTICAL);
		addHeader(info.name);
		addRows("手机", info.mobile);
		addRows("邮箱", info.email);
	}

	/** Replaces the rows with those of the full detail. */
	public void refReshDetail(HeContactDetailInfo detail) {
		removeAllViews();
		addHeader(detail.name);
		addRows("手机", detail.mobile);
		addRows("手机", detail.workMobile);
		addRows("手机", detail.homeMobile);
		addRows("手机", detail.otherMobile);
		addRows("电话", detail.tel);
		addRows("电话", detail.workTel);
		addRows("电话", detail.homeTel);
		addRows("电话", detail.otherTel);
		addRows("邮箱", detail.email);
		addRows("邮箱", detail.workMail);
		addRows("邮箱", detail.homeMail);
		addRows("邮箱", detail.otherMail);
		if (detail.position != null) {
			for (HeContactDetailInfo.HePosition item : detail.position) {
				addRow("单位", join(item.company, item.department, item.position));
			}
		}
		if (detail.address != null) {
			for (HeContactDetailInfo.HomeAddress item : detail.address) {
				addRow("地址", join(item.state, item.city, item.area, item.street, item.postalCode));
			}
		}
		addRows("生日", detail.birthday);
		addRows("备注", detail.note);
	}

	private void addHeader(String name) {
		LinearLayout header = new LinearLayout(getContext());
		header.setGravity(Gravity.CENTER_VERTICAL);
		int size = dp(48);
		ImageView avatar = new ImageView(getContext());
		avatar.setImageDrawable(new ColorDrawable(ContactSectionUtils.getSectionColor(getContext(), position)));
		header.addView(avatar, new LayoutParams(size, size));
		TextView nameView = new TextView(getContext());
		nameView.setText(name);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		nameView.setPadding(dp(12), 0, 0, 0);
		header.addView(nameView);
		header.setPadding(dp(16), dp(16), dp(16), dp(16));
		addView(header);
	}

	private void addRows(String label, List<String> values) {
		if (values != null) {
			for (String value : values) {
				addRow(label, value);
			}
		}
	}

	private void addRow(String label, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		TextView row = new TextView(getContext());
		row.setText(label + "：" + value);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setPadding(dp(16), dp(8), dp(16), dp(8));
		addView(row);
	}

	private static String join(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.length() > 0) {
				if (builder.length() > 0) {
					builder.append(' ');
				}
				builder.append(part);
			}
		}
		return builder.toString();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
