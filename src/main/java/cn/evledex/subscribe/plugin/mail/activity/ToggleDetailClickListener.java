/*
 * Toggles the read-mail detail section. A click while the header container is hidden shows it and
 * toLayout and sets the hide label. A click while it is shown hides both and restores the show
 * label.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.plugin.mail.R;

class ToggleDetailClickListener implements View.OnClickListener {
	final TKReadMailMessageActivity2 activity;

	ToggleDetailClickListener(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.headerContainer.getVisibility() == View.GONE) {
			activity.headerToggleView.setText(R.string.hide_detail);
			activity.headerContainer.setVisibility(View.VISIBLE);
			// RefreshRunnable is posted to the container's queue, so it runs after this click
			// handler returns rather than inside it.
			activity.headerContainer.post(new RefreshRunnable(activity, true));

			activity.toLayout.setVisibility(View.VISIBLE);
		} else {
			activity.headerToggleView.setText(R.string.show_detail);
			activity.headerContainer.setVisibility(View.GONE);

			activity.toLayout.setVisibility(View.GONE);
		}
	}
}
