/*
 * On tapping a category in the main list, opens the preview screen with the tapped position as
 * "index", records that category's typeId as viewed, and clears its checked state in the adapter.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.plugin.postcard.adapter.PostcardListAdapter;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;

class PostcardItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PostcardMainActivity activity;

	PostcardItemClickListener(PostcardMainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this.activity, PreViewPostcardActivity.class);
		// The preview receives a list position, not the category's typeId.
		intent.putExtra("index", position);
		this.activity.startActivity(intent);
		PostcardListAdapter adapter = (PostcardListAdapter) parent.getAdapter();
		int typeId = ((TemplateCategory) adapter.getItem(position)).typeId;
		this.activity.dataManager.markCategoryViewed(typeId);
		adapter.setChecked(position, false);
	}
}
