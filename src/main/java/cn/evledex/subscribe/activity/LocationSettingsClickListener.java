/*
 * Handles the dialog button that sends the user to the system location source settings screen.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class LocationSettingsClickListener
  implements View.OnClickListener
{
  final Dialog dialog;
  final ColumnCategoryActivity activity;

  LocationSettingsClickListener(ColumnCategoryActivity columnCategoryActivity, Dialog dialog)
  {
    this.activity = columnCategoryActivity;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    // The dialog is dismissed first so it is not left open when the user returns from settings.
    this.dialog.dismiss();
    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    // Started for a result with request code 0, so the activity receives its onActivityResult
    // callback on return.
    this.activity.startActivityForResult(intent, 0);
  }
}
