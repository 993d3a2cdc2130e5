package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens a file chooser; the picked file comes back to onActivityResult with request code 1.
 */
class AddAttachmentClickListener implements View.OnClickListener {
	final ComposeActivity activity;

	AddAttachmentClickListener(ComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(Intent.createChooser(intent, null), 1);
	}
}
