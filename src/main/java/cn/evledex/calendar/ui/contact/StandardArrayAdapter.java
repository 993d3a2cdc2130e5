/*
 * ArrayAdapter over section list items that keeps its own reference to the array it was built
 * with.
 */
package cn.evledex.calendar.ui.contact;

import android.content.Context;
import android.widget.ArrayAdapter;

public class StandardArrayAdapter extends ArrayAdapter<SectionListItem> {
	SectionListItem[] items;
	
	public StandardArrayAdapter(Context context, int resId, SectionListItem[] items) {
		super(context, resId, items);
		this.items = items;
	}
	
}
