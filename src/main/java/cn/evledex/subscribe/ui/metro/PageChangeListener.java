/*
 * Told the new row and column after a fling moves the page.
 */
package cn.evledex.subscribe.ui.metro;

public interface PageChangeListener {
	public void onPageChanged(int row, int col);
	
}
