/*
 * Keeps column categories in SubscribeDao and starts their refresh from the server. The database
 * methods open inside try and close in finally, print any exception and carry on.
 * syncSubscriptions runs a CategoryListRequest on a new thread, and its RefreshCallback receives
 * the result.
 */
package cn.evledex.subscribe.database;

import android.content.Context;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.request.CategoryListRequest;

import java.util.List;

public class SubscribeManager {
    SubscribeDao dao;

    public SubscribeManager(Context context) {
        dao = new SubscribeDao(context);
    }

    /**
     * Returns null if opening or the query throws. The raw list is returned unchecked as
     * List<ColumnInfo>.
     */
    public List<ColumnInfo> fetchSubscriptions() {
        List list = null;
        try {
            dao.openDatabase();
            list = dao.getCategories();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    public void syncSubscriptions(Context context, String type) {
        CategoryListRequest request = new CategoryListRequest(type, new RefreshCallback(this, type), context);
        SubscribeSyncTask task = new SubscribeSyncTask(this, new RequestTask(request));
        new Thread(task).start();
    }

    public void updateEntry(String id, String image) {
        try {
            // Because the open is inside try, a failed open is caught too, and closeDatabase still
            // runs in finally.
            dao.openDatabase();
            dao.updateCategoryImage(id, image);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
    }

    public void saveEntries(List<ColumnInfo> list) {
        try {
            dao.openDatabase();
            dao.insertColumnCategories(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
    }
}
