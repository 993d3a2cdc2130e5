/*
 * Callbacks for one column-list request: it started, its result loaded, or it failed.
 */
package cn.evledex.subscribe.download.callback;

import cn.evledex.subscribe.model.ItemListResult;

/**
 * 开始下载专栏列表请求的状态回调
 */
public interface ColumnListener {

    public void onStart();

    public void onRequestLoaded(ItemListResult loadResult);

    public void onLoadFailed();
}
