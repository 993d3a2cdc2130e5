/*
 * Binds the category list: each row shows a ColumnInfo's name, a cover image loaded through
 * ImageLoader, and a check mark when the store reports the category as subscribed. Rows are
 * recycled through a ColumnCategoryViewHolder kept in the view tag. Image load callbacks go to a
 * CategoryImageLoadListener, which reaches back through this adapter to its imageLoader and
 * activity and passes new images to the category manager.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.ui.common.image.ImageLoader;

import java.util.List;

class ColumnCategoryAdapter extends BaseAdapter
{
  ImageLoader imageLoader;
  LayoutInflater inflater;
  Context context;
  List<ColumnInfo> items;
  SubscribeDbAdapter store;
  final ColumnCategoryActivity activity;
  /**
   * One listener is shared by every row and bound to this adapter.
   */
  private ImageLoadListener listener = new CategoryImageLoadListener(this);

  public ColumnCategoryAdapter(ColumnCategoryActivity columnCategoryActivity, Context context, List items)
  {
    this.activity = columnCategoryActivity;
    this.context = context;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.items = items;
    this.store = new SubscribeDbAdapter(context);
    this.imageLoader = new ImageLoader(this.context);
  }

  public int getCount()
  {
    // A null list counts as empty, so the adapter can be built before any data exists.
    if (this.items == null)
      return 0;
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public long getItemId(int position)
  {
    // Every row reports id 0, so callers must go by position or item, not by id.
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
	ColumnCategoryViewHolder holder = null;
    // A new row inflates the layout and caches its three child views in a holder; recycled rows
    // reuse the holder from the tag and skip findViewById.
    if (convertView == null) {
      holder = new ColumnCategoryViewHolder(this);
      convertView = this.inflater.inflate(R.layout.subscribe_item_layout, null);
      holder.titleText = ((TextView)convertView.findViewById(R.id.titleTxt));
      holder.coverImage = ((ImageView)convertView.findViewById(R.id.mainPageIcon));
      holder.checkIcon = ((ImageView)convertView.findViewById(R.id.checkIconID));
      convertView.setTag(holder);
    } else {
      holder = (ColumnCategoryViewHolder)convertView.getTag();
    }
    // Tagging the image with its position as a string, e.g. "3", marks which row currently owns
    // this recycled ImageView.
    holder.coverImage.setTag("" + position);
    ColumnInfo info = this.items.get(position);
    String id = info.categoryId;
    // Subscription is looked up by categoryId with argument 1 on every bind, so the check mark
    // follows the store's current state.
    if (this.store.isAnySubscribed(id, 1))
      holder.checkIcon.setVisibility(View.VISIBLE);
    else
      holder.checkIcon.setVisibility(View.INVISIBLE);
    // info.id serves as the image key and imageUrl as the source; the trailing true is passed
    // through as is.
    this.imageLoader.loadImage(info.id, info.imageUrl, holder.coverImage, this.listener, true);
    holder.titleText.setText(info.name);
    convertView.setBackgroundResource(R.drawable.btn_menu_l_1);
    return convertView;
  }
}
