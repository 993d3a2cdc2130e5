/*
 * Switches the category screen between browsing and searching as the search text changes. Empty
 * text hides the clear button, restores the idle icon and background, and installs a new
 * ColumnCategoryAdapter over the full category list. Any other text shows the clear button,
 * switches to the active icon and highlighted background, stores the text in categoryUrl and lists
 * pinyin search results.
 */
package cn.evledex.subscribe.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.PinyinSearchUtils;

class CategorySearchTextWatcher
  implements TextWatcher
{
  final ImageView clearButton;
  final ImageView searchIcon;
  final RelativeLayout searchLayout;
  final ColumnCategoryActivity activity;

  CategorySearchTextWatcher(ColumnCategoryActivity columnCategoryActivity, ImageView imageView1, ImageView imageView2, RelativeLayout relativeLayout)
  {
    this.activity = columnCategoryActivity;
    this.clearButton = imageView1;
    this.searchIcon = imageView2;
    this.searchLayout = relativeLayout;
  }

  public void afterTextChanged(Editable s)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
    // Empty text means the search was cleared, for example by the clear button, so the full list
    // comes back.
    if (charSequence.toString().equals(""))
    {
      this.clearButton.setVisibility(View.GONE);
      this.searchIcon.setImageResource(2130837636);
      this.searchLayout.setBackgroundResource(R.drawable.text_bg);
      this.activity.listView.setAdapter(new ColumnCategoryAdapter(activity, this.activity, this.activity.categories));
      return;
    }
    this.clearButton.setVisibility(View.VISIBLE);
    // The raw search text is kept on the activity in categoryUrl before results are shown.
    this.activity.categoryUrl = charSequence.toString();
    this.searchIcon.setImageResource(2130837641);
    this.searchLayout.setBackgroundResource(R.drawable.text_bg_h);
    // Results go into the activity's list view; the false flag is passed through unchanged.
    PinyinSearchUtils.showPinyinResultsByFlag(charSequence.toString(), activity, this.activity.listView, false);
  }
}
