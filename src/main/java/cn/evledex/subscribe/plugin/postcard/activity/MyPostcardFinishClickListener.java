/*
 * Click handler that closes the my-postcards screen by finishing the activity it was given.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class MyPostcardFinishClickListener implements android.view.View.OnClickListener {

	final MyPostcardActivity activity;

	MyPostcardFinishClickListener(MyPostcardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
