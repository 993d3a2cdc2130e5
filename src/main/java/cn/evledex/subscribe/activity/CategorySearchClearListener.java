/*
 * Clears the category screen's search field on click, leaving any reaction to whatever watches the
 * field's text.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class CategorySearchClearListener
  implements View.OnClickListener
{
  final ColumnCategoryActivity activity;

  CategorySearchClearListener(ColumnCategoryActivity columnCategoryActivity)
  {
    this.activity = columnCategoryActivity;
  }

  public void onClick(View v)
  {
    this.activity.searchEditText.setText("");
  }
}
