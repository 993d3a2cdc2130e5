/*
 * Handles the reply to a magazine list request. It parses the body as a journal list, publishes
 * the item count to MagazineContentListActivity.loadCount, stores the items through ArticleSyncer,
 * and reports success to the caller's MagazineCallback before recording page and total through
 * SubscribeDbAdapter.updateSort. Any exception is passed to onError with its message. Because
 * onSuccess runs before updateSort, a failure in updateSort reaches onError after onSuccess.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.activity.MagazineContentListActivity;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.request.SubscribeParser;

final class MagazineListCallback implements UploadCallback {

    @Override
    public void onFinish(UploadEntity resp) {
        try {
            ItemListResult result = SubscribeParser.parseJournalList(resp.responseBody);
            MagazineContentListActivity.loadCount = result.items.size();
            ArticleSyncer articleSyncer = new ArticleSyncer(context, result);
            articleSyncer.saveItems();
            callback.onSuccess();
            SubscribeDbAdapter adapter = new SubscribeDbAdapter(context);
            adapter.updateSort(result.page, result.total);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

	final Context context;
	final MagazineCallback callback;

    /**
     * The context is used both to store items and to open the database adapter.
     */
    MagazineListCallback(Context context, MagazineCallback callback) {
		this.context = context;
		this.callback = callback;
	}
    
}
