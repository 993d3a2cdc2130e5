/*
 * Single callback asking the UI to redraw after a state change.
 */
package cn.evledex.subscribe.download.callback;

/**
 * 状态变更后，触发UI界面更新的回调
 */
public interface RefreshListener {

    public void refresh();
}
