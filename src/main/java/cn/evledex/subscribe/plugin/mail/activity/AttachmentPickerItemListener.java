package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.view.ListDialog;

import java.io.File;

/**
 * Rows of the attachment picker: 0 takes a photo into CAMERA_TEMP_PATH (request code 2), 1 picks
 * an image from the gallery (request code 1), 2 cancels.
 */
class AttachmentPickerItemListener implements AdapterView.OnItemClickListener {
	final TKComposeActivity activity;
	final ListDialog dialog;

	AttachmentPickerItemListener(TKComposeActivity activity, ListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(TKComposeActivity.CAMERA_TEMP_PATH)));
			activity.startActivityForResult(capture, 2);
			break;
		case 1:
			Intent pick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(pick, 1);
			break;
		}
		dialog.dismiss();
	}
}
