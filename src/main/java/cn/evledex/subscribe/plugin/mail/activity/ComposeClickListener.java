/*
 * Click listener that only asks the compose activity to show its attachment picker.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

class ComposeClickListener implements View.OnClickListener{

	private TKComposeActivity activity = null;

	ComposeClickListener(TKComposeActivity context){
		this.activity = context;
	}

	@Override
	public void onClick(View view) {
		activity.showAttachmentPicker();
	}
}
