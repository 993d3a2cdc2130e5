/*
 * Drives searching on the subscribe screen from its search field. When the field is empty it
 * resets the icon and background, restores the static categoryType from the activity's listType,
 * refilters displayList and clears hasPendingUpdate. Otherwise it sets hasPendingUpdate, stores
 * the keyword and shows pinyin results, searching within categoryId only when that id equals one
 * fixed value.
 */
package cn.evledex.subscribe.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.PinyinSearchUtils;

class ColumnSubscribeTextWatcher
  implements TextWatcher
{
  final ImageView clearButton;
  final ImageView searchIcon;
  final RelativeLayout searchLayout;
  final ColumnSubscribeActivity activity;

  ColumnSubscribeTextWatcher(ColumnSubscribeActivity subscribeActivity, ImageView imageView1, ImageView imageView2, RelativeLayout relativeLayout)
  {
    this.activity = subscribeActivity;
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

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The field's whole current text is checked rather than the change argument s.
    if (this.activity.searchEdit.getText().toString().equals(""))
    {
      this.clearButton.setVisibility(View.GONE);
      this.searchIcon.setImageResource(2130837636);
      this.searchLayout.setBackgroundResource(R.drawable.text_bg);
      // categoryType is static, so resetting it here affects every user of
      // ColumnSubscribeActivity.
      ColumnSubscribeActivity.categoryType = this.activity.listType;
      this.activity.filterVisibleColumns(this.activity.displayList);
      this.activity.hasPendingUpdate = false;
      return;
    }
    // The flag is set before results are shown and is cleared only when the field becomes empty
    // again.
    this.activity.hasPendingUpdate = true;
    this.activity.searchKeyword = s.toString();
    this.clearButton.setVisibility(View.VISIBLE);
    this.searchIcon.setImageResource(2130837641);
    this.searchLayout.setBackgroundResource(R.drawable.text_bg_h);
    // category "2000000000" searches within that category
    if ("2000000000".equals(this.activity.categoryId))
      PinyinSearchUtils.showPinyinResultsByText(s.toString(), activity, this.activity.listView, activity.categoryId);
    else
      PinyinSearchUtils.showPinyinResultsByFlag(s.toString(), activity, this.activity.listView, false);
  }
}
