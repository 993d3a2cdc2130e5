package cn.evledex.subscribe.download.callback;

import cn.evledex.subscribe.model.ArticleInfo;

/**
 * 下载的状态回调，专栏列表/文章列表下载状态的回调
 */
public interface DownloadListener {

    /**
     * 手机端数据载入
     */
    public void onDataLoaded(ArticleInfo info);

    /**
     * 栏目状态变更
     */
    public void onColumnChanged(int columnId);

    /**
     * 栏目失败，取消
     */
    public void onItemFailed(int columnId);

    /**
     * 栏目已经完成
     */
    public void onItemCompleted(int columnId);
}
