/*
 * Writes a content file path for one article. saveContentPath stores article.category into
 * content_filepath on the rows whose itemid equals article.count, passing that id as the
 * positional argument of the SubscribeStore update.
 */
package cn.evledex.subscribe.manager;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.model.PeriodicalInfo;

public class ContentPathUpdater {

	private Context context;
	private PeriodicalInfo article;
	private SubscribeStore store;

	public ContentPathUpdater(Context context, PeriodicalInfo article) {
		this.context = context;
		this.article = article;
		store = new SubscribeStore(this.context);
	}

	public void saveContentPath() {
		ContentValues cv = new ContentValues();
		cv.put("content_filepath", article.category);
		store.update(cv, "itemid=?",
				new String[] { Integer.toString(article.count) });
	}
}
