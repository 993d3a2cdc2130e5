/*
 * Clears the local cache on a worker thread. It reads group-0 content records, group-0 names and
 * type-0 list names, and hands each list to its own cleaner thread. It then calls refreshDefault,
 * removeByName("0") and deleteByType(0), dismisses the progress dialog and posts
 * CacheSizeResetTask to the UI thread. The cleaner threads are not joined, so file deletion can go
 * on after this run returns.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;
import android.util.Log;

import java.util.List;

import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.model.BaseEntity2;

// 执行清缓存操作的子线程任务
// 查询记录后在新线程中删除对应文件，并清理数据库记录
// 全部完成后关闭进度对话框，并切回主线程
class ClearCacheRunnable implements Runnable {

    final ProgressDialog dialog;
    final ClearCacheConfirmListener parent;

    ClearCacheRunnable(ClearCacheConfirmListener parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // startTime is the base for both the first log and the total logged near the end.
        long startTime = System.currentTimeMillis();

        // 1. 查询内容记录
        SubscribeStore subscribeStore = new SubscribeStore(parent.activity);
        // Each list is fetched before refreshDefault, removeByName and deleteByType run, so every
        // cleaner works from data taken before those database calls.
        List<BaseEntity2> contentList = subscribeStore.listByGroup(0);
        Log.i("clearCache_time", "\u67e5\u8be2content_list\u6570\u636e\u5e93\u7684\u65f6\u95f4\uff1a " + (System.currentTimeMillis() - startTime));

        // 2. 开子线程删除内容记录对应的文件
        long t2 = System.currentTimeMillis();
        new Thread(new RecordFileCleaner(this, contentList)).start();
        Log.i("clearCache_time", "\u5220\u9664contentList\u6587\u4ef6\u7684\u65f6\u95f4\uff1a " + (System.currentTimeMillis() - t2));

        // 3. 查询名称列表并开子线程删除
        List<String> imageNames = subscribeStore.getNames(0);
        t2 = System.currentTimeMillis();
        new Thread(new PathListCleaner(this, imageNames)).start();
        Log.i("clearCache_time", "\u5220\u9664imageFile\u6587\u4ef6\u7684\u65f6\u95f4\uff1a " + (System.currentTimeMillis() - t2));

        // 4. 清理数据库记录
        subscribeStore.refreshDefault();
        subscribeStore.removeByName("0");

        // 5. 查询列表文件名并开子线程删除
        SubscribeDbFacade subscribeDbFacade = new SubscribeDbFacade(parent.activity);
        List<String> listNames = subscribeDbFacade.listNamesByType(0);
        // The cleaner keeps only this in-memory list, so the deleteByType(0) call that follows on
        // this thread does not change which names it receives.
        new Thread(new ListFileCleaner(this, listNames)).start();

        // 6. 删除对应记录
        subscribeDbFacade.deleteByType(0);
        Log.i("clearCache_time", "\u5220\u9664\u6587\u4ef6\u7684\u65f6\u95f4\uff1a " + (System.currentTimeMillis() - startTime));

        // 7. 关闭进度对话框
        dialog.dismiss();

        // 8. 切回主线程
        parent.activity.runOnUiThread(new CacheSizeResetTask(this));
    }
}
