/*
 * Adapter that shows a fixed array of strings, one per row of maillist_attachment_item, in the
 * read-mail screen's list. Rows are recycled: a new view is inflated only when none is passed in,
 * and its label lookup is cached in an AttachmentViewHolder stored as the view's tag.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evledex.subscribe.R;

class TextItemAdapter extends BaseAdapter
{
  final TKReadMailMessageActivity2 activity;
  public Context context;
  private String[] items;
  private LayoutInflater inflater = null;
  
  public TextItemAdapter(TKReadMailMessageActivity2 activity, Context context, String[] items)
  {
    this.activity = activity;
    this.context = context;
    this.items = items;
    inflater = LayoutInflater.from(this.context);
  }

  public int getCount()
  {
    return this.items.length;
  }

  public Object getItem(int position)
  {
    return this.items[position];
  }

  public long getItemId(int position)
  {
    // Positions double as ids, because the array is set once in the constructor and not replaced.
    return position;
  }

  public View getView(final int position, View convertView, ViewGroup parent)
  {
    AttachmentViewHolder holder = null;
    if (convertView == null)
    {
      holder = new AttachmentViewHolder(this);
      convertView = inflater.inflate(R.layout.maillist_attachment_item, null);
      holder.label = ((TextView)convertView.findViewById(R.id.item_text));

      convertView.setTag(holder);
    }
    else
    {
      holder = (AttachmentViewHolder)convertView.getTag();
    }
    // A recycled row gets the text for its new position, replacing what it showed before.
    holder.label.setText(items[position]);
   
    return convertView;
  }
}
