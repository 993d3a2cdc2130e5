/*
 * Callback receiving new left, top, right and bottom edge values.
 */
package cn.evledex.subscribe.view;

/**
 * 边界变化监听器
 */
public interface OnBoundsChangedListener {
	void onBoundsChanged(int left, int top, int right, int bottom);
}
