/*
 * Callback for selection changes; CheckedClickListener passes the row position and the current
 * selected count.
 */
package cn.evledex.subscribe.contact;

public interface OnSelectionChangedListener {
	void onSelectionChanged(int id, int state);
}
