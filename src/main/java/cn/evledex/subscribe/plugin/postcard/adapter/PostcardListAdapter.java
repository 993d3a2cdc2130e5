/*
 * Binds a list of template categories to rows that show a picture, a name and a selection mark,
 * reusing row views through a PostcardViewHolder stored as each view's tag. Pictures go through
 * the shared ImageLoader with an AdapterImageCallback, which posts an ImageSetRunnable that scales
 * and rounds the result using this adapter's thumbWidth and spacing. Selection lives in each
 * item's selected flag and is changed through setChecked.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.plugin.postcard.image.ImageLoader;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;
import mail139.mpost.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class PostcardListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	List<TemplateCategory> items = null;
	
	/**
	 * Both are package-visible so ImageSetRunnable can read them; the constructor overwrites them
	 * with 140 dp in pixels and the gutter dimension.
	 */
	int thumbWidth = 300;
	int spacing = 0;
	private static HashMap<String,SoftReference<Bitmap>> cache = new HashMap<String,SoftReference<Bitmap>>();

	ImageLoader loader = null;
	
	public PostcardListAdapter(Context context) {
	    this.context = context;
	    loader = ImageLoader.getInstance(context);

		inflater = (LayoutInflater)context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);

		spacing = (int)context.getResources().getDimension(R.dimen.postcard_list_item_gutter); 

		thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				140 , context.getResources().getDisplayMetrics());
	}

	/**
	 * Only flips the flag, which getView reads on the next bind; items must already be set.
	 */
	public void setChecked(int pos,boolean checked){
		items.get(pos).selected = checked;
	}
	
	public void setItems(List<TemplateCategory> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		PostcardViewHolder holder;
		
        if (convertView == null) {
            view = inflater.inflate(R.layout.postcard_item, null);
            holder = new PostcardViewHolder();
            holder.image = (ImageView)view.findViewById(R.id.image);
            holder.selectedIcon = (ImageView)view.findViewById(R.id.selectedDrawable);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
        	view = convertView;
        	// A reused row carries the holder set when it was first inflated, so the child lookups
        	// are not repeated.
        	holder = (PostcardViewHolder) view.getTag();
        }
        
        loader.displayImage(this.items.get(position).getPic(), holder.image, false, new AdapterImageCallback(this));
        holder.title.setText(this.items.get(position).getName());

        // Both branches set visibility because a recycled row may still show the previous item's
        // state.
        if(this.items.get(position).selected){
        	holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
        	holder.selectedIcon.setVisibility(View.GONE);
        }

        return view;
	}

}
