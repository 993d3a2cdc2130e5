/*
 * Callback receiving an offset value together with an axis value.
 */
package cn.evledex.subscribe.view;

public interface OnOffsetChangedListener {
	void onOffsetChanged(int offset, int axis);
}
