/*
 * Opens a saved postcard for editing when a row of the my-postcards list is tapped, passing its
 * full path under the "filepath" extra.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.utils.ContentStorage;

class OpenPostcardItemListener implements android.widget.AdapterView.OnItemClickListener {
	final MyPostcardActivity activity;

	OpenPostcardItemListener(MyPostcardActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String fileName = (String) parent.getItemAtPosition(position);
		Intent intent = new Intent(this.activity, ModifyPostcardActivity.class);
		// Plain concatenation, so postcardDir must end with a separator; "a.jpg" becomes
		// postcardDir followed directly by "a.jpg".
		intent.putExtra("filepath", ContentStorage.postcardDir + fileName);
		this.activity.startActivity(intent);
	}
}
