/*
 * Drives the main screen's search box. Each text change switches the clear button, search icon and
 * box background between an empty look and a non-empty look, and swaps the list contents. Empty
 * text restores the full category list through a fresh SubscribeMainAdapter. Any other text hands
 * the query to PinyinSearchUtils, which fills the same ListView.
 */
package cn.evledex.subscribe.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.utils.PinyinSearchUtils;

class SearchTextWatcher2 implements TextWatcher {
	final ImageView clearButton;
	final ImageView searchIcon;
	final RelativeLayout container;
	final SubscribeMainActivity activity;

	SearchTextWatcher2(final SubscribeMainActivity activity,
			ImageView clearButton, ImageView searchIcon,
			RelativeLayout container) {
		this.activity = activity;
		this.clearButton = clearButton;
		this.searchIcon = searchIcon;
		this.container = container;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Only the empty string counts as empty; text made only of whitespace goes down the search
		// path.
		if (charsequence.toString().equals("")) {
			clearButton.setVisibility(View.GONE);
			searchIcon.setImageResource(2130837636);
			container.setBackgroundResource(2130837637);
			// A new adapter is built each time the text becomes empty, so clearing the box always
			// resets the list to activity.categories.
			activity.listView.setAdapter(new SubscribeMainAdapter(activity,
					activity, activity.categories));
		} else {
			clearButton.setVisibility(View.VISIBLE);
			searchIcon.setImageResource(2130837641);
			container.setBackgroundResource(2130837638);
			// The false flag is passed through unchanged to the pinyin search helper.
			PinyinSearchUtils.showPinyinResultsByFlag(charsequence.toString(),
					activity, activity.listView, false);
		}
	}
}
