/*
 * Adds pause, resume and cancel notifications to the refresh callback.
 */
package cn.evledex.subscribe.download.callback;

/**
 * 状态的变更监听器
 */
public interface StatusListener extends RefreshListener {

    public void onPaused();

    public void onResumed();

    public void onCancelled();
}
