/*
 * Single-method callback that receives an integer scroll state code.
 */
package cn.evledex.subscribe.view;

public interface OnScrollStateListener {
	void onScrollState(int state);
}
