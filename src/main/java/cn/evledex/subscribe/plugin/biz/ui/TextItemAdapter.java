/*
 * Backs a list with one text row per BizItemInfo, showing its menuName. A new row is inflated and
 * its TextView is stored in a TextItemViewHolder kept in the row's tag. A recycled row reuses that
 * holder, so each bind only sets the text. The item list is held by reference, and each item id is
 * simply its position.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;

import java.util.List;

public class TextItemAdapter extends BaseAdapter {
	/**
	 * Held by reference, so caller changes appear after notifyDataSetChanged.
	 */
	private List<BizItemInfo> items = null;
    public Context context = null;
    private LayoutInflater inflater = null;
   
    public TextItemAdapter(Context context, List<BizItemInfo> itemss){
        this.context = context;
        this.items= itemss;
        inflater = LayoutInflater.from(this.context);
    }
    
	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextItemViewHolder holder;  
	    // The lookup runs once per inflated row, and later binds read the cached TextView from the
	    // tag.
	    if (convertView == null) {  
	        holder = new TextItemViewHolder(this);  
	        convertView = inflater.inflate(2130903289, null);  
	        holder.textView = (TextView) convertView.findViewById(2131231221); 
	        convertView.setTag(holder);  
	    } else {  
	        holder = (TextItemViewHolder) convertView.getTag();  
	    } 
	    // Recycled rows still show the previous item's text until this line overwrites it.
	    holder.textView.setText(items.get(position).menuName);
		return convertView;
	}

}
