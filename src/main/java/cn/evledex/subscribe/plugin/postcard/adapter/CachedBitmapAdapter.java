/*
 * Supplies rows that show images read from paths under one folder, each decoded at thumbnail size
 * by ImageUtils. Bitmaps are kept in a class-wide map of soft references keyed by folder plus "/"
 * plus path, so every instance shares them, and clearCache recycles and drops them all. getView
 * checks the cache first and decodes and stores a bitmap only on a miss.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;
import mail139.mpost.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CachedBitmapAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	String[] paths;
	Context context;
	String folder;
	
	/**
	 * Shared by all instances; the garbage collector may empty a soft reference, and
	 * getCachedBitmap then returns null, so the image is decoded again.
	 */
	private static HashMap<String,SoftReference<Bitmap>> cache = new HashMap<String,SoftReference<Bitmap>>();
	private static Bitmap getCachedBitmap(String path) {
		if (cache.containsKey(path)) {
			return cache.get(path).get();
		} else {
			return null;
		}
	}
	
	int thumbWidth = 300;
	int spacing = 20;

    public CachedBitmapAdapter(Context context, String[] paths, String folder) {
        
    	this.context = context;
        this.paths = paths;
        this.folder = folder;
        
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		// 140 dp converted to pixels for this screen replaces the default 300 px, and is used as
		// both target width and height.
		thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				140 , context.getResources().getDisplayMetrics());
		spacing = (int) context.getResources().getDimension(R.dimen.postcard_list_item_gutter); 
		
		Log.d("sam", "default widhth" + thumbWidth + " " + spacing);
        
    }
    
    public static void clearCache(){
    	for(SoftReference<Bitmap> sr : cache.values()){
    		if(sr != null){
    			Bitmap bitmap = sr.get();
    			if(bitmap != null){
    				bitmap.recycle();
    			}
    		}
    	}
    	// Runs after recycling, so later lookups miss instead of handing out recycled bitmaps.
    	cache.clear();
    }
    
    public void clearPaths(){
    	paths = null;
    }

    @Override
    public int getCount() {
        // After clearPaths has set paths to null, the adapter reports no rows.
        return paths != null ? paths.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	System.out.println("getview:"+position+" "+folder+" "+paths[position]);
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.image_item, null);
        } else {
            view = convertView;
        }
        ImageView iv = (ImageView)view.findViewById(R.id.image);
        String key = folder + "/" + paths[position];
        Bitmap bmp = getCachedBitmap(key);
        if (bmp != null) {
        	iv.setImageBitmap(bmp);
        } else {
            bmp = ImageUtils.loadScaledBitmap(context, key, thumbWidth, thumbWidth, spacing, true);
            if (bmp != null) {
            	iv.setImageBitmap(bmp);
                cache.put(key, new SoftReference<Bitmap>(bmp));
            }
        }
        return view;
    }
}
