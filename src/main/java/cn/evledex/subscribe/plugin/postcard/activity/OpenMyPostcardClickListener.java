/*
 * Click handler on the postcard main screen that opens the my-postcards list with an explicit
 * intent carrying no extras.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.content.Intent;
import android.view.View;

class OpenMyPostcardClickListener implements android.view.View.OnClickListener {
	final PostcardMainActivity activity;

	OpenMyPostcardClickListener(PostcardMainActivity par) {
		this.activity = par;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity, MyPostcardActivity.class);
		this.activity.startActivity(intent);
	}
}
