package cn.evledex.subscribe.ui.common.image;

/**
 * 图片加载完成回调
 */
public interface ImageLoadListener {

	/**
	 * @param key 调用loadImage时传入的标识
	 * @param url 图片地址
	 * @param flag 调用loadImage时传入的标记
	 * @param fromCache true:图片已在本地，false:刚下载
	 */
	void onLoadSuccess(String key, String url, boolean flag, boolean fromCache);
}
