/*
 * Receives state and type values defined by NetworkState's constants.
 */
package cn.evledex.framework.netState;

/**
 * 网络连接状态监听器
 *
 */
public interface NetStateListener {
	public void onStateChanged(int state, int type);
}
