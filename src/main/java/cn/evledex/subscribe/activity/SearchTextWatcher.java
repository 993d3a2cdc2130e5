/*
 * Switches LocalNewsActivity between its normal list and pinyin search results as the search text
 * changes. Empty text hides the clear button, restores the default icon and background, and shows
 * displayList. Any other text shows the edit icon and background and runs PinyinSearchUtils on the
 * current keyword. Only onTextChanged does any work.
 */
package cn.evledex.subscribe.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.PinyinSearchUtils;

class SearchTextWatcher implements TextWatcher {
    final ImageView clearButton;
    final ImageView searchIcon;
    final RelativeLayout container;
    final LocalNewsActivity activity;

    SearchTextWatcher(LocalNewsActivity activity, ImageView clearButton, ImageView searchIcon, RelativeLayout container) {
        this.activity = activity;
        this.clearButton = clearButton;
        this.searchIcon = searchIcon;
        this.container = container;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence keyword, int start, int before, int count) {
        // Emptiness is checked on the field itself rather than on the keyword argument.
        if (this.activity.searchInput.getText().toString().equals("")) {
            this.clearButton.setVisibility(View.GONE);
            this.searchIcon.setImageResource(R.drawable.local_news_list_search_icon);
            this.container.setBackgroundResource(R.drawable.search_bar_input_default_background);
            // NewsListAdapter.getView overwrites the static categoryType with each row's marker,
            // so it is reset from categoryMode before the full list is shown again.
            LocalNewsActivity.categoryType = this.activity.categoryMode;
            this.activity.showNewsList(this.activity.displayList);
            return;
        }
        this.clearButton.setVisibility(View.VISIBLE);
        this.searchIcon.setImageResource(R.drawable.local_news_list_search_edit_icon);
        this.container.setBackgroundResource(R.drawable.search_bar_input_edit_background);
        PinyinSearchUtils.showPinyinResultsByFlag(keyword.toString(), this.activity, this.activity.newsListView, false);
    }
}
