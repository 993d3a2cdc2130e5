/*
 * Dismisses the given dialog when its button is clicked; the stored activity reference plays no
 * part in the click.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener
  implements View.OnClickListener
{
  final Dialog dialog;
  final ColumnCategoryActivity activity;

  DialogDismissClickListener(ColumnCategoryActivity columnCategoryActivity, Dialog dialog)
  {
    this.activity = columnCategoryActivity;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
