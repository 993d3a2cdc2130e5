package cn.evledex.subscribe.view;

/**
 * 加载对话框的重新加载监听器
 * 
 */
public interface OnRetryListener {
	/**
	 * 点击重新刷新后的事件
	 */
	void onRetry(LoadingProgressDialog dialog);
}
