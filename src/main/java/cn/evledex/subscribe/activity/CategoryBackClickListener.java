/*
 * Finishes the owning ColumnCategoryActivity when its view is clicked, acting as the screen's back
 * action; it keeps no other state.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class CategoryBackClickListener
  implements View.OnClickListener
{
  final ColumnCategoryActivity activity;

  CategoryBackClickListener(ColumnCategoryActivity columnCategoryActivity)
  {
    this.activity = columnCategoryActivity;
  }

  public void onClick(View v)
  {
    this.activity.finish();
  }
}
