/*
 * Routes a tap in the category list to a screen chosen by the clicked item's type. A ColumnInfo
 * whose author equals the fixed literal goes to LocalNewsActivity only when the GPS or network
 * location provider is enabled; otherwise the activity shows its GPS dialog. Other ColumnInfo
 * items go through the activity's openCategory, and SubscribeInfo items open the subscribe detail
 * screen by their type.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;

class CategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ColumnCategoryActivity activity;

  CategoryItemClickListener(ColumnCategoryActivity columnCategoryActivity)
  {
    this.activity = columnCategoryActivity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Object item = parent.getItemAtPosition(position);
    // Items that are neither ColumnInfo nor SubscribeInfo fall through with no action.
    if ((item instanceof ColumnInfo))
    {
      ColumnInfo columnInfo = (ColumnInfo)item;
      if ("本地新闻".equals(columnInfo.getAuthor()))
      {
        // Both providers are read first so their states can also travel in the intent.
        boolean isProvider = this.activity.locationManager.isProviderEnabled("gps");
        boolean isNetProvider = this.activity.locationManager.isProviderEnabled("network");
        Log.d("trace", "isProvider=" + isProvider + " isNetProvider" + isNetProvider);
        // local news needs a location source; ask the user to enable one if none is on
        if ((!isProvider) && (!isNetProvider))
        {
          this.activity.showGpsDialog();
        }
        else
        {
          Intent intent = new Intent();
          // Title, author and count go under the category id, name and type keys, so the receiving
          // screen must read these exact key strings.
          intent.putExtra("categoryid", columnInfo.title);
          intent.putExtra("categoryname", columnInfo.author);
          intent.putExtra("categorytype", columnInfo.count);
          intent.putExtra("isGpsProvider", isProvider);
          intent.putExtra("isNetProvider", isNetProvider);
          intent.setClass(this.activity, LocalNewsActivity.class);
          this.activity.startActivity(intent);
        }
      }
      else
      {
        this.activity.openCategory(columnInfo);
      }
    }
    else if ((item instanceof SubscribeInfo))
    {
      SubscribeInfo info = (SubscribeInfo)item;
      if (info != null)
        ActivityNavigator.openSubscribeDetail(this.activity, info.type);
    }
  }
}
