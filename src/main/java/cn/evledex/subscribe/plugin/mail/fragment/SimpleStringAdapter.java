/*
 * List adapter over a fixed String array. Each row is inflated from tkmail_selectlayout_item and
 * shows its string in the tkmail_select_item text view. Rows are reused through ViewHolder tags,
 * so inflation and findViewById run only for new rows.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evledex.subscribe.R;

class SimpleStringAdapter extends BaseAdapter {

    final TKReadMailMessageFragment fragment;
    public Context context;
    private String[] items;
    private LayoutInflater inflater = null;
    int selectedIndex = -1;

    public SimpleStringAdapter(TKReadMailMessageFragment fragment, Context context,
                               String[] items, int selectedIndex) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder(this);
            // Inflating with a null parent means no parent applies the layout params of the item's
            // root.
            convertView = inflater.inflate(
                    R.layout.tkmail_selectlayout_item, null);
            vh.nameView = (TextView) convertView
                    .findViewById(R.id.tkmail_select_item);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameView.setText(items[position]);
        return convertView;
    }

}
