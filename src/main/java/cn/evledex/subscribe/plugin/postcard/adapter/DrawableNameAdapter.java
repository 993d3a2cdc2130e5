/*
 * Shows one grid item per drawable resource name, resolving each name at bind time within the
 * app's own package and tagging the row with the id it finds.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import mail139.mpost.R;

import java.util.List;

public class DrawableNameAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<String> names;
	Context context;
	
	public DrawableNameAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// names must be non-null; an empty list yields no items.
		return this.names.size();
	}

	@Override
	public Object getItem(int position) {
		return this.names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.drawable_item, null);
        } else {
            view = convertView;
        }
        
        ImageView iv = (ImageView)view.findViewById(R.id.image);
        // getIdentifier returns 0 when no drawable has that name, and that 0 is then passed to the
        // image view and stored as the tag.
        int imgId = context.getResources().getIdentifier(names.get(position), "drawable", context.getPackageName());
        iv.setImageResource(imgId);
        
        // the resource id is read back by the item click listener
        view.setTag(imgId);
        
        return view;
	}
}
