/*
 * Forwards a tap in a drawable grid to the owning pager adapter's listener, passing the resource
 * id stored as the tapped view's tag; a view with no tag is ignored.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final PageGridPagerAdapter owner;

    ItemClickHandler(PageGridPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long ld) {
        Integer imgId = (Integer) view.getTag();
        Log.d("sam", "itemonclick:" + imgId);
        if (imgId != null)
            owner.listener.showImageResource(imgId);
    }
}
