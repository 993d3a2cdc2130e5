/*
 * Toggles the mail detail panel of ReadMailActivity. From GONE it shows the panel and the To list
 * and switches the label; otherwise it hides both and restores the label.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.R;

class ReadMailToggleClickListener implements View.OnClickListener {
	final ReadMailActivity activity;

	ReadMailToggleClickListener(ReadMailActivity readMailActivity) {
		activity = readMailActivity;
	}

	@Override
	public void onClick(View v) {
		int visibility = activity.detailLayout.getVisibility();
		if (visibility == View.GONE) {
			activity.subjectView.setText(R.string.text_hide_detail_info);
			activity.detailLayout.setVisibility(View.VISIBLE);
			// ReadMailRefresher is queued rather than run now, so it runs after this click handler
			// returns and the visibility change is applied.
			activity.detailLayout.post(new ReadMailRefresher(activity, true));
			activity.toAddressView.setVisibility(View.VISIBLE);
		} else {
			activity.subjectView.setText(R.string.text_detail_info);
			activity.detailLayout.setVisibility(View.GONE);
			activity.toAddressView.setVisibility(View.GONE);
		}
	}
}
