/*
 * Opens the detail screen for a tapped row of the favorites list, choosing the screen from the
 * row's PeriodicalInfo and passing the whole favorites result along so the detail screen can page
 * through it.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.evledex.subscribe.adapter.MagazineAdapter;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.PeriodicalInfo;

public class FavoriteItemClickListener implements OnItemClickListener {
    public Context    context;
    DataResult favorites;

    public FavoriteItemClickListener(Context context, DataResult favorites) {
        super();
        this.context = context;
        this.favorites = favorites;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must be backed by a MagazineAdapter; any other adapter makes this cast throw.
        MagazineAdapter adapter = (MagazineAdapter) parent.getAdapter();
        PeriodicalInfo magazineInfo5 = adapter.items.get(position);
        System.out.println(magazineInfo5.getPeriodicalId());
        int level = magazineInfo5.getLevel();
        String iconType = magazineInfo5.contentType;
        // Rows whose contentType is "mag" open the magazine detail for their magazine and column;
        // all others go by level, 0 opening the plain content detail and any other level the image
        // detail, which also gets the tapped position.
        if (iconType != null && "mag".equals(iconType)) {
        	ActivityNavigator.openMagazineContentDetail(context, magazineInfo5.magazineId, magazineInfo5.columnId, 0, 
        			false, "MyFavoritesActivity", true, favorites, -1);
        } else {
	        if (level == 0) {
	            ActivityNavigator.openContentDetailSimple(context, "MyFavoritesActivity", -1, magazineInfo5.getCount(), favorites);
	        } else {
	        	ActivityNavigator.openContentImageDetailSimple(context, "MyFavoritesActivity", -1, magazineInfo5.getCount(), favorites, position);
	        }
        }
    }
}
