package cn.evledex.subscribe.service;

/**
 * 获取结果
 * 
 */
public enum FetchResult {
	/**
	 * 成功
	 */
	FetchOK,
	/**
	 * 失败，无法获取
	 */
	FetchNO,
	/**
	 * A third outcome, distinct from both FetchOK and FetchNO.
	 */
	FetchFresh
}
