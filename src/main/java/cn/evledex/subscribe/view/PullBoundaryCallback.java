/*
 * Lets a pull gesture ask whether pulling up or down is currently allowed.
 */
package cn.evledex.subscribe.view;

public interface PullBoundaryCallback {
  boolean canPullUp();
  boolean canPullDown();
}
