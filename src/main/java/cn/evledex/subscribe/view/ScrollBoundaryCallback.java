/*
 * Reports whether content can still scroll up or down, for boundary checks.
 */
package cn.evledex.subscribe.view;

public interface ScrollBoundaryCallback {
  boolean canScrollUp();
  boolean canScrollDown();
}
