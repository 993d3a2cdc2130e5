/*
 * Scroll directions; setOrientation accepts only Vertical and Horizontal.
 */
package cn.evledex.subscribe.ui.metro;

public enum Orientation {
	All, Vertical, Horizontal
}
