/*
 * Exposes three boolean queries: whether loading can start, whether it is in progress, and whether
 * it is added.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

public interface ReadMailState {
    boolean isReadyToLoad();

    boolean isLoading();

    boolean isAdded();
}
