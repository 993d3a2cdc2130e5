/*
 * Binds the subscribe main list: each row shows a ColumnInfo's author as its title, a local icon
 * taken from the activity's iconResIds by position, and a check mark when the store reports that
 * item's id as subscribed. Rows are recycled through a SubscribeMainViewHolder stored in the view
 * tag.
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

import java.util.List;

class SubscribeMainAdapter extends BaseAdapter
{
  LayoutInflater inflater;
  Context context;
  List<ColumnInfo> items;
  SubscribeDbAdapter store;
  final SubscribeMainActivity activity;

  public SubscribeMainAdapter(SubscribeMainActivity activity, Context context, List items)
  {
    this.activity = activity;
    this.context = context;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.items = items;
    this.store = new SubscribeDbAdapter(context);
  }

  public int getCount()
  {
    // A null item list counts as zero rows.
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
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    SubscribeMainViewHolder holder = null;
    // Fresh rows inflate the shared item layout and cache their views; recycled rows take the
    // holder back from the tag.
    if (convertView == null) {
      holder = new SubscribeMainViewHolder(this);
      convertView = this.inflater.inflate(R.layout.subscribe_item_layout, null);
      holder.titleText = ((TextView)convertView.findViewById(R.id.titleTxt));
      holder.coverImage = ((ImageView)convertView.findViewById(R.id.mainPageIcon));
      holder.checkIcon = ((ImageView)convertView.findViewById(R.id.checkIconID));
      convertView.setTag(holder);
    }else{
    	holder = (SubscribeMainViewHolder) convertView.getTag();
    }
    holder.coverImage.setTag("" + position);
    ColumnInfo info = this.items.get(position);
    // The item id is converted to its string form as the key for the subscription lookup.
    String id = String.valueOf(info.id);
    if (this.store.isSubscribedTo(id))
      holder.checkIcon.setVisibility(View.VISIBLE);
    else
      holder.checkIcon.setVisibility(View.INVISIBLE);
    // The icon array is indexed by row position, so it needs an entry for each item in the same
    // order as items.
    holder.coverImage.setImageResource(this.activity.iconResIds[position]);
    // author, not name, supplies the row title here.
    holder.titleText.setText(info.author);
    convertView.setBackgroundResource(R.drawable.btn_menu_l_1);
    return convertView;
  }
}
